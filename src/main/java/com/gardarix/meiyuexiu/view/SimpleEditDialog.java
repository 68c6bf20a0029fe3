/*
 * Provides a centred input dialog with a title, one EditText and cancel and confirm buttons, 80%
 * of the screen wide. Confirm passes the trimmed text to the CallBack and closes the dialog, but
 * only when that text is non-empty. Cancel, back or an outside touch close it without calling the
 * callback.
 */
package com.gardarix.meiyuexiu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.DensityUtils;

public class SimpleEditDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    TextView tvTitle, btnCancel, btnConfirm;
    EditText editText;
    CallBack callBack;

    public SimpleEditDialog(@NonNull Context context) {
        super(context);
        // The context must be an Activity or this cast throws.
        this.activity = (Activity) context;
        View view = LayoutInflater.from(activity).inflate(R.layout.simple_edit_dialog, null, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        editText = view.findViewById(R.id.editText);

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = (int) (DensityUtils.getScreenW() * 0.8f);
        params.dimAmount = 0.4f;  //灰度
        getWindow().setAttributes(params);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Takes android.text.InputType flags, such as TYPE_CLASS_NUMBER, and applies them directly to
     * the EditText.
     */
    public void setEditType(int type) {
        editText.setInputType(type);
    }

    /**
     * Overloads Dialog.setTitle; only a String argument reaches tvTitle.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                // Trimmed first, so input of only spaces counts as empty.
                String str = editText.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    // Empty input leaves the dialog open and the callback uncalled.
                    return;
                }
                if (callBack != null)callBack.onEditConfirm(str);
                dismiss();
                break;
        }
    }

    /**
     * Receives the trimmed, non-empty text; it is not called on cancel.
     */
    public interface CallBack {
        void onEditConfirm(String editText);
    }
}
