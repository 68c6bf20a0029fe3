package com.gardarix.meiyuexiu.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardarix.meiyuexiu.app.MyApplication;

/**
 * Short and long toasts on the application context, so they can be shown from anywhere.
 */
public class ToastUtils {
    public static void s(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void l(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(MyApplication.getContext(), msg, duration).show();
        }
    }
}
