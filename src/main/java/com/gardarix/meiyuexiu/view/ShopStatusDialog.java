/*
 * Provides a bottom-anchored, full-width dialog offering two shop status options and a cancel
 * entry. All three entries share the caller's click listener, which has to tell them apart by view
 * id. No click code here dismisses the dialog; only a touch that no view handles does, through
 * onTouchEvent.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

public class ShopStatusDialog extends Dialog {
    Context context;
    TextView tvDoBusiness,tvBeClose,tvCancel;
    /**
     * Not written to the views by the constructor; the labels show the layout's own text until
     * setDatas is called.
     */
    String[] datas={"营业中","休业中"};

    public ShopStatusDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context=context;
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.select_shop_status, null);
        tvDoBusiness = view.findViewById(R.id.tvDoBusiness);
        tvBeClose= view.findViewById(R.id.tvBeClose);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvDoBusiness.setOnClickListener(onClickListener);
        tvBeClose.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;//设置内容显示在底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.fromBottomStyle);
    }

    /**
     * The array needs at least two entries: [0] labels the first option and [1] labels the second.
     */
    public void setDatas(String[] datas) {
        this.datas = datas;
        tvDoBusiness.setText(datas[0]);
        tvBeClose.setText(datas[1]);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent only receives touches that no view consumed, such as those outside
        // the content, so these close the dialog.
        dismiss();
        return super.onTouchEvent(event);
    }
}
