/*
 * Provides a centred confirm dialog, 80% of the screen wide, with a title, a message and cancel
 * and confirm buttons. The dialog itself handles both button clicks, notifies the optional
 * CallBack and then dismisses itself. Back presses and outside touches also dismiss it but do not
 * notify the callback.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.DensityUtils;

public class SimpleConfirmDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    TextView tvTitle,textView,btnCancel,btnConfirm;
    CallBack callBack;

    public SimpleConfirmDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity or this cast throws.
        this.activity = (Activity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.simple_confirm_dialog,null,false);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        textView = view.findViewById(R.id.textView);

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().gravity= Gravity.CENTER;
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Width is 80% of the screen width reported by DensityUtils.
        params.width= (int) (DensityUtils.getScreenW()*0.8f);
        params.dimAmount = 0.4f;  //灰度
        getWindow().setAttributes(params);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    public SimpleConfirmDialog(@NonNull Context context,String tips) {
        this(context);
        setTips(tips);
    }

    /**
     * A String argument picks this overload and fills tvTitle; a CharSequence argument goes to
     * Dialog.setTitle instead.
     */
    public void setTitle(String title){
        tvTitle.setText(title);
    }
    public void setTips(String tips){
        textView.setText(tips);
    }
    public void setBtnCancelText(String str){
        btnCancel.setText(str);
    }
    public void setBtnConfirmText(String str){
        btnConfirm.setText(str);
    }
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The callback runs before dismiss, and the dialog closes even when no callback is
            // set.
            case R.id.btnCancel: if (callBack!=null) callBack.onCancel(); dismiss();
                break;
            case R.id.btnConfirm: if (callBack!=null) callBack.onConfirm(); dismiss();
                break;
        }
    }

    /**
     * Both methods are called only for button clicks, never for back or outside-touch
     * cancellation.
     */
    public interface CallBack {

        void onCancel();

        void onConfirm();
    }
}
