/*
 * Builds the dialog lazily on the first showDialog and reuses it afterwards. Because the view is
 * built once, setMessage only takes effect if it is called before that first show. The message
 * line is omitted when empty.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

/**
 * The "please wait" circle shown while a request runs. A null or finishing context shows nothing.
 */
public class BufferCircleDialog {
    private final Context context;
    private Dialog dialog;
    private String message;

    public BufferCircleDialog(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showDialog() {
        // Only a live Activity can host a dialog window: a null context, an application context or
        // a finishing screen fails the test and returns silently.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Padding is given in raw pixels, not dp, so it looks smaller on dense screens.
            layout.setPadding(48, 48, 48, 48);
            layout.setBackgroundResource(R.drawable.shape_round_black_white);
            layout.addView(new ProgressBar(context));
            if (!TextUtils.isEmpty(message)) {
                TextView text = new TextView(context);
                text.setText(message);
                layout.addView(text);
            }
            dialog = new Dialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(layout);
            // Not cancelable by the back key; only cancelDialog closes it.
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void cancelDialog() {
        // Does nothing if the dialog was never built or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
