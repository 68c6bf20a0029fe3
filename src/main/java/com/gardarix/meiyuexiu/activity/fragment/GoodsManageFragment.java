/*
 * Shows one tab of a goods management screen: categories with goods counts for one listing status,
 * each expandable to its goods, with per-item edit, put-on or take-down, and delete actions.
 * loadData fetches categories and counts for the tab's type, refills the shared cateList, updates
 * the host activity's tab labels and switches between list and empty view. The adapter receives
 * this fragment as its click listener and puts either a goods item or a list position into each
 * clicked view's tag, which onClick reads back. After any change, refreshAll hands the reload to
 * the host GoodsManageActivity.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.drink.GoodsAddActivity;
import com.gardarix.meiyuexiu.activity.drink.GoodsManageActivity;
import com.gardarix.meiyuexiu.adapter.GoodsManageAdapter;
import com.gardarix.meiyuexiu.bean.CateAndNumBean;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.GoodsManagerListBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which the creator passes one of the TYPE_ constants.
     */
    public static final String TYPE = "type";
    // 1上架
    // 2下架
    public static final int TYPE_ON = 1;
    public static final int TYPE_OFF = 2;
    /**
     * Draft tab; like TYPE_OFF, its action button puts goods on sale.
     */
    public static final int TYPE_DRAFT = 10;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Shared by reference with GoodsManageAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<CateAndNumBean.Cate> cateList;//展示的列表
    private GoodsManageAdapter adapter;
    private int type = TYPE_ON;
    private SimpleConfirmDialog confirmDialog;

    /**
     * Latest server response; checkNull reads this tab's count from it, so it must be set before
     * checkNull runs.
     */
    private CateAndNumBean.Result result;

    @Override
    protected void init() {
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // An arguments Bundle must be present; a missing TYPE falls back to TYPE_ON. It is read
        // before initAdapter so the adapter gets the right type.
        type = getArguments().getInt(TYPE, TYPE_ON);

        initAdapter();

        mSmartRefreshLayout.setEnableLoadmore(false);
        //设置是否启用上拉加载更多(默认true)
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAll();
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //滑动是否更平滑
        layoutManager.setSmoothScrollbarEnabled(true);
        //是否自动测量
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        cateList = new ArrayList<>();
        adapter = new GoodsManageAdapter(getContext(), cateList, this, type);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The host activity must be a GoodsManageActivity, otherwise the cast throws
     * ClassCastException.
     */
    public void refreshAll() {
        ((GoodsManageActivity) getActivity()).refreshAll();
    }


    @Override
    public void loadData() {
        super.loadData();

        // Fetches categories and per-status counts for this tab's type; the result arrives in
        // onNext.
        Api.getShopServiceIml()
                .getAllCateAndNum(type, new ProgressSubscriber<CateAndNumBean>(getContext(), new SubscriberOnNextListener<CateAndNumBean>() {
                    @Override
                    public void onNext(CateAndNumBean bean) {
                        result = bean.getResult();
                        // Clearing and refilling in place keeps the adapter pointed at the same
                        // list while its entries become those of the new response.
                        cateList.clear();
                        cateList.addAll(result.getLeaderShopDetailCateDto());
                        adapter.notifyDataSetChanged();
                        ((GoodsManageActivity) getActivity()).updateTabStr(result);
                        // The header animation is stopped only if a pull started it.
                        if (mSmartRefreshLayout.isRefreshing()) {
                            mSmartRefreshLayout.finishRefresh();
                        }

                        checkNull();
                    }
                }));
    }

    /**
     * Uses this tab's own total from the response: on the TYPE_OFF tab with offNum 0 the empty tip
     * shows even when other tabs have goods. Any type other than the three constants leaves num at
     * 0 and shows the empty view.
     */
    private void checkNull() {
        int num = 0;
        switch (type) {
            case TYPE_ON:
                num = result.getOnNum();
                break;
            case TYPE_OFF:
                num = result.getOffNum();
                break;
            case TYPE_DRAFT:
                num = result.getDraftNum();
                break;
        }
        if (num == 0) {
            showRecyclerViewForNoData(R.drawable.icon_empty_tips_goods_manager, "这里什么都没有哦~");
        } else {
            showRecyclerView(true);
        }
    }


    @Override
    public int getLayoutID() {
        return R.layout.fragment_recyclerview;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layOne: {
                final GoodsManagerListBean.Item item = (GoodsManagerListBean.Item) view.getTag();
            }
            break;
            // Edit opens GoodsAddActivity with the item under request 911, which onActivityResult
            // matches to reload after a save.
            case R.id.layTwo: {
                final GoodsManagerListBean.Item item = (GoodsManagerListBean.Item) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("updateBean", item);
                startActivityForResult(GoodsAddActivity.class, 911, bundle);
            }
            break;
            case R.id.layThree: {
                final GoodsManagerListBean.Item item = (GoodsManagerListBean.Item) view.getTag();


                // One dialog is created lazily and reused; its text and callback are overwritten
                // on each open, so only the latest action's callback fires.
                if (confirmDialog == null) {
                    confirmDialog = new SimpleConfirmDialog(getContext());
                }

                // Draft and off-shelf tabs put the item on sale; the on-sale tab takes it down.
                boolean isPutOn = type == TYPE_DRAFT || type == TYPE_OFF;

                String tips = isPutOn ? "确认上架商品" : "确认下架商品";
                tips += item.getName();


                String tipsSuccess = isPutOn ? "上架成功" : "下架成功";

                confirmDialog.setTips(tips);
                confirmDialog.setCallBack(new SimpleConfirmDialog.CallBack() {
                    @Override
                    public void onConfirm() {

                        // The two directions call different endpoints; both reload through the
                        // host and then show the success text chosen above.
                        if (isPutOn) {
                            Api.getShopServiceIml()
                                    .UpdateDetailStatus(item.getId(),
                                            new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                                                @Override
                                                public void onNext(CommonBean bean) {
                                                    refreshAll();
                                                    showMsg(tipsSuccess);
                                                }
                                            }));
                        } else {
                            Api.getShopServiceIml()
                                    .underOrDeleteDetailById(item.getId(), 2,
                                            new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                                                @Override
                                                public void onNext(CommonBean bean) {
                                                    refreshAll();
                                                    showMsg(tipsSuccess);
                                                }
                                            }));

                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
            }
            break;
            case R.id.layFour: {
                final GoodsManagerListBean.Item item = (GoodsManagerListBean.Item) view.getTag();

                if (confirmDialog == null) {
                    confirmDialog = new SimpleConfirmDialog(getContext());
                }

                String tips = "确认删除商品";
                tips += item.getName();

                confirmDialog.setTips(tips);
                confirmDialog.setCallBack(new SimpleConfirmDialog.CallBack() {
                    @Override
                    public void onConfirm() {
                        // Delete calls the same endpoint as take-down, with 1 instead of 2 as the
                        // second argument.
                        Api.getShopServiceIml()
                                .underOrDeleteDetailById(item.getId(), 1,
                                        new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                                            @Override
                                            public void onNext(CommonBean bean) {
                                                refreshAll();
                                                showMsg("删除成功");
                                            }
                                        }));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();

            }
            break;
            // Here the view's tag is the category's position in cateList, not a goods item.
            case R.id.layContainer: {
                int position = (int) view.getTag();
                final CateAndNumBean.Cate cate = cateList.get(position);

                // Tapping an expanded category collapses it and keeps its loaded goods.
                if (cate.isChecked()) {
                    cate.setChecked(false);
                    adapter.notifyDataSetChanged();
                } else {

                    // A category with no goods never expands and sends no request.
                    if (cate.getNum() == 0) {
                        return;
                    }

                    // Goods are fetched only while the category's items are null, then kept on the
                    // Cate. Opening a category of 5 goods fetches once, a second tap collapses it,
                    // and a third re-expands it with no request.
                    if (cate.getItems() == null) {

                        Api.getShopServiceIml()
                                .GetShopDetailCouponByLeaderId(type, cate.getId(), new ProgressSubscriber<GoodsManagerListBean>(getContext(), new SubscriberOnNextListener<GoodsManagerListBean>() {
                                    @Override
                                    public void onNext(GoodsManagerListBean bean) {
                                        // The category is marked expanded only once the response
                                        // arrives, so a request that never reaches onNext leaves
                                        // it collapsed with items still null.
                                        cate.setChecked(true);
                                        cate.setItems(bean.getResult().getItems());
                                        for (int i = 0; i < cate.getItems().size(); i++) {
                                            // Stamps each goods item with this category's position
                                            // in cateList as it was when tapped.
                                            cate.getItems().get(i).setTypeIndex(position);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }));

                    } else {
                        cate.setChecked(true);
                        adapter.notifyDataSetChanged();
                    }

                }

            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the edit screen triggers the reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 911) {
            refreshAll();
        }

    }
}
