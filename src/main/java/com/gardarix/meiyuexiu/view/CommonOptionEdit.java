/*
 * A form row made of a label, a main input, a right-side EditText and a divider. Every constructor
 * chains into the three-argument one, so init inflates and looks up the children exactly once.
 * initData fills in the optional texts, styles the right field and sets the divider. The setters
 * adjust the row later, and getEditStr reads back the trimmed input.
 */
package com.gardarix.meiyuexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.CommonUtil;

public class CommonOptionEdit extends LinearLayout {

    private TextView textView;
    private EditText editText;
    private EditText textViewRight;
    private View viewDivider;

    public CommonOptionEdit(Context context) {
        this(context, null);
    }

    public CommonOptionEdit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonOptionEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied, and
        // addView gives it default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_common_option_edit, null);
        addView(view);
        textView = view.findViewById(R.id.textView);
        editText = view.findViewById(R.id.editText);
        textViewRight = view.findViewById(R.id.textViewRight);
        viewDivider = view.findViewById(R.id.viewDivider);
    }

    /**
     * Null or empty strings leave the layout's own text and hints in place. The style value is
     * passed on to CommonUtil's rounded-drawable helper for the right field.
     */
    public void initData(String title, String hint, String hintRight, int style, boolean isShowDivider) {
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (!TextUtils.isEmpty(hintRight)) {
            textViewRight.setHint(hintRight);
        }
        CommonUtil.Companion.showRoundDrawable(getContext(),textViewRight,
                0,0,style,0);
        viewDivider.setVisibility(isShowDivider ? VISIBLE : GONE);

    }




    /**
     * Click mode disables typing and right-aligns the text, so the field only shows values
     * supplied through setInputTextValue.
     */
    public void setClickModel(boolean clickModel) {
        editText.setEnabled(!clickModel);
        editText.setGravity(clickModel ? Gravity.RIGHT : Gravity.LEFT);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputTextValue(String value) {
        // Null and empty input both become "", so the field is always cleared rather than left
        // unchanged.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        editText.setText(value);
    }

    public void setRightText(String right) {
        textViewRight.setText(right);
    }

    public void setLeftTextColor(int value) {
        textView.setTextColor(value);
    }

    public void setEditInputType(int inputType) {
        editText.setInputType(inputType);
    }
    public void setInputDouble(){
        // Allows digits, a decimal point and a leading sign, so input like "-3.5" is accepted.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
    }
    public void setMaxLength(int len){
        // setFilters replaces the whole filter array, so any filters set earlier on this field are
        // dropped.
        InputFilter[] filters={new InputFilter.LengthFilter(len)};
        editText.setFilters(filters);
    }

    public void setLeftText(String text) {
        textView.setText(text);
    }

    public String getEditStr() {
        // Trims surrounding whitespace, so "  12 " returns "12" and all-space input returns "".
        return editText.getText().toString().trim();
    }
}
