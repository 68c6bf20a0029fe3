/*
 * Hosts three GoodsManageFragment pages in fixed tabs. The pages differ only by an int "type"
 * argument of 1, 2 or 10. Fragments can write per-tab counts into the tab titles through
 * updateTabStr and reload all pages through refreshAll. Both methods rely on the pages being added
 * in this order and on init having run first.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.fragment.GoodsManageFragment;
import com.gardarix.meiyuexiu.adapter.XTabPageAdapter;
import com.gardarix.meiyuexiu.bean.CateAndNumBean;
import com.gardarix.meiyuexiu.view.x_tab.XTabLayout;

/**
 * 商品管理
 */

public class GoodsManageActivity extends BaseActivity {

    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private XTabPageAdapter myPageAdapter;
    /**
     * References kept so refreshAll can reach each page directly, not only through the adapter.
     */
    GoodsManageFragment on;
    GoodsManageFragment off;
    GoodsManageFragment draft;
    @Override
    protected void init() {
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setCalculateScrollXToZero(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initViewPage();
    }

    private void initViewPage(){
        myPageAdapter = new XTabPageAdapter(getSupportFragmentManager());
        on = new GoodsManageFragment();
        Bundle arg_on = new Bundle();
        arg_on.putInt("type",1);
        on.setArguments(arg_on);
        off = new GoodsManageFragment();
        Bundle arg_off = new Bundle();
        arg_off.putInt("type",2);
        off.setArguments(arg_off);
        draft = new GoodsManageFragment();
        Bundle arg_draft = new Bundle();
        arg_draft.putInt("type",10);
        draft.setArguments(arg_draft);
        myPageAdapter.addFrag(on,"出售中");
        myPageAdapter.addFrag(off,"已下架");
        myPageAdapter.addFrag(draft,"草稿箱");
        // With three pages, an offscreen limit of 2 keeps every page alive whichever tab is
        // showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myPageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void updateTabStr(CateAndNumBean.Result result){
        // Indexes 0 to 2 follow the addFrag order. For example, onNum 5 turns title 0 into "出售中
        // (5)". The title list is edited in place before the adapter is notified.
        myPageAdapter.getTitleList().set(0,"出售中 ("+result.getOnNum()+")");
        myPageAdapter.getTitleList().set(1,"已下架 ("+result.getOffNum()+")");
        myPageAdapter.getTitleList().set(2,"草稿箱 ("+result.getDraftNum()+")");
        myPageAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads every tab, for example after an action on one page changes goods that another tab
     * lists.
     */
    public void refreshAll(){
        on.loadData();
        off.loadData();
        draft.loadData();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_goodsmanage;
    }
}
