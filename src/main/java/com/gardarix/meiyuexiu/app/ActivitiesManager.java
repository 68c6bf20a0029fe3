/*
 * Keeps a list of open activities in onCreate order, shared through one static instance. isExist
 * compares exact classes, so a LoginVerifyCodeActivity does not count as a LoginActivity.
 */
package com.gardarix.meiyuexiu.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first; BaseActivity adds and removes itself.
 */
public class ActivitiesManager {
    private static final ActivitiesManager instance = new ActivitiesManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivitiesManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // Called from onDestroy; removes the first entry equal to the given activity.
        activities.remove(activity);
    }

    public boolean isExist(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the current (newest) activity. */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            // finish only asks for the activity to close; its entry stays until its onDestroy
            // removes it.
            activities.get(activities.size() - 1).finish();
        }
    }

    public void finishAll() {
        // Loops over a copy, so removals made by onDestroy cannot change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
