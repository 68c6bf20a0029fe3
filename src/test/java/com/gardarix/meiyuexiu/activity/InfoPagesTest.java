/*
 * Drives the image viewer, the web page screen, the about page and the security page through their
 * intents and views, and checks titles, results and the intents they start. Each test starts its
 * screen with extras the way callers in the app would, and taps views by id. Started intents are
 * then either checked directly or fed into a new activity to follow the flow. The web tests work
 * through ShadowWebView: loaded URLs, data loads, back-history invocations and the clients the
 * screen installs. title and rightHint read the header text and the hint shown in a settings row.
 */
package com.gardarix.meiyuexiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyReactNativeHost;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoPagesTest extends AppTest {
    /**
     * The help page address. The personal-tab test in MainScreenTest expects this same value in
     * the help row's extras.
     */
    private static final String HELP = "http://www.help-site.example/#/pages/construction-index/index";

    @Test
    public void editingViewerDeletesTheShownImagesAndReturnsTheRest() {
        // Opens the viewer in edit mode at index 2 of three keys. The title is 1-based, so it
        // reads "3/3". Deleting k3 leaves two keys, shown as "2/2" at index 1. Deleting again
        // leaves only k1, shown as "1/1".
        Bundle extras = new Bundle();
        extras.putSerializable("imageList", new ArrayList<>(Arrays.asList("k1", "k2", "k3")));
        extras.putInt("currentItem", 2);
        extras.putBoolean("isEdit", true);
        ImageScanActivity viewer = start(ImageScanActivity.class, extras);
        assertEquals("3/3", title(viewer));
        // In edit mode the header's add icon acts as delete and removes the image currently shown.
        click(viewer, R.id.head_add_icon);
        assertEquals("2/2", title(viewer));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        click(viewer, R.id.head_add_icon);
        assertEquals("1/1", title(viewer));
        // Back finishes the viewer with RESULT_OK and returns the list that is left under the same
        // "imageList" key it was started with.
        click(viewer, R.id.back_image);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Collections.singletonList("k1"), shadowOf(viewer).getResultIntent().getSerializableExtra("imageList"));
    }

    @Test
    public void viewerOpenedFromAReactNativePageShowsTheChosenImageWithoutDelete() throws Exception {
        Bundle page = new Bundle();
        page.putString("page", "WorkShowList");
        PreLoaderReactNativeActivity host = start(PreLoaderReactNativeActivity.class, page);
        // Calls the native module the way a React Native page would. The screen name is given
        // relative to the app package, and the JSON carries a 0-based imageIndex and the keys
        // joined by commas.
        MyReactNativeHost.Companion.getInstance(MyApplication.getInstance()).getReactInstanceManager().callNativeMethod(
                "nativeModule", "startActivityByString", ".activity.ImageScanActivity", "{\"imageIndex\":1,\"images\":\"k1,k2,k3\"}");
        // The host page only serves to catch the intent the native call started. The viewer is
        // built from that intent.
        ImageScanActivity viewer = Robolectric.buildActivity(ImageScanActivity.class, nextStarted(host)).setup().get();
        assertEquals("2/3", title(viewer));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        // This path does not set edit mode, so the delete icon is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.head_add_icon).getVisibility());
    }

    @Test
    public void aboutPageOpensBothAgreementsAndDialsCustomerService() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertEquals("约撒商家版\nV1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        // The first option starts the web screen with a title extra. That intent is then opened to
        // check what the screen loads.
        click(about, R.id.optOne);
        Intent agreement = nextStarted(about);
        assertEquals("用户协议", agreement.getStringExtra("paramTitle"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertEquals(AppConfig.userAgreement, web.getLastLoadedUrl());
        // Simulates the page reporting its own title. The header keeps the title passed in
        // paramTitle, not the page's.
        web.getWebChromeClient().onReceivedTitle(page.findViewById(R.id.webView), "user.html");
        assertEquals("用户协议", title(page));

        click(about, R.id.optTwo);
        Intent privacy = nextStarted(about);
        assertEquals("隐私声明", privacy.getStringExtra("paramTitle"));
        // The privacy entry is checked only through its extras and is not opened.
        assertEquals(AppConfig.userSecret, privacy.getStringExtra("paramContent"));
        click(about, R.id.optThree);
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    /** The help page: links stay in the page, back walks its history first; inline HTML is shown as is. */
    @Test
    public void webPageWalksBackThroughLinksAndShowsInlineHtml() {
        Bundle extras = new Bundle();
        extras.putString("paramTitle", "使用帮助");
        extras.putString("paramContent", HELP);
        WebViewActivity help = start(WebViewActivity.class, extras);
        WebView webView = help.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(HELP, web.getLastLoadedUrl());
        // History entries are pushed by hand so that the view has pages to go back through.
        web.pushEntryToHistory(HELP);
        // Returning true means the screen handles the link itself by loading it in the same view
        // rather than leaving the app.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, HELP + "/faq"));
        assertEquals(HELP + "/faq", web.getLastLoadedUrl());
        web.pushEntryToHistory(HELP + "/faq");
        // With two history entries, back calls goBack once instead of finishing. The screen stays
        // open until a second tap finds no earlier entry.
        click(help, R.id.back_image);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(help.isFinishing());
        click(help, R.id.back_image);
        assertTrue(help.isFinishing());

        // The HTML includes '#' and '%', which have special meaning in a data load. The check
        // decodes the base64 data and compares it byte for byte as UTF-8.
        String html = "<h1>收费标准</h1><p>会员 8.5 折 #1 100%</p>";
        extras.putString("paramContent", html);
        WebViewActivity inline = start(WebViewActivity.class, extras);
        ShadowWebView.LoadData data = shadowOf((WebView) inline.findViewById(R.id.webView)).getLastLoadData();
        assertEquals(html, new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("text/html; charset=utf-8", data.mimeType);
    }

    @Test
    public void securityPageShowsTheAccountAndOpensThePasswordPage() throws Exception {
        // The account's name and phone are shown as hints of the rows' right-hand fields. The
        // real-name, bank and WeChat rows are hidden.
        signIn("13800000001");
        SafeActivity safe = start(SafeActivity.class, null);
        assertEquals("王建国", rightHint(safe, R.id.layName));
        assertEquals("13800000001", rightHint(safe, R.id.layPhone));
        for (int hidden : new int[]{R.id.layNameAuth, R.id.layBank, R.id.layBindWX}) {
            assertEquals(View.GONE, safe.findViewById(hidden).getVisibility());
        }
        // Password settings open the React Native host on the FindPassword page, with a JSON title
        // passed in "data".
        click(safe, R.id.layPasswordSet);
        Intent next = nextStarted(safe);
        assertEquals(PreLoaderReactNativeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FindPassword", next.getStringExtra("page"));
        assertEquals("{\"title\":\"修改密码\"}", next.getStringExtra("data"));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.center_text)).getText().toString();
    }

    /**
     * Each row is an included layout with its own textViewRight. The value shown is that field's
     * hint, not its text.
     */
    private static String rightHint(Activity activity, int rowId) {
        return ((EditText) activity.findViewById(rowId).findViewById(R.id.textViewRight)).getHint().toString();
    }
}
