/*
 * Shows a dialog that cannot be cancelled, with an optional title, an optional hint text and two
 * buttons, using either a layout given by the caller or the built-in one. Each setter stores its
 * value in a field and, once the views exist, also applies it to the view directly. onCreate then
 * applies all stored values, so setters work both before and after the dialog is first shown.
 * Every setter except setGoneLeftBtn returns the dialog, so calls can be chained before show().
 */
package com.gardarix.meiyuexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.CommonUtil;

public class CustomDialog extends Dialog {

    protected TextView hintTv; //提示文字内容
    protected Button doubleLeftBtn; //两个按钮时，左按钮
    protected Button doubleRightBtn; //两个按钮时右按钮
    /**
     * A value of 0 means the built-in dialog_custom layout is used, since 0 is never a valid
     * resource id.
     */
    private int layout; //自定义布局
    private String title; //标题文字
    private String message; //提示文字内容
    private String rightBtnMessage; //两个按钮时右按钮文字
    private String leftBtnMessage; //两个按钮时左按钮
    private View.OnClickListener rightBtnClickListener; //右按钮监听
    private View.OnClickListener leftBtnClickListener; //左按钮监听
    private boolean goneLeftBtn; //只显示右按钮

    // 主标题
    private TextView mTv_common_dialog_title;

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    /**
     * The given layout must contain the same four view ids as dialog_custom, because onCreate
     * looks each one up and calls setText on it without a null check.
     */
    public CustomDialog(Context context, int layout) {
        super(context ,R.style.CustomDialogStyle);
        this.layout  = layout ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps cannot close the dialog, and this class never calls
        // dismiss, so closing is left to the listeners passed to the button setters.
        setCancelable(false);
        if (0 != layout) {
            setContentView(layout);
        }
        else
            setContentView( R.layout.dialog_custom);
        hintTv = findViewById(R.id.tv_common_dialog_hint);
        doubleLeftBtn = findViewById(R.id.btn_common_dialog_double_left);
        doubleRightBtn = findViewById(R.id.btn_common_dialog_double_right);
        mTv_common_dialog_title = findViewById(R.id.tv_common_dialog_title);
        // 内容
        hintTv.setText(TextUtils.isEmpty(message) ? "" : message);
        hintTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // title
        mTv_common_dialog_title.setText(!TextUtils.isEmpty(title)? title :"");
        mTv_common_dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Unlike the title and message, the buttons are never hidden for missing text; they fall
        // back to fixed default labels.
        doubleLeftBtn.setText(TextUtils.isEmpty(leftBtnMessage) ? "取消" : leftBtnMessage);
        doubleLeftBtn.setOnClickListener(leftBtnClickListener);
        // The flag covers setGoneLeftBtn being called before the views existed.
        if (goneLeftBtn) {
            doubleLeftBtn.setVisibility(View.GONE);
        }
        doubleRightBtn.setText(TextUtils.isEmpty(rightBtnMessage) ? "确定" : rightBtnMessage);
        doubleRightBtn.setOnClickListener(rightBtnClickListener);
    }


    /**
     * 设置左右布局为一个按钮的状态
     * */
    public void setGoneLeftBtn() {
        // Before onCreate the button is still null, so only the flag is recorded and onCreate
        // hides the button later.
        if (null != doubleLeftBtn) {
            doubleLeftBtn.setVisibility(View.GONE);
        }
        this.goneLeftBtn = true;
    }

    /**
     * 设置右按钮的文字和监听
     * */
    public CustomDialog setRightButton(String  rightBtnMessage, final View.OnClickListener rightBtnClickListener) {
        // Before onCreate only the fields change; null text then gets the default label in
        // onCreate, while after onCreate setText(null) leaves the button blank.
        if (null != doubleRightBtn) {
            doubleRightBtn.setOnClickListener(rightBtnClickListener);
            doubleRightBtn.setText(rightBtnMessage);
        }
        this.rightBtnClickListener = rightBtnClickListener;
        this.rightBtnMessage = rightBtnMessage;
        return this;
    }

    /**
     * 设置左按钮的文字和监听
     * */
    public CustomDialog setLeftButton(String  leftBtnMessage, final View.OnClickListener leftBtnClickListener) {
        if (null != doubleLeftBtn) {
            doubleLeftBtn.setOnClickListener(leftBtnClickListener);
            doubleLeftBtn.setText(leftBtnMessage);
        }
        this.leftBtnClickListener = leftBtnClickListener;
        this.leftBtnMessage = leftBtnMessage;
        return this;
    }

    /**
     * 设置dialog的title
     * */
    public CustomDialog setTitle(String  title) {
        // A String argument selects this overload over Dialog's setTitle(CharSequence), so chained
        // calls get a CustomDialog back.
        if (null != mTv_common_dialog_title) {
            mTv_common_dialog_title.setText(title);
            mTv_common_dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        this.title=  title;
        return this;
    }
    /**
     * 设置dialog的显示文字
     * */
    public CustomDialog setHintText(String  message) {
        if (null != hintTv) {
            hintTv.setText(message);
            hintTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        this.message=  message;
        return this;
    }

    /**
     * 设置dialog左右两个按钮文字
     * */
    public CustomDialog setBtnText(String  leftMessage,String rightMessage) {
        // The views are updated only when rightMessage is non-null; otherwise just the stored
        // fields change.
        if (null != doubleLeftBtn && null != rightMessage) {
            doubleLeftBtn.setText(leftMessage);
            doubleRightBtn.setText(rightMessage);
        }
        this.leftBtnMessage =  leftMessage;
        this.rightBtnMessage =  rightMessage;
        return this;
    }
    /**
     * hintTv is only assigned in onCreate, so this call must come after the dialog has been
     * created.
     */
    public void setSpan(String text,Integer[] starts,Integer[] ends,View.OnClickListener[] listeners){
        CommonUtil.Companion.setSpan(hintTv,text,starts,ends,listeners);
    }

}
