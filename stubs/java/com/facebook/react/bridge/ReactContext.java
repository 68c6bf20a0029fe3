// Stand-in for React Native's ReactContext: the running JS context. It keeps the current Activity
// for the bridge and records the events native code emits to JavaScript.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    /** Events emitted to JavaScript, in order: {name, data}. */
    public final List<Object[]> emittedEvents = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> type) {
        if (type == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> emittedEvents.add(new Object[]{name, data});
        }
        // Other modules give null here; React Native returns a proxy for each.
        return null;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
