/*
 * Provides a LinearLayout that inflates an item layout with several labels and a nested
 * PriceItemView. It exposes them as public fields so the owning screen can fill them in and read
 * the price inputs directly.
 */
package com.gardarix.meiyuexiu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

public class PriceItemDetailView extends LinearLayout {

    Context context;
    public TextView tvNameParent,tvName,tvBrand,tvDes;
    public PriceItemView priceItem;

    public PriceItemDetailView(Context context) {
        this(context, null,0);
    }

    public PriceItemDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PriceItemDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init();
    }

    private void init() {
        // Inflated without attaching (false) and then added by hand, so the layout's root
        // LayoutParams are applied against this parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_meal_add, this,false);
        addView(view);

        tvNameParent = view.findViewById(R.id.tvNameParent);
        tvName = view.findViewById(R.id.tvName);
        tvBrand = view.findViewById(R.id.tvBrand);
        tvDes = view.findViewById(R.id.tvDes);
        priceItem = view.findViewById(R.id.priceItem);
    }
}
