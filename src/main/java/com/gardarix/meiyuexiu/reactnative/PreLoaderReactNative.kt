package com.gardarix.meiyuexiu.reactnative

import android.app.Application
import com.facebook.react.ReactRootView

/**
 * Starts a React Native root view ahead of time, so the first page opens without waiting.
 */
object PreLoaderReactNative {
    /**
     * Holds one waiting root view per module name, in a plain HashMap with no locking.
     */
    private val cache = HashMap<String, ReactRootView>()

    @JvmStatic
    fun preLoad(application: Application, moduleName: String) {
        // A module that is already waiting is not started twice.
        if (cache.containsKey(moduleName)) {
            return
        }
        val rootView = ReactRootView(application)
        rootView.startReactApplication(MyReactNativeHost.getInstance(application).reactInstanceManager, moduleName, null)
        cache[moduleName] = rootView
    }

    /** The preloaded view of the module, once; null when none is waiting. */
    @JvmStatic
    fun take(moduleName: String): ReactRootView? = cache.remove(moduleName)

    /**
     * Unmounts only the views still waiting. Views handed out by take are left to their holder.
     */
    @JvmStatic
    fun release() {
        cache.values.forEach { it.unmountReactApplication() }
        cache.clear()
    }
}
