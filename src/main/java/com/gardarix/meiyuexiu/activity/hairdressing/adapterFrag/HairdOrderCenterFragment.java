/*
 * Shows one status tab of a shop's haircut orders as a paged list and runs the order actions that
 * its row buttons trigger. init reads the tab status, sub-user id and leaderId from the arguments,
 * then initAdapter wires the RecyclerView and the pull-to-refresh and load-more layout. refresh
 * and loadData fetch pages through getLeaderCutOrder into the shared listData that the adapter
 * displays. Row buttons call back into onClick with their LeaderOrderDto as the view tag, and
 * onClick maps the button text to an action code for actionOrder. Assistant and barber lists are
 * fetched when empty, kept in fields, and offered in CommonListDialog pickers whose choices post
 * the change and reload page 1.
 */
package com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ShopEnvironmentActivity;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterActivity;
import com.gardarix.meiyuexiu.bean.AssissList;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean.LeaderOrderDto;
import com.gardarix.meiyuexiu.bean.SubaccountItem;
import com.gardarix.meiyuexiu.bean.SubaccountResult;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.CommonListDialog;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class HairdOrderCenterFragment extends BaseFragment implements View.OnClickListener {
    public static final String TYPE = "type";
    public static final String SUB_USER_ID = "subUserId";

    /**
     * Status values sent as type to getLeaderCutOrder and handed to the adapter; the tab falls
     * back to TYPE_BEGIN when no argument is given.
     */
    public static final int TYPE_BEGIN = 0; // 等待服务
    public static final int TYPE_ING = 2; // 服务中
    public static final int TYPE_END = 3;//已完成
    public static final int TYPE_CANCEL = 4; // 已取消

    private int type = TYPE_BEGIN;
    /**
     * Stays 0 when the argument is absent, and the adapter is told whether it is 0.
     */
    private long subUserId;

    /**
     * Handed to the adapter at construction and afterwards only changed in place, so the adapter
     * sees new rows after notifyDataSetChanged.
     */
    List<LeaderOrderDto> listData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView;
    private HairdOrderCenterAdapter adapter;


    private int pageSize = 10;
    /**
     * 1-based page number: load more increments it before the request, and refresh resets it to 1.
     */
    private int pageIndex = 1;
    private int leaderId = 0;

    /**
     * Picker entries built from server results; they are filled only while empty, so later dialogs
     * reuse them without another request.
     */
    private List<TagsBean> assissList = new ArrayList<>();
    private List<TagsBean> barberList = new ArrayList<>();

    @Override
    protected void init() {
        // The views must be looked up before initAdapter, which configures them.
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // getArguments must be non-null here; missing keys keep the field defaults (type
        // TYPE_BEGIN, subUserId 0, leaderId 0).
        type = getArguments().getInt(TYPE, type);
        subUserId = getArguments().getLong(SUB_USER_ID, subUserId);
        leaderId = getArguments().getInt("leaderId", 0);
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
        // The last argument is true only when no sub-user id was passed; this fragment is the
        // click listener, so row buttons come back to onClick.
        adapter = new HairdOrderCenterAdapter(getContext(), listData, type, this, subUserId == 0);
        recyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, because onNext checks it to
                // decide between appending and replacing.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    public void refresh() {
        // Resetting to page 1 makes onNext clear listData and turn load more back on.
        pageIndex = 1;
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Api.getShopServiceIml().getLeaderCutOrder(leaderId, type, subUserId, pageSize, pageIndex, new ProgressSubscriber<OrderListHairdBean>(getContext(), new SubscriberOnNextListener<OrderListHairdBean>() {
            @Override
            public void onNext(OrderListHairdBean bean) {
                // On page 1 the old rows are dropped and load more is re-enabled, since the last
                // page of an earlier load may have turned it off.
                if (pageIndex == 1) {
                    listData.clear();
                    mSmartRefreshLayout.setEnableLoadmore(true);
                }
                listData.addAll(bean.getResult().getItems());

                // Load more stops once the current page reaches the reported total, e.g. with a
                // total of 3 pages, pages 1 and 2 leave it on and loading page 3 turns it off.
                if (pageIndex >= bean.getResult().getTotalPageCount()) {
                    mSmartRefreshLayout.setEnableLoadmore(false);
                }
                // Both the refresh and the load-more indicators are closed after the new rows are
                // added.
                closeRefresh();
                adapter.notifyDataSetChanged();

                // The empty state is judged on the whole accumulated list, so it only shows when
                // nothing at all has been loaded.
                if (listData.size() == 0) {
                    showRecyclerViewForNoData(R.drawable.icon_empty_tips_order, "没有订单状态哦~");
                } else {
                    showRecyclerView(true);
                }
            }
        }));
    }

    /**
     * Finishes whichever indicator is running; when neither is running it does nothing.
     */
    public void closeRefresh() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onClick(View v) {
        // Five button ids share one handler, and the action depends on the text the view shows,
        // whichever of these ids it has.
        switch (v.getId()) {
            case R.id.btnNotice:
            case R.id.tv3:
            case R.id.tvTo_:
            case R.id.tvTo:
            case R.id.tv2:
                // The view must be a TextView with its LeaderOrderDto as tag; text matching none
                // of the labels does nothing.
                String str = ((TextView) v).getText().toString();
                LeaderOrderDto bean = (LeaderOrderDto) v.getTag();
                if ("取消订单".equals(str)) {
                    actionOrder(bean, 1);
                } else if ("接单".equals(str)) {
                    actionOrder(bean, 2);
                } else if ("订单核销".equals(str)) {
                    // The verify button is disabled before the request to block repeat taps;
                    // nothing in this class enables it again.
                    v.setEnabled(false);
                    actionOrder(bean, 3);
                } else if ("分配助理".equals(str)) {
                    actionOrder(bean, 4);
                } else if ("转单".equals(str)) {
                    actionOrder(bean, 5);
                }
                break;
            case R.id.tvAdd:
                // Opens ShopEnvironmentActivity with type "1" and the row's order as a
                // Serializable extra.
                LeaderOrderDto typeWorkShowBean = (LeaderOrderDto) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putSerializable("typeWorkShowBean", typeWorkShowBean);
                startActivity(ShopEnvironmentActivity.class, bundle);
                break;
        }
    }

    /**
     * The action codes are 1 cancel, 2 accept, 3 verify, 4 assign assistant and 5 transfer; they
     * are separate from the status codes in the type field.
     */
    private void actionOrder(LeaderOrderDto bean, int action) {
        // Cancel is the only action that asks for confirmation first; the request runs only from
        // onConfirm, and dismissing does nothing.
        if (action == 1) { // 取消订单
            SimpleConfirmDialog dialog = new SimpleConfirmDialog(getContext(), "确认取消该订单?");
            dialog.setCallBack(new SimpleConfirmDialog.CallBack() {
                @Override
                public void onConfirm() {
                    // Inside onNext the name bean refers to the server response, shadowing the
                    // order argument.
                    Api.getShopServiceIml().leaderCancleOrderHair(bean.getId(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean bean) {
                            if (bean.isSuccess()) {
                                // On success the hosting activity is cast to
                                // HairdOrderCenterActivity and asked to refreshAll, so this
                                // fragment only works inside that activity.
                                showMsg("取消成功");
                                ((HairdOrderCenterActivity) getActivity()).refreshAll();
                            } else {
                                showMsg(bean.getResult().getMsg());
                            }
                        }
                    }));
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        } else if (action == 2) { // 接单
            // Accept is keyed by order number, while cancel and verify send the order id.
            Api.getShopServiceIml().leaderConfirmCutOrder(bean.getOrderNumber(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean bean) {
                    if (bean.isSuccess()) {
                        showMsg("接单成功");
                        ((HairdOrderCenterActivity) getActivity()).refreshAll();
                    } else {
                        showMsg(bean.getResult().getMsg());
                    }
                }
            }));
        } else if (action == 3) { // 核销
            Api.getShopServiceIml().leaderReceiveOrderHaird(bean.getId(), new ProgressSubscriber<CommonBean>(getContext(), new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean bean) {
                    if (bean.isSuccess()) {
                        showMsg("订单核销成功");
                        ((HairdOrderCenterActivity) getActivity()).refreshAll();
                    } else {
                        showMsg(bean.getResult().getMsg());
                    }
                }
            }));
        } else if (action == 4) {
            // The assistant list for this leaderId is requested only while the cached list is
            // empty.
            if (assissList == null || assissList.size() == 0) {
                Api.getShopServiceIml().getAssistant(leaderId, new ProgressSubscriber(getActivity(), new SubscriberOnNextListener<ZXBean<List<AssissList>>>() {
                    @Override
                    public void onNext(ZXBean<List<AssissList>> assissLists) {
                        if (assissLists.getResult() == null || assissLists.getResult().size() == 0) {
                            showMsg("没有设置助理哦");
                        } else {
                            if (assissLists.getResult() != null) {
                                for (int i = 0; i < assissLists.getResult().size(); i++) {
                                    AssissList assistant = assissLists.getResult().get(i);
                                    // Each assistant becomes an unselected TagsBean holding its
                                    // display name and sub-user id, which the dialog hands back on
                                    // selection.
                                    assissList.add(new TagsBean(assistant.getSubName(), false, assistant.getSubUserId()));
                                }
                            }
                            showAssissDialog(bean);
                        }
                    }
                }));
            } else {
                showAssissDialog(bean);
            }
        } else if (action == 5) {
            if (barberList == null || barberList.size() == 0) {
                // The first page of the shop's barbers is requested.
                Api.getShopServiceIml().getSubaccountByLeaderId(leaderId, "1", 1, new ProgressSubscriber(getActivity(), new SubscriberOnNextListener<SubaccountResult>() {
                    @Override
                    public void onNext(SubaccountResult result) {
                        // An empty item list shows the message instead of opening an empty picker.
                        if (result.getResult() == null || result.getResult().getItems().size() == 0) {
                            showMsg("没有设置理发师哦");
                        } else {
                            for (int i = 0; i < result.getResult().getItems().size(); i++) {
                                SubaccountItem item = result.getResult().getItems().get(i);
                                barberList.add(new TagsBean(item.getSubName(), false, item.getSubUserId()));
                            }
                            showBarberDialog(bean);
                        }
                    }
                }));
            } else {
                showBarberDialog(bean);
            }
        }
    }

    private void showAssissDialog(LeaderOrderDto dto) {
        // Choosing an assistant sends the chosen tag's id and name with the order id, then reloads
        // page 1 of this tab whatever the response says.
        CommonListDialog commonListDialog = new CommonListDialog(getActivity(), assissList, bean -> {
            Api.getShopServiceIml().addOrderAssistant(bean.getId(), bean.getName(), dto.getId(), new ProgressSubscriber(getActivity(), new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean result) {
                    refresh();
                }
            }));
        });
        commonListDialog.show();
    }

    private void showBarberDialog(LeaderOrderDto leaderOrderDto) {
        // Builds a fresh list on each call that leaves out the barber already on the order: the
        // tag id is appended to an empty string and compared with equals, e.g. id 42 becomes "42"
        // and is skipped when the order's getSubUserId equals "42".
        List<TagsBean> list = new ArrayList<>();
        for (int i = 0; i < barberList.size(); i++) {
            TagsBean tagsBean = barberList.get(i);
            if (!(tagsBean.getId() + "").equals(leaderOrderDto.getSubUserId())) {
                list.add(tagsBean);
            }
        }
        CommonListDialog commonListDialog = new CommonListDialog(getActivity(), list, bean -> {
            // Transfers the order to the chosen barber's id and reloads page 1 after any response.
            Api.getShopServiceIml().updateOrderSub(leaderOrderDto.getId(), bean.getId(), new ProgressSubscriber(getActivity(), new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean result) {
                    refresh();
                }
            }));
        });
        commonListDialog.show();
    }

}
