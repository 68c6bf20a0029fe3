/*
 * Builds a full-width sheet pinned to the window's bottom from an inflated layout and sends all
 * three buttons to one click handler. The handler always closes the sheet, then turns the pressed
 * view's id into a type code for the listener, which is set after construction and may be absent.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gardarix.meiyuexiu.R;

/**
 * Bottom sheet asking which withdrawal account to bind: Alipay or WeChat. The choice goes to the
 * ClickListener after the sheet closes; cancel only closes it.
 */
public class BindCrashAccountDialog extends Dialog implements View.OnClickListener {
    /**
     * Type codes passed to clickBindState; they are the only two values it receives.
     */
    public static final int TYPE_ALI = 1;
    public static final int TYPE_WECHAT = 2;

    private ClickListener clickListener;

    public BindCrashAccountDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_bind_account, null);
        view.findViewById(R.id.tvBindAli).setOnClickListener(this);
        view.findViewById(R.id.tvBindWechat).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        // Removes the default dialog frame, so only the inflated layout's own background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.fromBottomStyle);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every button closes the sheet, even when no listener is set.
        dismiss();
        if (clickListener == null || v.getId() == R.id.tvCancel) {
            return;
        }
        // Any id other than tvBindAli maps to TYPE_WECHAT; with only three views wired and cancel
        // already returned, that is tvBindWechat, which yields 2.
        clickListener.clickBindState(v.getId() == R.id.tvBindAli ? TYPE_ALI : TYPE_WECHAT);
    }

    public interface ClickListener {
        void clickBindState(int bindStatus);
    }
}
