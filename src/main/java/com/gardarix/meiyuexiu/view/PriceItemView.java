/*
 * Provides a LinearLayout with three price fields and their labels. It keeps the third field equal
 * to the first minus the second. One TextWatcher is attached to the first two EditTexts and
 * rewrites the third after every edit. The getters read the fields back as doubles for callers,
 * and setTextTag sets the three label texts.
 */
package com.gardarix.meiyuexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

public class PriceItemView extends LinearLayout {

    Context context;
    /**
     * etLeft and etMiddle are user inputs; etRight holds their computed difference.
     */
    public EditText etLeft,etMiddle,etRight;
    TextView tvOldPriceTag,tvActPriceTag;
    public TextView tvPriceTag;


    public PriceItemView(Context context) {
        this(context, null, 0);
    }

    public PriceItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_price, this, false);
        addView(view);

        tvOldPriceTag = view.findViewById(R.id.tvOldPriceTag);
        tvActPriceTag = view.findViewById(R.id.tvActPriceTag);
        tvPriceTag = view.findViewById(R.id.tvPriceTag);
        etLeft = view.findViewById(R.id.etOldPrice);
        etMiddle = view.findViewById(R.id.etActPrice);
        etRight = view.findViewById(R.id.etPrice);

        // etRight has no watcher, so the setText call in afterTextChanged cannot trigger another
        // recalculation.
        etLeft.addTextChangedListener(watcher);
        etMiddle.addTextChangedListener(watcher);
    }


    /**
     * The field initializer runs before the constructor body, so the watcher already exists when
     * init() attaches it.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Both fields are read on every change, whichever one fired, so the result always
            // reflects the current pair.
            String leftStr = etLeft.getText().toString();
            String middleStr = etMiddle.getText().toString();
            // Both inputs are needed; if either is empty, or a lone "." that is no number yet, the
            // result is cleared.
            if (!TextUtils.isEmpty(middleStr) && !TextUtils.isEmpty(leftStr) && !".".equals(middleStr) && !".".equals(leftStr)){
                // For "100" and "80.5" the difference 19.5 goes through
                // DecimaStringFormat.deleteMostTwo before display.
                etRight.setText(DecimaStringFormat.deleteMostTwo(Double.parseDouble(leftStr) - Double.parseDouble(middleStr)));
            }else etRight.setText("");
        }
    };

    public void setTextTag(String oldPrice,String actPrice,String profitPrice){
        tvOldPriceTag.setText(oldPrice);
        tvActPriceTag.setText(actPrice);
        tvPriceTag.setText(profitPrice);
    }

    /**
     * An empty field, or a lone ".", reads as 0.
     */
    public double getLeftValue() {
        String str = etLeft.getText().toString();
        // Any other text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(TextUtils.isEmpty(str) || ".".equals(str)?"0":str);
    }
    public double getMiddleValue() {
        String str = etMiddle.getText().toString();
        return Double.parseDouble(TextUtils.isEmpty(str) || ".".equals(str)?"0":str);
    }
    public double getRightValue() {
        String str = etRight.getText().toString();
        // Only an empty field is mapped to 0 here.
        return Double.parseDouble(TextUtils.isEmpty(str)?"0":str);
    }
}
