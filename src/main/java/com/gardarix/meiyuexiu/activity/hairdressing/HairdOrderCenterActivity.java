/*
 * Hosts four order-list tabs in a ViewPager, each one an HairdOrderCenterFragment that gets its
 * tab type plus the same leaderId and subUserId. The ids come from the launching intent, with the
 * app-wide leader id used when none is given. The header shows an image and a title from two
 * further extras. refreshAll asks every tab to reload and depends on initViewPage having created
 * them.
 */
package com.gardarix.meiyuexiu.activity.hairdressing;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.HairdOrderCenterFragment;
import com.gardarix.meiyuexiu.adapter.XTabPageAdapter;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.view.x_tab.XTabLayout;

public class HairdOrderCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_image;
    private ImageView imgHeader;
    private TextView tvTitle;
    private XTabLayout mXTabLayout;
    private ViewPager view_pager;
    /**
     * Created in initViewPage; refreshAll calls each of them, so it only works after init.
     */
    private HairdOrderCenterFragment begin, ing, end, cancel;

    private int leaderId;
    /**
     * Extra keys for the header image and title, read in init.
     */
    public static String IMGURL = "imgUrl";
    public static String TITLE = "title";
    /**
     * Stays 0 when the intent carries no subUserId extra.
     */
    private long subUserId ;

    @Override
    protected void init() {
        leaderId = getIntent().getIntExtra("leaderId", 0);
        // An extra of 0, or no extra at all, falls back to the application's leader id.
        if (leaderId == 0) {
            leaderId = MyApplication.getLeaderId();
        }
        subUserId =   getIntent().getLongExtra("subUserId", subUserId);

        back_image = (ImageView) findViewById(R.id.back_image);
        imgHeader = (ImageView) findViewById(R.id.imgHeader);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // A missing extra arrives as null and is passed on as it is.
        updateTitle(getIntent().getStringExtra(IMGURL), getIntent().getStringExtra(TITLE));

        mXTabLayout = findViewById(R.id.tab_layout);
        mXTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mXTabLayout.setCalculateScrollXToZero(false);
        view_pager = findViewById(R.id.view_pager);
        initViewPage();
    }



    private XTabPageAdapter myPageAdapter;

    private void initViewPage() {
        myPageAdapter = new XTabPageAdapter(getSupportFragmentManager());

        begin = new HairdOrderCenterFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", HairdOrderCenterFragment.TYPE_BEGIN);
        bundle0.putLong("subUserId", subUserId);
        bundle0.putInt("leaderId", leaderId);
        begin.setArguments(bundle0);

        ing = new HairdOrderCenterFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", HairdOrderCenterFragment.TYPE_ING);
        bundle2.putLong("subUserId", subUserId);
        bundle2.putInt("leaderId", leaderId);
        ing.setArguments(bundle2);

        end = new HairdOrderCenterFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", HairdOrderCenterFragment.TYPE_END);
        bundle3.putLong("subUserId", subUserId);
        bundle3.putInt("leaderId", leaderId);
        end.setArguments(bundle3);

        cancel = new HairdOrderCenterFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", HairdOrderCenterFragment.TYPE_CANCEL);
        bundle4.putLong("subUserId", subUserId);
        bundle4.putInt("leaderId", leaderId);
        cancel.setArguments(bundle4);

        myPageAdapter.addFrag(begin, "待支付");
        myPageAdapter.addFrag(ing, "进行中");
        myPageAdapter.addFrag(end, "已完成");
        myPageAdapter.addFrag(cancel, "已取消");
        // With four pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild fragments.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setAdapter(myPageAdapter);
        // Index 1 is the second tab added, so the screen opens on the in-progress list.
        view_pager.setCurrentItem(1);
        mXTabLayout.setupWithViewPager(view_pager);

        back_image.setOnClickListener(this);
    }

    /**
     * Each tab fragment reloads its own list. Calling this before init reaches null fields.
     */
    public void refreshAll() {
        begin.refresh();
        ing.refresh();
        end.refresh();
        cancel.refresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_center_haird;
    }

    private void updateTitle(String url, String name) {
            CommonUtil.Companion.showQiNiuImgRound(this, imgHeader, url);
        tvTitle.setText(name);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image) {
            finish();
        }
    }


}
