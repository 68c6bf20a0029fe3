/*
 * Shows orders in four fixed tabs. Each tab is an OrderCenterFragment told its status by an int
 * "type" argument of 1 to 4. A header icon opens a code scanner after asking for camera
 * permission. The permission callbacks don't act directly: they post message 0 or 1 to a handler,
 * which starts CaptureActivity or shows a failure toast. refreshAll lets a fragment ask all four
 * tabs to refresh at once.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.fragment.IndexFragment;
import com.gardarix.meiyuexiu.activity.fragment.OrderCenterFragment;
import com.gardarix.meiyuexiu.adapter.XTabPageAdapter;
import com.gardarix.meiyuexiu.utils.zxing.android.CaptureActivity;
import com.gardarix.meiyuexiu.view.x_tab.XTabLayout;

/**
 * 订单中心
 */

public class OrderCenterActivity extends BaseActivity implements View.OnClickListener {
    private XTabLayout mXTabLayout;
    private ViewPager view_pager;
    /**
     * Kept as fields so refreshAll can call each page directly.
     */
    private OrderCenterFragment begin, ing, end , cancel;
    private XTabPageAdapter myPageAdapter;

    @Override
    protected void init() {
        mXTabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setCalculateScrollXToZero(false);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        initViewPage();
        findViewById(R.id.head_add_icon).setOnClickListener(this);
    }

    private void initViewPage() {
        myPageAdapter = new XTabPageAdapter(getSupportFragmentManager());

        begin = new OrderCenterFragment();
        Bundle arg1 = new Bundle();
        arg1.putInt("type", 1);
        begin.setArguments(arg1);

        ing = new OrderCenterFragment();
        Bundle arg2 = new Bundle();
        arg2.putInt("type", 2);
        ing.setArguments(arg2);

        end = new OrderCenterFragment();
        Bundle arg3 = new Bundle();
        arg3.putInt("type", 3);
        end.setArguments(arg3);

        cancel = new OrderCenterFragment();
        Bundle arg4 = new Bundle();
        arg4.putInt("type", 4);
        cancel.setArguments(arg4);

        myPageAdapter.addFrag(begin, "待处理");
        myPageAdapter.addFrag(ing, "进行中");
        myPageAdapter.addFrag(end, "已完成");
        myPageAdapter.addFrag(cancel, "已取消");
        view_pager.setAdapter(myPageAdapter);
        // With four pages, an offscreen limit of 3 keeps all of them in memory as the user swipes.
        view_pager.setOffscreenPageLimit(3);
        mXTabLayout.setupWithViewPager(view_pager);
    }

    public void refreshAll(){
        begin.refresh();
        ing.refresh();
        end.refresh();
        cancel.refresh();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_add_icon:
                // The two callbacks post messages 0 and 1. mHandler turns these into opening the
                // scanner and showing the denial toast.
                requestPermission(
                        () -> mHandler.sendEmptyMessage(0),
                        () -> mHandler.sendEmptyMessage(1),
                        IndexFragment.IndexRequestCode, Manifest.permission.CAMERA);
                break;
        }
    }

    /**
     * Created during construction, on the main thread, with a callback that dispatches on
     * msg.what. Returning false lets Handler.handleMessage also run, which does nothing by
     * default.
     */
    private Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                startActivity(CaptureActivity.class);
                break;
            case 1:
                Toast.makeText(mContext, "权限申请失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_center;
    }
}
