/*
 * Collects a discount coupon's name, discount, deadline, count, hand-out way and linked goods,
 * then checks them one by one in submit before posting. The deadline comes from a date dialog that
 * writes a year-month-day string into a field the user cannot type into. The goods ids come back
 * from GoodsSelectActivity into selectIds. checkMethod sets getType when one of the two hand-out
 * options is tapped. When the server returns a positive coupon id, a second request links the
 * chosen goods to that id, and only after that does the screen close with RESULT_OK.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.IntegerBean;
import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateCouponBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.HeadView;

import java.util.Calendar;

public class VouchersAddActivity extends BaseActivity implements View.OnClickListener {
    HeadView headView;
    CommonOptionEdit layName, layZhe, layDate, layNum, laySelect;

    /**
     * 获取方式
     * 1,领取；2，赠送
     */
    int getType = 1;

    /**
     * Built fresh on each submit that passes every check, so no value from an earlier attempt
     * carries over.
     */
    AddOrUpdateCouponBean requestBean;

    /**
     * Holds the comma-joined ids returned by the goods picker. submit refuses to send while it is
     * still empty.
     */
    String selectIds = "";

    TextView tv_customer_get, tv_customer_set;

    @Override
    protected void init() {
        headView = (HeadView) findViewById(R.id.headView);
        layName = (CommonOptionEdit) findViewById(R.id.layName);
        layZhe = (CommonOptionEdit) findViewById(R.id.layZhe);
        layDate = (CommonOptionEdit) findViewById(R.id.layDate);
        layNum = (CommonOptionEdit) findViewById(R.id.layNum);
        laySelect = (CommonOptionEdit) findViewById(R.id.laySelect);
        tv_customer_get = (TextView) findViewById(R.id.tv_customer_get);
        tv_customer_set = (TextView) findViewById(R.id.tv_customer_set);

        //券名称
        layName.initData("券名称", "请填写折扣券名称", null, 0, true);
        layZhe.initData("券折扣", "请填写", "折", 0, true);
        layZhe.setInputDouble();
        layDate.initData("有效期", null, null, R.drawable.icon_click_tag, true);
        // Disabling the text box leaves the date dialog as the only way to fill the deadline, so
        // its format is always the one built in onDateSet.
        layDate.getEditText().setEnabled(false);
        layNum.initData("数量", "请填写", null, 0, false);
        // This only limits the keyboard to digits, so submit still has to parse the count and
        // refuse values too large for an int.
        layNum.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        laySelect.initData("选择指定商品", null, null, R.drawable.icon_click_tag, false);
        laySelect.getEditText().setEnabled(false);
        headView.setRightTextOnClick(this);
        layDate.setOnClickListener(this);
        tv_customer_get.setOnClickListener(this);
        tv_customer_set.setOnClickListener(this);
        laySelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layDate:
                showDatePickerDialog();
                break;
            case R.id.right_text:
                submit();
                break;
            case R.id.tv_customer_get:
                checkMethod(true);
                break;
            case R.id.tv_customer_set:
                checkMethod(false);
                break;
            case R.id.laySelect:
                // Request code 22 is the one onActivityResult checks before it reads the selected
                // ids.
                startActivityForResult(GoodsSelectActivity.class, 22, null);
                break;
        }
    }

    private void submit() {
        String name = layName.getEditStr();
        String zhe = layZhe.getEditStr();
        String date = layDate.getEditStr();
        String num = layNum.getEditStr();
        String deZhe = "";
        if (TextUtils.isEmpty(name)) {
            showMsg("请填写折扣券名称");
            return;
        }
        if (TextUtils.isEmpty(zhe)) {
            showMsg("请填写券折扣");
            return;
        }
        // Parsing first makes non-numeric text fall into the same catch as an out-of-range value,
        // so both show one message.
        try {
            double discount = Double.parseDouble(zhe);
            deZhe = DecimaStringFormat.deleteZero(DecimaStringFormat.DecimaTFormat(zhe));
            // Both bounds are exclusive, so 8.5 passes while 0 and 10 are refused. deZhe is
            // formatted before this check but is only used after it passes.
            if (discount <= 0 || discount >= 10) {
                throw new Exception();
            }
        } catch (Exception e) {
            showMsg("请正确填写券折扣");
            return;
        }

        if (TextUtils.isEmpty(date)) {
            showMsg("请选择有效期");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            showMsg("请填写数量");
            return;
        }

        if (TextUtils.isEmpty(selectIds)) {
            showMsg("请选择指定商品");
            return;
        }

        requestBean = new AddOrUpdateCouponBean();
        requestBean.setName(name);

        // The value sent is parsed from the formatted string deZhe, not from the raw input.
        requestBean.setDisNum(Double.parseDouble(deZhe));
        requestBean.setDeadLine(date);
        // The number input type only limits the entry to digits, not its size, so a count too
        // large for an int is refused here.
        try {
            requestBean.setCouponNum(Integer.parseInt(num));
        } catch (NumberFormatException e) {
            showMsg("请正确填写数量");
            return;
        }
        requestBean.setSendWay(getType);
        requestBean.setCouponState(1);
        requestBean.setLeaderId(MyApplication.getLeaderId());
        Api.getShopServiceIml().addOrUpdateCoupon(requestBean,
                new ProgressSubscriber<>(this, new SubscriberOnNextListener<IntegerBean>() {
                    @Override
                    public void onNext(IntegerBean bean) {
                        // Goods are linked only when the returned id is positive. Otherwise this
                        // callback shows nothing and the screen stays open.
                        if (bean.getResult() > 0) {
                            //添加折扣券与商品的关系
                            Api.getShopServiceIml().addCouponRelation(bean.getResult(), selectIds,
                                    new ProgressSubscriber<>(VouchersAddActivity.this, new SubscriberOnNextListener<CommonBean>() {
                                        @Override
                                        public void onNext(CommonBean bean) {
                                            showMsg("添加折扣券成功");
                                            // RESULT_OK is set only after both requests have
                                            // succeeded.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }));
                        }
                    }
                }));
    }

    /**
     * 选择日期
     */
    private void showDatePickerDialog() {    // 日期选择对话框
        // The dialog opens on today's year, month and day.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The time of day is still the current time.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A rejected day leaves the field unchanged, so an earlier valid deadline is kept.
                if (!DateUtil.isAfterToday(calendar)) {
                    showMsg("期限须在今天之后");
                    return;
                }
                EditText editText = layDate.getEditText();
                // The picker gives zero-based months, hence the +1. Single digits are padded, so
                // month index 2 and day 5 become "03" and "05".
                editText.setText(year + "-"
                        + ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
                        + (dayOfMonth > 9 ? dayOfMonth : ("0" + dayOfMonth)));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    private void checkMethod(boolean get) {
        // True stores 1 and false stores 2, and submit sends whichever value is current.
        getType = get ? 1 : 2;
        // The chosen option gets color_486EF9 and the reduvo_blue icon, while the other gets
        // color_D8D8D8 and reduvo_white.
        tv_customer_get.setTextColor(getResources().getColor(get ? R.color.color_486EF9 : R.color.color_D8D8D8));
        tv_customer_set.setTextColor(getResources().getColor(get ? R.color.color_D8D8D8 : R.color.color_486EF9));

        tv_customer_get.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(get ? R.drawable.reduvo_blue : R.drawable.reduvo_white),
                null,
                null,
                null);

        tv_customer_set.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(get ? R.drawable.reduvo_white : R.drawable.reduvo_blue),
                null,
                null,
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selectIds and label as they were.
        if (resultCode == RESULT_OK && requestCode == 22) {
            selectIds = data.getStringExtra(GoodsSelectActivity.SELECT_IDS);
            // The count is the number of comma-separated parts, so "12,15,20" shows 3.
            laySelect.setRightText("已选" + selectIds.split(",").length + "件商品");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vouchers_add;
    }
}
