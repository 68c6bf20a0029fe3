/*
 * A marketing menu of three rows, each opening its own activity on tap: reduction discounts,
 * vouchers, and free orders. init attaches this activity as the click listener, and onClick picks
 * the target by view id.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.view.View;
import android.widget.LinearLayout;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;

/**
 * 营销中心
 */

public class MarketCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_reduction,lin_vouchers,lin_chargevoucher;
    @Override
    protected void init() {
        lin_reduction = (LinearLayout) findViewById(R.id.lin_reduction);
        lin_reduction.setOnClickListener(this);
        lin_vouchers = (LinearLayout) findViewById(R.id.lin_vouchers);
        lin_vouchers.setOnClickListener(this);
        lin_chargevoucher = (LinearLayout) findViewById(R.id.lin_chargevoucher);
        lin_chargevoucher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       // Each row id maps to exactly one activity. Any other view id does nothing.
       switch (v.getId()){
           case R.id.lin_reduction:
               startActivity(ReductDiscountActivity.class);
               break;
           case R.id.lin_vouchers:
               startActivity(VouchersActivity.class);
               break;
           case R.id.lin_chargevoucher:
               startActivity(FreeOrderActivity.class);
               break;
       }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketcenter;
    }
}
