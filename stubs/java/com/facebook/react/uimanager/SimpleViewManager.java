// Stand-in for React Native's SimpleViewManager: makes a native view that JavaScript places by name.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> {
    public abstract String getName();

    public abstract T createViewInstance(ThemedReactContext reactContext);
}
