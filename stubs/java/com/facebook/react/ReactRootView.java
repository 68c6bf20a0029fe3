// Stand-in for React Native's ReactRootView. With no JavaScript engine, it shows which page
// (module and initial properties) it was asked to open.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private String moduleName;
    private Bundle initialProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * The manager is ignored here, unlike React Native, which attaches this view to it and runs
     * the module's JavaScript.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.moduleName = moduleName;
        this.initialProperties = initialProperties;
        removeAllViews();
        TextView text = new TextView(getContext());
        StringBuilder shown = new StringBuilder("React Native: ").append(moduleName);
        if (initialProperties != null) {
            for (String key : initialProperties.keySet()) {
                shown.append('\n').append(key).append(": ").append(initialProperties.get(key));
            }
        }
        text.setText(shown);
        addView(text);
    }

    public void unmountReactApplication() {
        removeAllViews();
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return initialProperties;
    }
}
