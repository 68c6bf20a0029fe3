package com.gardarix.meiyuexiu.utils.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush custom messages; one whose extras name an order (Printer.ORDER_KEY) is queued
 * for the receipt printer.
 */
public class PrintReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        try {
            String orderNumber = new JSONObject(extras).optString(Printer.ORDER_KEY);
            if (!TextUtils.isEmpty(orderNumber)) {
                Printer.willPrintOrderNumber.add(orderNumber);
                Printer.getInstance(context.getApplicationContext()).printNext();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
