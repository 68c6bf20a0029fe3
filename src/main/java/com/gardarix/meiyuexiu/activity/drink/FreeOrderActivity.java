/*
 * Manages a leader's free-order coupon and the goods tied to it. loadData fetches the leader's
 * coupons, keeps the first one in result and copies it into requestBean, which each later
 * add-or-update call sends after changing one field. initView then styles the screen as open or
 * closed and enables the edit controls only when the coupon is open. The goods list is fetched
 * once and afterwards refreshed only when goods are added or removed. Closing the coupon, changing
 * its deadline or count, and returning from the add screen all end in loadData, so the screen
 * follows the server's stored state.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.adapter.FreeOrderAdapter;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.FreeOrderVouchers;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.SelectGoodsBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateCouponBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;
import com.gardarix.meiyuexiu.view.SimpleEditDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 免单券订单
 */
public class FreeOrderActivity extends BaseActivity implements View.OnClickListener, SimpleEditDialog.CallBack {

    RecyclerView recycle_list;
    TextView tv_toporder_num,tv_toporder_open,send_num,tv_bottomorder_add,tv_toporder_date,tv_bottomorder_edit,tv_bottomorder_num,tv_add;
    TextView tv_midorder_2,tvJia,tv_midorder;
    RelativeLayout rel_toporder;
    LinearLayout lin_add;
    @Override
    public int getLayoutId() {
        return R.layout.activity_freeorder;
    }

    @Override
    protected void init() {
            rel_toporder=(RelativeLayout)findViewById(R.id.rel_toporder);
            tv_toporder_date=(TextView)findViewById(R.id.tv_toporder_date);
            tv_toporder_num=(TextView)findViewById(R.id.tv_toporder_num);
            tv_midorder=(TextView)findViewById(R.id.tv_midorder);
            tv_midorder_2=(TextView)findViewById(R.id.tv_midorder_2);
            tv_toporder_open=(TextView)findViewById(R.id.tv_toporder_open);
            send_num=(TextView)findViewById(R.id.send_num);
            tv_bottomorder_num=(TextView)findViewById(R.id.tv_bottomorder_num);
            tv_bottomorder_edit=(TextView)findViewById(R.id.tv_bottomorder_edit);
            tv_bottomorder_add=(TextView)findViewById(R.id.tv_bottomorder_add);
            lin_add=(LinearLayout)findViewById(R.id.lin_add);
            tvJia=(TextView)findViewById(R.id.tvJia);
            tv_add=(TextView) findViewById(R.id.tv_add);
            recycle_list=(RecyclerView) findViewById(R.id.recycle_list);

            tv_toporder_open.setOnClickListener(this);
            tv_bottomorder_edit.setOnClickListener(this);
            tv_bottomorder_add.setOnClickListener(this);
            tv_add.setOnClickListener(this);

            // The edit and add buttons start disabled until initView finds an open coupon; onClick
            // checks isEnabled again before acting on them.
            tv_bottomorder_edit.setEnabled(false);
            tv_bottomorder_add.setEnabled(false);

            initAdapter();
    }

    @Override
    protected void loadData() {
            super.loadData();
            // This is called again after each successful change and after returning from the add
            // screen, so it refreshes result and requestBean each time.
            Api.getShopServiceIml().getLeaderCoupon(
                new ProgressSubscriber<FreeOrderVouchers>(this, new SubscriberOnNextListener<FreeOrderVouchers>() {
                    @Override
                    public void onNext(FreeOrderVouchers freeOrderVouchers) {
                        //当前是否存在相关优惠券
                        if(freeOrderVouchers.getResult()!=null&&freeOrderVouchers.getResult().size()>0){
                            // Only the first coupon is used. requestBean is rebuilt from it on
                            // each load, which discards any local edits. An empty result leaves
                            // result and requestBean as they were, so both stay null until a
                            // coupon exists.
                            result=freeOrderVouchers.getResult().get(0);
                            requestBean=new AddOrUpdateCouponBean(result);
                        }
                        initView();
                        // The goods list is requested only while listDatas is still null, so later
                        // reloads leave the list alone; if the server returns no list, the next
                        // loadData tries again.
                        if(listDatas==null)
                        {
                            loadListDatas();
                        }
                    }
                }));
    }


    private void initAdapter() {

        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setSmoothScrollbarEnabled(true);
        layout.setAutoMeasureEnabled(true);
        recycle_list.setHasFixedSize(true);
        recycle_list.setNestedScrollingEnabled(false);
        recycle_list.setLayoutManager(layout);
    }

    FreeOrderVouchers.Result result;

