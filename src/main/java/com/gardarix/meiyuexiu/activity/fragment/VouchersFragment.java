/*
 * Shows discount coupons in either an active or a finished mode, chosen by the IS_FINISH argument,
 * and lets the user add coupons, raise a coupon's count, send a coupon out, or open a coupon's
 * detail page. init reads the argument and builds the list and its adapter, then loadData fetches
 * coupons from the server into the shared list that the adapter reads. The adapter gets this
 * fragment as its click listener, and a click on a view tagged with a coupon stores that coupon in
 * addNum. The dialog callbacks onEditConfirm and onConfirm then act on addNum, so a click must
 * come before them. A successful request, or an OK result from the add screen, calls loadData
 * again to refresh the list.
 */
package com.gardarix.meiyuexiu.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.util.Attributes;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseFragment;
import com.gardarix.meiyuexiu.activity.drink.VouchersAddActivity;
import com.gardarix.meiyuexiu.adapter.VouchersAdapter;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.FreeOrderVouchers;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateCouponBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;
import com.gardarix.meiyuexiu.view.SimpleEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersFragment extends BaseFragment implements View.OnClickListener, SimpleEditDialog.CallBack, SimpleConfirmDialog.CallBack {
    private RecyclerView recyclerView;
    private VouchersAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so loadData fills it in place rather than
     * replacing it.
     */
    private List<FreeOrderVouchers.Result> list;
    private SimpleEditDialog simpleEditDialog;
    /**
     * Holds the coupon from the last lay_add_num click and is null until one happens; both dialog
     * callbacks read it.
     */
    FreeOrderVouchers.Result addNum;
    private SimpleConfirmDialog simpleConfirmDialog;
    /**
     * Argument key: true requests type 2 and hides the add button, while false or absent requests
     * type 1.
     */
    public static final String IS_FINISH = "isFinish";
    private boolean isFinish;


    @Override
    protected void init() {
        // The field's default false is the fallback, but getArguments() returns null when no
        // arguments were set, so the fragment needs an arguments Bundle.
        isFinish = getArguments().getBoolean(IS_FINISH, isFinish);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The list stays hidden until loadData receives at least one coupon.
        showRecyclerView(false);
        // initAdapter creates list and mAdapter, which the loadData callback writes to.
        initAdapter();
        View lin_add = findViewById(R.id.lin_add);
        lin_add.setOnClickListener(this);
        if(isFinish){
            lin_add.setVisibility(View.GONE);
        }

    }


    @Override
    protected void loadData() {
        super.loadData();
        // Example: with isFinish true the request passes 2, otherwise it passes 1.
        Api.getShopServiceIml().getLeaderCouponDiscount(isFinish ? 2 : 1,
                new ProgressSubscriber<>(getContext(), new SubscriberOnNextListener<FreeOrderVouchers>() {
                    @Override
                    public void onNext(FreeOrderVouchers freeOrderVouchers) {
                        if (freeOrderVouchers != null && freeOrderVouchers.getResult() != null) {
                            // An empty or unsuccessful result leaves the current rows and
                            // visibility as they were.
                            if (freeOrderVouchers.getResult().size() > 0 && freeOrderVouchers.isSuccess()) {
                                showRecyclerView(true);
                                // Clearing and refilling the same list keeps it shared with the
                                // adapter before the adapter is notified.
                                list.clear();
                                list.addAll(freeOrderVouchers.getResult());
                                mAdapter.notifyDatasetChanged();
                            }
                        }
                    }
                }));
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        mAdapter = new VouchersAdapter(isFinish,list, this);
        // Single mode lets the swipe library keep at most one row swiped open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_vouchers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_add:
                // Request code 99 matches onActivityResult, which reloads on RESULT_OK.
                startActivityForResult(VouchersAddActivity.class, 99, null);
                break;
            case R.id.lay_add_num:
                addNum = (FreeOrderVouchers.Result) v.getTag();
                // With sendWay 1 the user types a count to add; any other value asks for
                // confirmation to send the coupon.
                if (addNum.getSendWay() == 1) {
                    if (simpleEditDialog == null) {
                        simpleEditDialog = new SimpleEditDialog(getContext());
                        simpleEditDialog.setTitle("增加券数量");
                        simpleEditDialog.setCallBack(this);
                        simpleEditDialog.setEditType(2);
                    }
                    simpleEditDialog.show();
                } else {
                    // Both dialogs are built once and reused on later clicks; the tips name the
                    // coupon of this click.
                    if (simpleConfirmDialog == null) {
                        simpleConfirmDialog = new SimpleConfirmDialog(getContext());
                        simpleConfirmDialog.setTitle("发放折扣券");
                        simpleConfirmDialog.setCallBack(this);
                    }
                    simpleConfirmDialog.setTips("确定发放'" + addNum.getName() + "'折扣券吗？");
                    simpleConfirmDialog.show();
                }
                break;
            case R.id.layContainer:
                // Opens the React Native page with the coupon id as JSON data. For example, id 7
                // is passed as {"id":7}.
                FreeOrderVouchers.Result item = (FreeOrderVouchers.Result) v.getTag();
                Bundle bundle = new Bundle();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", item.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString(MyNativeModule.Companion.getDATA(), jsonObject.toString());
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getDISCOUNT_LIST());
                startActivity(PreLoaderReactNativeActivity.class, bundle);
                break;

        }
    }


    /**
     * Cancelling leaves addNum and its count unchanged.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onEditConfirm(String text) {
        // Non-numeric text makes parseInt throw. The entered count is added to the in-memory item
        // before the request, and the request carries the new total. Example: 10 plus "5" sends
        // 15. A failed request takes the count back off.
        addNum.setCouponNum(addNum.getCouponNum() + Integer.parseInt(text));
        Api.getShopServiceIml().addOrUpdateCoupon(new AddOrUpdateCouponBean(addNum),
                new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener<IntegerBean>() {
                    @Override
                    public void onNext(IntegerBean integerBean) {
                        // Only a result above zero shows the message and reloads, which rebuilds
                        // the list from server data.
                        if (integerBean.getResult() > 0) {
                            showMsg("增加券数量成功");
                            loadData();
                        }
                    }

                    @Override
                    public void onError(NetBaseBean.ErrorBean errorBean) {
                        super.onError(errorBean);
                        // Takes back the amount added before the request. The same text parsed
                        // without error there, so it parses again here.
                        addNum.setCouponNum(addNum.getCouponNum() - Integer.parseInt(text));
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    // The add screen returned OK, so the new coupon is fetched.
                    loadData();
                    break;
            }
        }
    }

    @Override
    public void onConfirm() {
        // Sends the coupon stored by the last click, identified by its id.
        Api.getShopServiceIml().sendAllCustomerCoupon(addNum.getId(),
                new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        // Both the outer and the inner success flags must be true. Otherwise the
                        // inner message is shown.
                        if (commonBean.isSuccess() && commonBean.getResult().isSuccess()) {
                            showMsg("发放折扣券成功");
                            loadData();
                        } else {
                            showMsg(commonBean.getResult().getMsg());
                        }
                    }
                }));
    }

}
