// Stand-in for React Native's ReactPackage: the native modules and view managers an app registers.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<SimpleViewManager<?>> createViewManagers(ReactApplicationContext reactContext);
}
