/*
 * Hosts two VouchersFragment pages under fixed tabs, one for promotions in progress and one for
 * ended ones. The two pages differ only in their isFinish argument.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.fragment.VouchersFragment;
import com.gardarix.meiyuexiu.adapter.XTabPageAdapter;
import com.gardarix.meiyuexiu.view.x_tab.XTabLayout;

public class VouchersActivity extends BaseActivity {
    private XTabLayout mXTabLayout;
    private ViewPager view_pager;
    private XTabPageAdapter myPageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vouchers;
    }

    @Override
    protected void init() {
        mXTabLayout = (XTabLayout) findViewById(R.id.tab_layout);

        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setCalculateScrollXToZero(false);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        initViewPage();

    }


    /**
     * 初始化viewpage
     */
    private void initViewPage() {
        myPageAdapter = new XTabPageAdapter(getSupportFragmentManager());
        VouchersFragment vouchersFragment1 = new VouchersFragment();
        Bundle bundle1 = new Bundle();
        // isFinish false marks the '活动中' page, and true below marks '已结束'. Each fragment receives
        // this flag through its arguments.
        bundle1.putBoolean("isFinish", false);
        vouchersFragment1.setArguments(bundle1);
        myPageAdapter.addFrag(vouchersFragment1, "活动中");

        VouchersFragment vouchersFragment2 = new VouchersFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isFinish", true);
        vouchersFragment2.setArguments(bundle2);
        myPageAdapter.addFrag(vouchersFragment2, "已结束");


        // The adapter is set before setupWithViewPager so the tab layout can take its tab titles
        // from the two pages added above, in order.
        view_pager.setAdapter(myPageAdapter);


        mXTabLayout.setupWithViewPager(view_pager);
    }


}
