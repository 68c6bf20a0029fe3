// Plain stand-in for APICloud's UZModule (the host program cannot be had): the base of a native
// module. The host (or a test) calls its jsmethod_ handlers and hands it Activity results
// through onActivityResult.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
    private final UZWebView webView;
    protected Context mContext;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        mContext = webView.getActivity();
    }

    public Context getContext() {
        return mContext;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        webView.getActivity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // widget://a/b -> <files dir>/widget/a/b; any other path is returned as it is.
    public String makeRealPath(String path) {
        String scheme = "widget://";
        if (path == null || !path.startsWith(scheme)) return path;
        return new File(new File(mContext.getFilesDir(), "widget"), path.substring(scheme.length())).getPath();
    }
}
