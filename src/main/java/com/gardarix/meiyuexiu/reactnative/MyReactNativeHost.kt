/*
 * Builds the app's shared React Native host. Its single package supplies MyNativeModule and
 * EmptyViewManager to every root view started from its instance manager.
 */
package com.gardarix.meiyuexiu.reactnative

import android.app.Application
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager

/**
 * The app's one React Native host; it registers the native module and the EmptyView manager.
 */
class MyReactNativeHost private constructor(application: Application) : ReactNativeHost(application) {

    override fun getPackages(): List<ReactPackage> = listOf(object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
                listOf(MyNativeModule(reactContext))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<SimpleViewManager<*>> =
                listOf(EmptyViewManager())
    })

    companion object {
        private var instance: MyReactNativeHost? = null

        // The Application from the first call builds the host, and later arguments are ignored. As
        // a result, PreLoaderReactNative and the activity start their views on one instance
        // manager.
        fun getInstance(application: Application): MyReactNativeHost {
            return instance ?: MyReactNativeHost(application).also { instance = it }
        }
    }
}
