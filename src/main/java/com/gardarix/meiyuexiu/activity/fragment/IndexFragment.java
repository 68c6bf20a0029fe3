/*
 * Home tab whose content depends on the account type from MyApplication: type 0 gets only an apply
 * button, other types get a three-column menu grid under a shop name header. Some types also hide
 * the scan button or the grid header. updateViewByAccount rebuilds the view once account data is
 * known, and pull-to-refresh asks MainActivity to reload user info. The scan button requests
 * camera permission, and the granted and denied callbacks post to a Handler that opens
 * CaptureActivity or shows a toast.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.Manifest;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.MainActivity;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.newhaird.ApplyShopActivity;
import com.gardarix.meiyuexiu.adapter.IndexMenuAdapter;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.commonbean.PermissionsEventBean;
import com.gardarix.meiyuexiu.utils.zxing.android.CaptureActivity;
import com.gardarix.meiyuexiu.view.GridItemDivider;

import org.greenrobot.eventbus.Subscribe;

public class IndexFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Request code sent with the camera permission request and matched again in onEventMainThread.
     */
    public static int IndexRequestCode = 11;

    private TextView tvShopName;
    private ImageView tvVerifyCodeScan;
    private TextView btnApply;
    private RecyclerView recyclerView;
    public SmartRefreshLayout mSmartRefreshLayout;
    private IndexMenuAdapter adapter;

    @Override
    protected void init() {

        tvShopName = findViewById(R.id.tvShopName);
        tvVerifyCodeScan = findViewById(R.id.tvVerifyCodeScan);
        btnApply = findViewById(R.id.btnApply);
        recyclerView = findViewById(R.id.recyclerView);

        mSmartRefreshLayout = findViewById(R.id.refreshLayout);

        tvVerifyCodeScan.setOnClickListener(this);

        //设置是否启用上拉加载更多(默认true)
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);

        btnApply.setOnClickListener(this);
    }

    GridItemDivider dividerLinear;
    GridItemDivider dividerGride;

    /**
     * Returns early when the fragment is not attached, since the rest looks up views and uses
     * getActivity().
     */
    public void updateViewByAccount() {
        if (!isAdded()) {
            return;
        }
        int type = MyApplication.getCountType();
        // Type 0 hides the whole refresh area, grid included, and shows only the apply button.
        if (type == 0) {
            findViewById(R.id.refreshLayout).setVisibility(View.GONE);
            btnApply.setVisibility(View.VISIBLE);
            return;
        }

        findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        btnApply.setVisibility(View.GONE);


        dividerGride = new GridItemDivider.Builder(getActivity())
                .setHorizontalSpan(R.dimen.dp_1)
                .setVerticalSpan(R.dimen.dp_1)
                .setColorResource(R.color.color_f6f6f6)
                .setShowLastLine(true)
                .hasHeader(true)
                .build();

        recyclerView.removeItemDecoration(dividerLinear);
        // The grid divider is added only when no decoration is attached, so repeated calls do not
        // stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(dividerGride);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Each call builds a new adapter, replacing the previous one.
        adapter = new IndexMenuAdapter(getActivity());
        recyclerView.setAdapter(adapter);


        if (MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.name)) {
            tvShopName.setText(MyApplication.userInfoBean.name);
        }

        // Checked after the user name so a non-empty shop name wins: user name "A" and shop name
        // "B" shows "B".
        if (MyApplication.shopEntity != null && !TextUtils.isEmpty(MyApplication.shopEntity.getShopName())) {
            tvShopName.setText(MyApplication.shopEntity.getShopName());
        }

        // Type 4 drops the grid header and hides the scan button, and type 10 hides the scan
        // button. Any other type leaves both as the layout or an earlier call left them.
        switch (type) {
            case 4://店员
                adapter.setHeaderView(null);
                tvVerifyCodeScan.setVisibility(View.GONE);
                break;
            case 10://美约休

                tvVerifyCodeScan.setVisibility(View.GONE);

                break;
        }

    }


    @Override
    public boolean isReceiveEvent() {
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_index;
    }


    /**
     * Permission callbacks post here so their work runs on the looper of the thread that created
     * the fragment: what 0 opens the scanner, what 1 shows the denial toast.
     */
    private Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case 0:
                startActivity(CaptureActivity.class);
                break;
            case 1:
                Toast.makeText(getActivity(), "权限申请失败", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVerifyCodeScan:
                requestPermission(
                        () -> mHandler.sendEmptyMessage(0),
                        () -> mHandler.sendEmptyMessage(1),
                        IndexRequestCode,
                        Manifest.permission.CAMERA
                );
                break;
            case R.id.btnApply:
                startActivity(ApplyShopActivity.class);
                break;
        }
    }


    /**
     * Opens the scanner when a permission event carries this fragment's request code.
     */
    @Subscribe
    public void onEventMainThread(PermissionsEventBean event) {
        if (event.getRequestCode() == IndexRequestCode) {
            startActivity(CaptureActivity.class);
        }
    }


    /**
     * The host activity must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        ((MainActivity) getActivity()).getMyUserInfo();
    }
}
