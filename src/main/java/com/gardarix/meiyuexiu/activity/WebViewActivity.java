/*
 * Shows either a web page or an HTML string passed in the launching intent, titled by the intent's
 * title extra or else by the page's own title. Content starting with http: or https: is loaded as
 * a URL; anything else is encoded as UTF-8 Base64 and loaded as HTML. The header's back action and
 * the hardware back key share one handler, which steps back through the page history first and
 * leaves the screen only when there is nothing to go back to.
 */
package com.gardarix.meiyuexiu.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.view.HeadView;

import java.io.UnsupportedEncodingException;

public class WebViewActivity extends BaseActivity {

    private HeadView headView;

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void init() {
        final String paramTitle = getIntent().getStringExtra("paramTitle");
        String content = getIntent().getStringExtra("paramContent");
        headView = findViewById(R.id.headView);
        webView = findViewById(R.id.webView);
        final WebSettings ws = webView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, redirects included, loads inside this WebView rather than being
                // handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                handler.cancel();
            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty title extra wins over every page title received, including those of
                // later navigations.
                if(!TextUtils.isEmpty(paramTitle)){
                    headView.setCenterText(paramTitle);
                }else {
                    headView.setCenterText(title);
                }
            }
        };
        webView.setWebChromeClient(mWebChromeClient);

        if (!TextUtils.isEmpty(content)) {

            if (content.startsWith("http:") || content.startsWith("https:")) {

                webView.loadUrl(content);

            } else {
                // Base64 keeps loadData from misreading characters such as # or % in raw HTML.
                String data = null;
                try {
                    data = Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webView.loadData(data, "text/html; charset=utf-8", "base64");
            }

        }

        // Returns true only when it used the back action to go back in the page history.
        headView.onBackHandler = () -> {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        };
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release; when the handler steps back in the page, the event is
        // consumed and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (headView.onBackHandler.onBackHandler())
                return true;

        }
        return super.onKeyUp(keyCode, event);
    }
}
