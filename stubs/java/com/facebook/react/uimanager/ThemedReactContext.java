// Stand-in for React Native's ThemedReactContext: the context native views are made in.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactContext, Context base) {
        // reactContext is ignored here; React Native's ThemedReactContext is tied to it.
        super(base);
    }
}
