package com.gardarix.meiyuexiu.utils;

import android.content.res.Resources;

/**
 * Screen size and dp conversion.
 */
public class DensityUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