    AddOrUpdateCouponBean requestBean;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Delete clicks carry the goods item in the view's tag; the adapter receives this
            // activity as its third constructor argument.
            case R.id.tv_delete:
                SelectGoodsBean.Result bean=(SelectGoodsBean.Result)view.getTag();
                // One confirm dialog is reused, but its callback is replaced on every click so it
                // deletes the item that was just tapped.
                if(confirmDialog==null)
                {
                    confirmDialog=new SimpleConfirmDialog(this);
                }
                confirmDialog.setTips("确认删除免单券商品"+bean.getName());
                confirmDialog.setCallBack(new SimpleConfirmDialog.CallBack() {
                    @Override
                    public void onConfirm() {
                        Api.getShopServiceIml().deleteRelationCouponDetail(result.getId(), bean.getId(),
                                new ProgressSubscriber<CommonBean>(FreeOrderActivity.this, new SubscriberOnNextListener<CommonBean>() {
                                    @Override
                                    public void onNext(CommonBean commonBean) {
                                        // On success the item is removed from the local list and
                                        // the count label is updated, without fetching the list
                                        // again.
                                        listDatas.remove(bean);
                                        tv_bottomorder_num.setText("已指定"+listDatas.size()+"件商品");
                                        mAdapter.notifyDatasetChanged();
                                    }

                                }));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();
                break;
            case R.id.tv_toporder_open:
                // An open coupon (state 1) is closed by sending state -1. With no coupon, or one
                // that is not open, the add/edit screen opens instead with requestBean, which is
                // null when no coupon exists; its OK result reloads through request code 11.
                if(result!=null&&result.getCouponState()==1){
                    requestBean.setCouponState(-1);
                    Api.getShopServiceIml().addOrUpdateCoupon(requestBean,new ProgressSubscriber<IntegerBean>(this, new SubscriberOnNextListener<IntegerBean>() {
                        @Override
                        public void onNext(IntegerBean integerBean) {
                            if(integerBean.getResult()>0){
                                showMsg("免单券关闭成功");
                                loadData();
                            }
                        }

                        @Override
                        public void onError(NetBaseBean.ErrorBean errorTag) {
                            // A failed close leaves the coupon open, so later requests send it open.
                            requestBean.setCouponState(1);
                        }
                    }));
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putSerializable(FreeOrderAddActivity.BEAN,requestBean);
                    startActivityForResult(FreeOrderAddActivity.class,11,bundle);
                }
                break;
            case R.id.tv_bottomorder_edit:
                // Disabled views still reach this handler, so the enabled flag set by initView is
                // checked here.
                if(!view.isEnabled())return;
                showDatePickerDialog();
                break;
            case R.id.tv_bottomorder_add:
                if(!view.isEnabled())return;
                if(simpleEditDialog==null){
                    simpleEditDialog=new SimpleEditDialog(this);
                    simpleEditDialog.setTitle("增加券数量");
                    simpleEditDialog.setCallBack(this);
                    simpleEditDialog.setEditType(InputType.TYPE_CLASS_NUMBER);
                }
                simpleEditDialog.show();
                break;
            case R.id.tv_add://添加商品
                // Goods can only be tied to an existing coupon, because its id is what the
                // selection screen receives; request code 22 handles the selected ids on return.
                if(result==null){
                    showMsg("未产生免单券");
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putInt(GoodsSelectActivity.COUPON_ID,result.getId());
                startActivityForResult(GoodsSelectActivity.class,22,bundle);
                break;
        }
    }


    public void showDatePickerDialog() {
        final Calendar selectCal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (view, y, m, d) -> {
            // The picked date is checked as a Calendar before any formatting, using the zero-based
            // month exactly as the picker gives it.
            Calendar cal= Calendar.getInstance();
                cal.set(Calendar.YEAR,y);
                cal.set(Calendar.MONTH,m);
                cal.set(Calendar.DAY_OF_MONTH,d);
                // A date that DateUtil.isAfterToday does not accept is refused with a message, and
                // no request is sent.
                if(!DateUtil.isAfterToday(cal)){
                    showMsg("期限须在今天之后");
                    return;
                }
                // The month is made one-based and padded as text; month index 0 and day 9 become
                // "-01-09".
                m++;
            String deadline = y+ "-" + (m > 9 ? m+"" : "0" + m) + "-" + (d > 9 ? d+"" : "0" + d);
            // The deadline is set on requestBean before the call. The screen is reloaded after
            // success, and after a failure too, so requestBean takes back the stored deadline.
            requestBean.setDeadLine(deadline);
            Api.getShopServiceIml().addOrUpdateCoupon(requestBean, new ProgressSubscriber<IntegerBean>(this, new SubscriberOnNextListener<IntegerBean>() {
                @Override
                public void onNext(IntegerBean bean) {
                    if(bean.getResult()>0){
                        showMsg("时间设置成功");
                        loadData();
                    }
                }

                @Override
                public void onError(NetBaseBean.ErrorBean errorTag) {
                    loadData();
                }
            }));
        }, selectCal.get(Calendar.YEAR), selectCal.get(Calendar.MONTH), selectCal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * All styling follows the single isOpen flag: colours, backgrounds, the button label ("关闭"
     * when open, "开启" otherwise) and which controls are enabled.
     */
    private void initView() {
        // With no coupon, isOpen stays false and the closed styling is applied.
        boolean isOpen=false;
        if(result!=null){
            isOpen=result.getCouponState()==1;
            // Creation time and deadline are parsed as "yyyy-MM-dd HH:mm:ss" and shown as month
            // and day only.
            tv_toporder_date.setText("活动日期 "+DateUtil.formatDate(result.getCreationTime(), "yyyy-MM-dd HH:mm:ss","MM月dd日")
                    +"-"+DateUtil.formatDate(result.getDeadLine(), "yyyy-MM-dd HH:mm:ss","MM月dd日")
            );
            tv_toporder_num.setText("已被领取 "+result.getGetNum()+"张");
            send_num.setText("发放数量 "+result.getCouponNum()+"张");
        }
            rel_toporder.setBackgroundResource(isOpen?R.drawable.shape_orange_top_round:R.drawable.rad4_9e9e9e_top);
            tv_toporder_open.setBackgroundResource(isOpen?R.drawable.shape_red_round_4:R.drawable.rad2_44d7b6);
            tv_midorder.setTextColor(getResources().getColor(isOpen?R.color.color_FF303D:R.color.color_9B9B9B));
            tv_midorder_2.setTextColor(getResources().getColor(isOpen?R.color.color_FF303D:R.color.color_9B9B9B));
            tv_bottomorder_edit.setEnabled(isOpen);
            tv_bottomorder_add.setEnabled(isOpen);
            tvJia.setEnabled(isOpen);
            tv_add.setEnabled(isOpen);
            tv_toporder_open.setText(isOpen?"关闭":"开启");

            // mAdapter stays null until the goods list first loads; loadListDatas applies the open
            // state itself when it creates the adapter.
            if(mAdapter!=null){
                mAdapter.setOpen(isOpen);
                mAdapter.notifyDatasetChanged();
            }
    }
    SimpleEditDialog simpleEditDialog;
    @Override
    public void onEditConfirm(String number) {
        // The typed number is added to the current count, for example 20 + 5 = 25. The dialog
        // passes only non-empty number input; a number too large for an int is refused. The count
        // is updated locally before the server replies, and set back if the request fails.
        final int couponNum=requestBean.getCouponNum();
        try {
            // Input such as "99999999999" does not fit in an int and throws here, so it is refused
            // before requestBean changes.
            requestBean.setCouponNum(couponNum+Integer.parseInt(number));
        } catch (NumberFormatException e) {
            showMsg("请正确填写数量");
            return;
        }
        Api.getShopServiceIml().addOrUpdateCoupon(requestBean,new ProgressSubscriber<IntegerBean>(this, new SubscriberOnNextListener<IntegerBean>() {
            @Override
            public void onNext(IntegerBean integerBean) {
                if(integerBean.getResult()>0){
                    showMsg("增加券数量成功");
                    loadData();
                }
            }

            @Override
            public void onError(NetBaseBean.ErrorBean errorTag) {
                requestBean.setCouponNum(couponNum);
            }
        }));
    }

    List<SelectGoodsBean.Result> listDatas;
    FreeOrderAdapter mAdapter;
    private void loadListDatas() {
        // Goods belong to a coupon, so nothing is requested while no coupon exists.
        if(result==null)return;
        Api.getShopServiceIml().getRemainDetail(result.getId(), true, new ProgressSubscriber<SelectGoodsBean>(this,new SubscriberOnNextListener<SelectGoodsBean>() {
            @Override
            public void onNext(SelectGoodsBean bean) {
                // Each load builds a new adapter and replaces the old one in the RecyclerView,
                // then gives it the coupon's current open state.
                listDatas = bean.getResult();
                    mAdapter=new FreeOrderAdapter(FreeOrderActivity.this,listDatas,FreeOrderActivity.this);
                    mAdapter.setMode(Attributes.Mode.Single);
                    recycle_list.setAdapter(mAdapter);
                    boolean isOpen=result.getCouponState()==1;
                    mAdapter.setOpen(isOpen);
                // The count label is set only for a non-empty list, so an empty result leaves the
                // earlier text in place.
                if(listDatas!=null&&listDatas.size()>0){
                    tv_bottomorder_num.setText("已指定"+listDatas.size()+"件商品");
                }
            }
        }));
    }

    private SimpleConfirmDialog confirmDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling either screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==11)//编辑或者添加免单券
            {
                loadData();
            }else if(requestCode==22){//添加商品
                // The selected goods ids arrive as one string extra and are tied to the current
                // coupon; after success only the goods list is reloaded, not the coupon.
                Api.getShopServiceIml().addCouponRelation(result.getId(), data.getStringExtra(GoodsSelectActivity.SELECT_IDS), new ProgressSubscriber<CommonBean>(this,new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        showMsg("添加成功");
                        loadListDatas();
                    }
                }));
            }
        }
    }
}
