/*
 * Screen for setting up a free-order coupon: the user picks an expiry date and a quantity, and the
 * header's right text submits them. init binds the views and reads an optional
 * AddOrUpdateCouponBean from the intent under BEAN. submit checks both fields, fills that bean or
 * a new one, and sends it to addOrUpdateCoupon. A positive result returns RESULT_OK and closes the
 * screen. The date picker writes into the read-only date field only when DateUtil.isAfterToday
 * accepts the chosen day.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.DatePickerDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateCouponBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.HeadView;

import java.util.Calendar;

/**
 * 免单券页面
 */
public class FreeOrderAddActivity extends BaseActivity implements View.OnClickListener {

    CommonOptionEdit layDate;
    HeadView headView;
    CommonOptionEdit layNum;

    public final static String BEAN="bean";
    AddOrUpdateCouponBean requestBean;

    @Override
    protected void init() {
        headView=(HeadView)findViewById(R.id.headView);
        layDate=(CommonOptionEdit)findViewById(R.id.layDate);
        layNum=(CommonOptionEdit)findViewById(R.id.layNum);
        layDate.initData("有效期","请选择日期",null,R.drawable.icon_click_tag,true);
        // The editor is disabled, so the date can only come from the picker opened by tapping the
        // row.
        layDate.getEditText().setEnabled(false);
        layNum.initData("数量","请填写",null,0,false);

        layNum.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        layDate.setOnClickListener(this);
        headView.setRightTextOnClick(this);
        // May be null. In that case submit builds a new bean; otherwise submit overwrites name,
        // state, deadline and count on the passed bean and keeps its other fields.
        requestBean=(AddOrUpdateCouponBean)getIntent().getSerializableExtra(BEAN);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order_add;
    }

    @Override
    public void onClick(View v) {
        // Only the date row and the header's right text use this listener, so any other id does
        // nothing.
        switch (v.getId()){
            case R.id.layDate:
                showDatePickerDialog();
                break;
            case R.id.right_text:
                submit();
                break;
        }
    }

    /**
     * 新增
     */
    private void submit() {
        String date=layDate.getEditStr();
        String num=layNum.getEditStr();
        if (TextUtils.isEmpty(date)){
            showMsg("请选择日期");
            return;
        }
        if (TextUtils.isEmpty(num)){
            showMsg("请填写数量");
            return;
        }
        if (requestBean==null){
            requestBean=new AddOrUpdateCouponBean();
        }
        // The name and state are set on every submit, whatever the incoming bean held.
        requestBean.setName("免单券");
        requestBean.setCouponState(1);
        requestBean.setDeadLine(date);
        // The number input type keeps this to digits; a value too large for int is refused.
        try {
            requestBean.setCouponNum(Integer.parseInt(num));
        } catch (NumberFormatException e) {
            showMsg("请正确填写数量");
            return;
        }
        Api.getShopServiceIml()
                .addOrUpdateCoupon(requestBean,new ProgressSubscriber<IntegerBean>(FreeOrderAddActivity.this, new SubscriberOnNextListener<IntegerBean>() {
                    @Override
                    public void onNext(IntegerBean result) {
                    // Only a positive result closes the screen; zero or less leaves it open with
                    // no message.
                    if (result.getResult()>0){
                        showMsg("免单券设置成功");
                        setResult(RESULT_OK);
                        FreeOrderAddActivity.this.finish();
                    }

                    }
                }));

    }

    private void showDatePickerDialog() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar pickedDate = Calendar.getInstance();
            pickedDate.set(Calendar.YEAR, year);
            pickedDate.set(Calendar.MONTH, month);
            pickedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // pickedDate keeps the current time of day from getInstance. A rejected pick shows a
            // message and leaves the field unchanged.
            if (!DateUtil.isAfterToday(pickedDate)){
                showMsg("期限须在今天之后");
                return;
            }

            // Month and day are zero-padded, and the month is shifted because the picker's months
            // are 0-based: month index 0 and day 7 give "year-01-07", and index 10 and day 15 give
            // "year-11-15".
            layDate.getEditText().setText(String.format("%s-%s-%s", year , month + 1 > 9 ? month + 1 : "0" + (month + 1), dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }


}
