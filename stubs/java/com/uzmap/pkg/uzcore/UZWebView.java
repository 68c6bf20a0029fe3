// Plain stand-in for APICloud's UZWebView (the APICloud host program cannot be had): holds the
// Activity that a module runs in.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
