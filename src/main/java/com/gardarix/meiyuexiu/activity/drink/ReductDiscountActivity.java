/*
 * Shows which store promotion the shop currently has, a full-reduction offer or a discount, and
 * opens the matching editor when a row is tapped. getShopActivity fetches the promotion by
 * MyApplication.getLeaderId(), colours the two rows and keeps the response in
 * storeInformationBean. onClick later reads that field to decide whether to prefill the editor.
 * When an editor posts event code 687 after saving, receiveMsgEvent fetches the promotion again so
 * the rows show the new setting.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.StoreActivityBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReductDiscountActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_reduction;
    private LinearLayout lin_vouchers;
    private ImageView img_reduction;
    private ImageView img_vouchers;
    private TextView tv_reduction;
    private TextView tv_vouchers;
    /**
     * Latest response from getShopActivity. It is null until the first response arrives, and while
     * it is null either row opens an empty editor.
     */
    private StoreActivityBean storeInformationBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reductvoucher;
    }

    @Override
    protected void init() {
        lin_reduction = (LinearLayout) findViewById(R.id.lin_reduction);
        lin_reduction.setOnClickListener(this);
        lin_vouchers = (LinearLayout) findViewById(R.id.lin_vouchers);
        lin_vouchers.setOnClickListener(this);

        img_reduction = (ImageView) findViewById(R.id.img_reduction);
        tv_reduction = (TextView) findViewById(R.id.tv_reduction);
        img_vouchers = (ImageView) findViewById(R.id.img_vouchers);
        tv_vouchers = (TextView) findViewById(R.id.tv_vouchers);
        // Fetched in init so the rows are coloured as soon as the screen opens.
        getShopActivity();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_reduction:
                // The reduction editor is prefilled only when the stored promotion is type 1. With
                // no response yet, a null result or a type 2 promotion, it opens blank, so
                // switching from a discount to a reduction starts from empty fields.
                if (storeInformationBean != null && storeInformationBean.getResult() != null && storeInformationBean.getResult().getType() == 1) {//有数据
                    if (storeInformationBean.getResult().getType() == 1) {
                        ReductSetActivity.startSelfActivity(this, true, storeInformationBean.getResult().getDeadTime(), storeInformationBean.getResult().getMaxNum(), storeInformationBean.getResult().getMinNum(), storeInformationBean.getResult().getTopNum());
                    }
                } else {//无数据
                    ReductSetActivity.startSelfActivity(this, false, "", "", "", "");
                }
                break;
            case R.id.lin_vouchers:
                // Mirrors the reduction case: only a type 2 promotion prefills the discount editor
                // with its end time and discount value.
                if (storeInformationBean != null && storeInformationBean.getResult() != null && storeInformationBean.getResult().getType() == 2) {//有数据
                    if (storeInformationBean.getResult().getType() == 2) {
                        DiscountSetActivity.startSelfActivity(this, true, storeInformationBean.getResult().getDeadTime(), storeInformationBean.getResult().getDiscountNum());
                    }
                } else {//无数据
                    DiscountSetActivity.startSelfActivity(this, false, "", "");
                }
                break;
        }
    }

    private void getShopActivity() {
        Api.getShopServiceIml().GetShopActivitybyId(MyApplication.getLeaderId(), this
                , new ProgressSubscriber<>(true, this
                        , new SubscriberOnNextListener<StoreActivityBean>() {
                    @Override
                    public void onNext(StoreActivityBean bean) {
                        // Stored before the success check, so onClick reads whatever arrived. The
                        // display below changes only when success is set and a result is present.
                        storeInformationBean = bean;
                        if (bean.success && bean.getResult() != null) {
                            // Type 1 highlights the reduction row in blue with its terms and greys
                            // the discount row. For example, max 100 and min 10 show '满减
                            // 每满100减10'. Type 2 does the reverse, and any other type greys both
                            // rows.
                            if (bean.getResult().getType() == 1) {
                                img_reduction.setBackgroundResource(R.drawable.reduvo_blue);
                                img_vouchers.setBackgroundResource(R.drawable.reduvo_white);
                                tv_reduction.setText("满减   每满" + bean.getResult().getMaxNum() + "减" + bean.getResult().getMinNum());
                                tv_reduction.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_486EF9));
                                tv_vouchers.setText("折扣");
                                tv_vouchers.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_9B9B9B));
                            } else if (bean.getResult().getType() == 2) {
                                img_reduction.setBackgroundResource(R.drawable.reduvo_white);
                                img_vouchers.setBackgroundResource(R.drawable.reduvo_blue);
                                tv_reduction.setText("满减");
                                tv_reduction.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_9B9B9B));
                                // The discount value passes through
                                // DecimaStringFormat.DecimaFirstFormat before it is placed between
                                // '享' and '折'.
                                tv_vouchers.setText("折扣   享" + DecimaStringFormat.DecimaFirstFormat(bean.getResult().getDiscountNum()) + "折");
                                tv_vouchers.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_486EF9));
                            } else {
                                img_reduction.setBackgroundResource(R.drawable.reduvo_white);
                                img_vouchers.setBackgroundResource(R.drawable.reduvo_white);
                                tv_reduction.setText("满减");
                                tv_reduction.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_9B9B9B));
                                tv_vouchers.setText("折扣");
                                tv_vouchers.setTextColor(ContextCompat.getColor(ReductDiscountActivity.this
                                        , R.color.color_9B9B9B));
                            }

                        }

                    }
                }));
    }

    /**
     * Returns true to opt this screen in to events; receiveMsgEvent below is its only handler.
     */
    @Override
    public boolean isReceiveEvent() {
        return true;
    }

    /**
     * Delivered on the main thread. Only code 687, which ReductSetActivity posts after a
     * successful save, triggers a reload; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgEvent(MessageEvent messageEvent) {
        if (messageEvent.getStateCode() == 687) {
            getShopActivity();
        }
    }


}
