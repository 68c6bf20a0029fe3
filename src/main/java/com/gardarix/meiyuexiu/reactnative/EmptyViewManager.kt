/*
 * Registers EmptyView with React Native under the component name "EmptyView", builds each instance
 * from the themed context, and passes the JavaScript "show" prop on to EmptyView.show.
 */
package com.gardarix.meiyuexiu.reactnative

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.gardarix.meiyuexiu.view.EmptyView

class EmptyViewManager: SimpleViewManager<EmptyView>() {
    override fun createViewInstance(reactContext: ThemedReactContext?): EmptyView {
        // The non-null assertion throws if React Native hands over a null context.
        return EmptyView(reactContext!!)
    }

    @ReactProp(name = "show")
    fun show(emptyView: EmptyView, show:Boolean){
        emptyView.show(show)
    }
    override fun getName(): String {
        return "EmptyView"
    }
}
