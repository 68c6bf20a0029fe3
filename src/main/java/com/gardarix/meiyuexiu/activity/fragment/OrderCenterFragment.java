/*
 * Shows one paged list of orders for a single order state, taken from the fragment arguments, and
 * lets the user accept, cancel or push orders on. init reads the state and calls initAdapter,
 * which wires the list, the adapter and the pull-to-refresh and load-more listener. loadData asks
 * the server for page pageIndex and either replaces or extends listData, the list the adapter
 * draws from. refresh resets pageIndex to 1, load-more raises it and a failed load lowers it
 * again. The adapter sends item button taps back to onClick, which reads the order from the view
 * tag; after a successful action, the host OrderCenterActivity reloads through refreshAll.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.drink.OrderCenterActivity;
import com.gardarix.meiyuexiu.adapter.OrderCenterAdapter;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.OrderListBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterFragment extends BaseFragment implements View.OnClickListener{

    /**
     * State codes sent to getOrderListByState and handed to the adapter; only TYPE_BEGIN shows the
     * auto-accept row.
     */
    public static final int TYPE_BEGIN = 1;// 待接单
    public static final int TYPE_ING = 2;// 进行中
    public static final int TYPE_END = 3;
    public static final int TYPE_CANCEL = 4;// 已取消
    public static final String TYPE = "type";

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * is never reassigned.
     */
    List<OrderListBean.LeaderOrderDto> listData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView;
    private OrderCenterAdapter adapter;
    private int type = TYPE_BEGIN;
    private View layAuto;
    private Switch mySwitch;

    @Override
    protected void init() {
        layAuto = findViewById(R.id.layAuto);
        mySwitch = (Switch) findViewById(R.id.mySwitch);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The fragment must be created with an arguments bundle; if the bundle lacks the key, the
        // state falls back to TYPE_BEGIN.
        type = getArguments().getInt(TYPE, TYPE_BEGIN);
        layAuto.setVisibility(type == TYPE_BEGIN ? View.VISIBLE : View.GONE);
        mySwitch.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        // Passing this fragment as the click listener routes taps on item buttons to onClick
        // below.
        adapter = new OrderCenterAdapter(getContext(), listData, type, this);
        recyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request; onError brings it back if the
                // request fails.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }

    /**
     * Paging state shared by loadData, refresh and the load-more listener; pageIndex is 1-based.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private int totalPage;

    @Override
    protected void loadData() {
        super.loadData();

        Api.getShopServiceIml().getOrderListByState(type, pageSize, pageIndex, new ProgressSubscriber<OrderListBean>(getContext(), new SubscriberOnNextListener<OrderListBean>() {
            @Override
            public void onNext(OrderListBean orderListBean) {

                // Page 1 replaces the list and re-enables load-more, which an earlier last page
                // may have turned off.
                if (pageIndex == 1) {
                    listData.clear();
                    mSmartRefreshLayout.setEnableLoadmore(true);
                }

                // 是否需要赋值新订单
                if (orderListBean.getResult().getNewOrderDtos().size() > 0) {
                    // New orders are added before the regular orders of the same response, so on
                    // page 1 they lead the list.
                    listData.addAll(orderListBean.getResult().getNewOrderDtos());
                }
                if (orderListBean.getResult().getOrderDtos().size() > 0) {
                    listData.addAll(orderListBean.getResult().getOrderDtos());
                }

                // Page count rounds up: a total of 25 with page size 10 gives 2 + 1 = 3 pages; a
                // total of 0 gives 0, so page 1 already turns load-more off.
                totalPage = orderListBean.getResult().getTotalCount() / pageSize + (orderListBean.getResult().getTotalCount() % pageSize > 0 ? 1 : 0);
                if (pageIndex >= totalPage) {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                }

                // Ends whichever indicator, refresh or load-more, started this request.
                closeRefresh();
                adapter.notifyDataSetChanged();
                adapter.setTotalNewOrderCount(orderListBean.getResult().getTotalNewOrderCount());
                if (listData.size() == 0) {
                    showRecyclerViewForNoData(R.drawable.icon_empty_tips_order, "没有订单状态哦~");
                } else {
                    showRecyclerView(true);
                }
                // 如果是接单页面
                if (type == TYPE_BEGIN) {
                    // The switch is on when getTakeOrder() returns 0; only the TYPE_BEGIN page shows it.
                    mySwitch.setChecked(orderListBean.getResult().getTakeOrder() == 0);
                }
            }

            @Override
            public void onError(NetBaseBean.ErrorBean errorBean) {
                super.onError(errorBean);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                closeRefresh();
            }
        }));
    }

    public void refresh() {
        pageIndex = 1;
        loadData();
    }

    public void closeRefresh() {
        // Each indicator is finished only if it is running, so one method serves both refresh and
        // load-more.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onClick(View view) {
        // 自动接单：选中为 0
        if (view.getId() == R.id.mySwitch) {
            // By the time the click arrives the switch has already flipped, so isChecked is the
            // new state; on sends 0 and off sends 1.
            Api.getShopServiceIml().updateShopTakeOrder(MyApplication.getLeaderId(), mySwitch.isChecked() ? 0 : 1, new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                }
            }));
            return;
        }

        // Item buttons carry their order in the view tag; a tap on a view without a tag does
        // nothing.
        final OrderListBean.LeaderOrderDto bean = (OrderListBean.LeaderOrderDto) view.getTag();
        if (bean == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btnNotice:// 客户来店——通知制作
                // The cast assumes the host is an OrderCenterActivity; after a success every list
                // is reloaded through refreshAll.
                Api.getShopServiceIml().finishOrderMake(bean.getOrderNumber(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        ((OrderCenterActivity) getActivity()).refreshAll();
                    }
                }));
                break;
            case R.id.tvRight:
                // The same right-hand button accepts the order on the TYPE_BEGIN page and cancels
                // it on every other page.
                if (type == TYPE_BEGIN) {
                    // 确认接单
                    Api.getShopServiceIml().leaderComfirmOrder(bean.getOrderNumber(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            showMsg("接单成功");
                            ((OrderCenterActivity) getActivity()).refreshAll();
                        }
                    }));
                } else {
                    cancelOrder(bean);
                }
                break;
            case R.id.tvLeft:
                // 确认取消
                cancelOrder(bean);
                break;
        }
    }

    /**
     * The cancel request is sent only after the user confirms; choosing cancel in the dialog just
     * closes it.
     */
    private void cancelOrder(final OrderListBean.LeaderOrderDto bean) {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(getContext(), "确认取消该订单?");
        dialog.setCallBack(new SimpleConfirmDialog.CallBack() {
            @Override
            public void onConfirm() {
                Api.getShopServiceIml().leaderCancleOrder(bean.getOrderNumber(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        showMsg("取消成功");
                        ((OrderCenterActivity) getActivity()).refreshAll();
                    }
                }));
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_recyclerview_order;
    }
}
