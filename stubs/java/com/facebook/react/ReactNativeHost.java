// Stand-in for React Native's ReactNativeHost: owns the app's one ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    /**
     * Only drops the reference, unlike React Native, where clear also destroys the existing
     * instance manager first.
     */
    public void clear() {
        reactInstanceManager = null;
    }

    protected abstract List<ReactPackage> getPackages();
}
