/*
 * Lets the user set a store discount with an end date and submits it to the shop service. init
 * reads the extras that startSelfActivity writes, fills the form when existing data is passed, and
 * attaches the submit handler to the header's right text. The end date comes from a date dialog
 * opened by a row click and written into tv_date, which the submit handler later reads back. On
 * success an event is posted and the screen closes.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.net_retrofit.iml.ShopServiceIml;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.utils.ToastUtils;
import com.gardarix.meiyuexiu.view.HeadView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DiscountSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_date;
    private RelativeLayout rel_data;
    private EditText edit_voucherset;
    private HeadView headView;
    /**
     * enddate and discount hold the passed-in values; s_today holds today's date from DateUtil,
     * used both as the default end date and as the start of the submitted range.
     */
    private String enddate,s_today,discount;
    private boolean hasdata;
    @Override
    protected void init() {
        // When the extra is absent, hasdata defaults to false, so a plain launch shows today as
        // the end date and leaves the discount field empty.
        hasdata=getIntent().getBooleanExtra("hasdata",false);
        enddate=getIntent().getStringExtra("enddate");
        discount=getIntent().getStringExtra("discount");
        edit_voucherset=(EditText)findViewById(R.id.edit_voucherset);
        rel_data=(RelativeLayout)findViewById(R.id.rel_data);
        rel_data.setOnClickListener(this);
        tv_date=(TextView)findViewById(R.id.tv_date);
        headView=(HeadView)findViewById(R.id.headView);
        s_today= DateUtil.getToday();
        tv_date.setText(s_today);
        if(hasdata){
            // A passed end date with exactly one space, such as a date followed by a time, keeps
            // only the part before the space; any other value is shown unchanged.
            if(enddate.split(" ").length==2){
                enddate=enddate.split(" ")[0];
            }
            tv_date.setText(enddate);
            edit_voucherset.setText(discount);
        }
        headView.setRightTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newDiscount=edit_voucherset.getText().toString();
                if(TextUtils.isEmpty(newDiscount)){
                    ToastUtils.s("请输入折扣");
                    return;
                }
                // The input is formatted by DecimaStringFormat before both the range check and the
                // request, so the value checked is the same value that is sent.
                newDiscount= DecimaStringFormat.DecimaFirstFormat(newDiscount);

                double discountValue=Double.parseDouble(newDiscount);
                // Both ends are inclusive: 5 and 10 pass, while 4.9 and 10.5 are refused with a
                // message.
                if(discountValue>10||discountValue<5){
                    ToastUtils.s("折扣范围:请输入在5到10之间");
                    return;
                }
                ShopServiceIml activityServiceIml= Api.getShopServiceIml();
                int leaderId= MyApplication.getLeaderId();
                // The range starts at midnight today and ends at midnight on the chosen date, read
                // from tv_date as it is displayed.
                String s_startime=s_today+" "+"00:00:00";
                String s_endime=tv_date.getText().toString()+" 00:00:00";
                // Along with the discount, the request sends the constant 2, three "0.0" strings
                // and the built start and end times; the subscriber is created with false as its
                // first argument.
                activityServiceIml.AddStoreActivity(leaderId,
                        2, newDiscount, "0.0","0.0","0.0",
                        s_startime,
                        s_endime,
                        DiscountSetActivity.this,
                        new ProgressSubscriber<NetBaseBean>(false, DiscountSetActivity.this, new SubscriberOnNextListener<NetBaseBean>() {
                            @Override
                            public void onNext(NetBaseBean netBaseBean) {
                                ToastUtils.s("提交成功");
                                // Event code 687 is posted on the default EventBus before finish,
                                // so subscribers elsewhere learn that the discount was saved.
                                EventBus.getDefault().post(new MessageEvent(687));
                                finish();
                            }
                        }));

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discountset;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rel_data:
                // The dialog always opens on the current date, not on the date already shown in
                // tv_date.
                showDatePickerDialog(this, tv_date, Calendar.getInstance());
                break;
        }
    }
    public static void startSelfActivity(Context context, boolean hasdata,String enddate,String discount) {
        Intent intent = new Intent(context, DiscountSetActivity.class);
        intent.putExtra("hasdata",hasdata);
        intent.putExtra("enddate",enddate);
        intent.putExtra("discount",discount);
        context.startActivity(intent);
    }
    /**
     * The method is static and uses no activity state; the picked date is written straight into
     * the given TextView.
     */
    public static void showDatePickerDialog(Context c, final TextView textView, Calendar selectedDate) {
        DatePickerDialog dialog = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                    // DatePicker months are zero-based, so one is added first; month and day are
                    // then padded to two digits, so month index 2 and day 5 become "-03-05".
                    m++;
                    textView.setText(y + "-" + (m > 9 ? m : "0" + m) + "-" + (d > 9 ? d : "0" + d));
            }
        }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
