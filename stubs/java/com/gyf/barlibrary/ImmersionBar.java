// Working replacement for ImmersionBar 2.x (the real library cannot be had): colours the status
// and navigation bars of an Activity's window as the chained setters ask. Colours are resource ids.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean darkFont, fits;
    private float darkAlpha, alpha;
    private Integer statusColor, transformColor = Color.BLACK, navColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    // Dark status bar icons; where the system cannot draw them, the bar is darkened by alpha.
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkAlpha = alpha;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navColor = color(colorRes);
        return this;
    }

    // The colour the status bar colour is blended toward by statusBarAlpha.
    public ImmersionBar statusBarColorTransform(int colorRes) {
        transformColor = color(colorRes);
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusColor = color(colorRes);
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void init() {
        // Below API 21 this leaves the window alone, unlike ImmersionBar 2.x, which on API 19 and
        // 20 makes the status bar translucent and draws its colour behind it.
        if (activity == null || Build.VERSION.SDK_INT < 21) return;
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = w.getDecorView();
        if (statusColor != null) {
            int c = blend(statusColor, transformColor, alpha);
            if (darkFont && Build.VERSION.SDK_INT < 23) c = blend(c, Color.BLACK, darkAlpha);
            w.setStatusBarColor(c);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        }
        if (navColor != null) w.setNavigationBarColor(navColor);
        View content = ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        if (fits && content != null) content.setFitsSystemWindows(true);
    }

    public void destroy() {
        activity = null;
    }

    private int color(int colorRes) {
        return activity.getResources().getColor(colorRes);
    }

    private static int blend(int from, int to, float ratio) {
        float r = 1 - ratio;
        return Color.argb(Math.round(Color.alpha(from) * r + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * r + Color.red(to) * ratio),
                Math.round(Color.green(from) * r + Color.green(to) * ratio),
                Math.round(Color.blue(from) * r + Color.blue(to) * ratio));
    }
}
