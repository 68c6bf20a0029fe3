/*
 * Shows a centred, non-dismiss-on-outside-touch dialog that displays a money amount, as soon as it
 * is constructed. The dialog's button dismisses it, and showDialog and cancelDialog re-show or
 * close the same Dialog later.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

public class RedPkgDialog {
    public Activity activity;
    public Dialog dialog;

    public RedPkgDialog(Context context, String money) {
        // The context must be an Activity; anything else throws ClassCastException at this cast.
        this.activity = (Activity) context;
        // A finishing Activity leaves dialog null, which turns showDialog and cancelDialog into
        // no-ops.
        if (activity.isFinishing()) return;
        dialog = new Dialog(context, R.style.pay_style);


        View view = LayoutInflater.from(activity).inflate(R.layout.red_pkg_dialog, null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.money)).setText(money);
        dialog.findViewById(R.id.btn).setOnClickListener(v -> cancelDialog());
        // The back key can still close the dialog, while outside touches cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.2f;  //灰度
        dialog.getWindow().setAttributes(params);

        dialog.show();

    }

    public void setMessage(CharSequence msg) {

    }

    public void showDialog() {
        if (activity != null && dialog != null) dialog.show();
    }

    public void cancelDialog() {
        if (activity != null && dialog != null) dialog.dismiss();
    }
}
