/*
 * Shows the shared JavaScript app in a root view, with the PAGE and DATA extras as initial props.
 * It reuses a view preloaded by PreLoaderReactNative when one is waiting. Resume and destroy are
 * reported to the shared instance manager. A string result from a screen opened for a result goes
 * to the pending promise if one is set, otherwise into the queue.
 */
package com.gardarix.meiyuexiu.reactnative

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Promise
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.app.MyApplication
import java.util.concurrent.LinkedBlockingQueue

/**
 * Hosts the React Native page named by the PAGE extra, with the DATA extra. A native screen that
 * the page opened for a result answers the page's promise, or its waiting callback.
 */
class PreLoaderReactNativeActivity : BaseActivity() {
    var promise: Promise? = null
    val myBlockingQueue = LinkedBlockingQueue<String>()
    private var rootView: ReactRootView? = null
    private val manager get() = MyReactNativeHost.getInstance(MyApplication.getInstance()).reactInstanceManager

    override fun getLayoutId(): Int = R.layout.activity_react_native

    override fun init() {
        val props = Bundle()
        props.putString(MyNativeModule.PAGE, intent.getStringExtra(MyNativeModule.PAGE) ?: MyNativeModule.DEFAULT)
        props.putString(MyNativeModule.DATA, intent.getStringExtra(MyNativeModule.DATA) ?: "")
        // take removes the cached view, so a preloaded view serves one activity only, and later
        // activities build a fresh one.
        rootView = PreLoaderReactNative.take(MODULE) ?: ReactRootView(this)
        rootView!!.startReactApplication(manager, MODULE, props)
        findViewById<FrameLayout>(R.id.layContainer).addView(rootView)
    }

    override fun onResume() {
        super.onResume()
        manager.onHostResume(this)
    }

    override fun onDestroy() {
        manager.onHostDestroy(this)
        rootView?.unmountReactApplication()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked, so a canceled screen or a missing result
        // extra also delivers an empty string.
        val result = data?.getStringExtra("result") ?: ""
        val waiting = promise
        if (waiting != null) {
            // The promise is cleared before resolving, so each promise gets at most one result,
            // and any later result falls through to the queue.
            promise = null
            waiting.resolve(result)
        } else {
            // A LinkedBlockingQueue made without a capacity is unbounded, so offer does not fail,
            // and results accumulate until they are taken.
            myBlockingQueue.offer(result)
        }
    }

    companion object {
        /** The JavaScript app that every page belongs to. */
        const val MODULE = "reactNative"
    }
}
