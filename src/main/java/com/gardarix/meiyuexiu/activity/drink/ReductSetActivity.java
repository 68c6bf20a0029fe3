/*
 * Edits the shop's full-reduction promotion (the spend threshold, the amount off, the cap and the
 * end date), submits it, and tells the promotion screen to refresh. startSelfActivity packs the
 * current values into extras. init reads them, prefills the fields when hasdata is set, and wires
 * the header's right-hand text as the submit action. Submission sends type 1 with a discount of
 * "0.0", starting today at midnight and ending at midnight of the chosen date. On success it posts
 * MessageEvent 687 so ReductDiscountActivity reloads, then closes.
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
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.utils.ToastUtils;
import com.gardarix.meiyuexiu.view.HeadView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ReductSetActivity extends BaseActivity implements View.OnClickListener {
    private HeadView headView;
    private TextView tv_date;
    private EditText edit_reduct1;
    private EditText edit_reduct2;
    private EditText edit_top;
    private RelativeLayout rel_data;
    /**
     * True when the caller passes an existing type 1 promotion; only then are the string extras
     * below used to prefill the form.
     */
    private boolean hasdata;
    private String enddate;
    private String max;
    private String min;
    private String top;


    @Override
    public int getLayoutId() {
        return R.layout.activity_reductset;
    }

    @Override
    protected void init() {
        hasdata = getIntent().getBooleanExtra("hasdata", false);
        enddate = getIntent().getStringExtra("enddate");
        max = getIntent().getStringExtra("max");
        min = getIntent().getStringExtra("min");
        top = getIntent().getStringExtra("top");
        rel_data = (RelativeLayout) findViewById(R.id.rel_data);
        rel_data.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The date field starts at today's date, so the empty-date check on submit fires only if
        // that text is blank.
        String today = DateUtil.getToday();

        tv_date.setText(today);
        edit_reduct1 = (EditText) findViewById(R.id.edit_reduct1);
        edit_reduct2 = (EditText) findViewById(R.id.edit_reduct2);
        edit_top = (EditText) findViewById(R.id.edit_top);
        headView = (HeadView) findViewById(R.id.headView);
        if (hasdata) {//处理一下原有数据
            // An end time made of a date and a time separated by one space is cut to the date
            // part. Submit appends ' 00:00:00' itself, so a full timestamp would end up carrying
            // two times.
            if (enddate.split(" ").length == 2) {//如果但如果是标准时间 那么处理成年月日的时间
                enddate = enddate.split(" ")[0];
            }
            tv_date.setText(enddate);
            edit_reduct1.setText(max);
            edit_reduct2.setText(min);
            edit_top.setText(top);
        }
        headView.setRightTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: date, then the reduction pair, then the cap. The first
                // failure shows its toast and stops. Only emptiness is checked, and the values are
                // sent exactly as typed.
                String date = tv_date.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    ToastUtils.s("请选择有效期");
                    return;
                }
                String maxNum = edit_reduct1.getText().toString();
                String minNum = edit_reduct2.getText().toString();
                if (TextUtils.isEmpty(maxNum) || TextUtils.isEmpty(minNum)) {
                    ToastUtils.s("请输入满减");
                    return;
                }
                String topNum = edit_top.getText().toString();
                if (TextUtils.isEmpty(topNum)) {
                    ToastUtils.s("请输入最高封顶");
                    return;
                }
                // The start is today's date and the end is the chosen date, both sent with '
                // 00:00:00' appended.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Api.getShopServiceIml().AddStoreActivity(MyApplication.getLeaderId(), 1, "0.0", maxNum, minNum, topNum
                        , format.format(new Date()) + " 00:00:00", date + " 00:00:00"
                        , ReductSetActivity.this, new ProgressSubscriber<>(true, ReductSetActivity.this
                                , new SubscriberOnNextListener<NetBaseBean>() {
                            @Override
                            public void onNext(NetBaseBean bean) {
                                ToastUtils.s("提交成功");
                                // Code 687 must match the check in
                                // ReductDiscountActivity.receiveMsgEvent, or that screen would
                                // keep showing the old promotion.
                                EventBus.getDefault().post(new MessageEvent(687));
                                finish();
                            }
                        }));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_data:
                // The picker opens on the current date, not on the date already shown in tv_date.
                showDatePickerDialog(ReductSetActivity.this, tv_date, Calendar.getInstance());
                break;
        }
    }

    /**
     * Passing false with empty strings opens a blank form. When hasdata is true, enddate must be
     * non-null because init splits it.
     */
    public static void startSelfActivity(Context context, boolean hasdata, String enddate, String max, String min, String top) {
        Intent intent = new Intent(context, ReductSetActivity.class);
        intent.putExtra("hasdata", hasdata);
        intent.putExtra("enddate", enddate);
        intent.putExtra("max", max);
        intent.putExtra("min", min);
        intent.putExtra("top", top);
        context.startActivity(intent);
    }

    public static void showDatePickerDialog(Context context, final TextView tv,
                                            Calendar calendar) {
        DatePickerDialog dialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Month and day are padded
                        // to two digits, so month index 2 with day 9 gives '-03-09', while day 10
                        // stays '10'.
                        tv.setText(year
                                + "-"
                                + ((monthOfYear + 1) > 9 ? (monthOfYear + 1)
                                : ("0" + (monthOfYear + 1)))
                                + "-"
                                + (dayOfMonth > 9 ? dayOfMonth
                                : ("0" + dayOfMonth)));
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


}
