/*
 * Shows a two-wheel dialog for picking a year and a month, and reports the pick through a
 * listener. onCreate inflates dialog_time, finds the wheels and buttons, fills the wheels and then
 * sets default picks. Each wheel's endSelect callback overwrites the matching field as the user
 * settles on a row. Confirm and cancel both dismiss the dialog first, then call the listener if
 * one is set; confirm passes the last stored year and month text.
 */
package com.gardarix.meiyuexiu.utils.city.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DateSelectorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The year wheel and the month wheel stay null until setUpViews runs from onCreate.
     */
    private WheelView mViewBegin, mViewEnd;

    private TextView tvCancel, tvConfirm;

    public DateSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DateSelectorDialog(Context context){
        super(context);
    }

    /**
     * Public and may stay null, so onClick checks it before each callback.
     */
    public OnAddressChangedListener listener;

    /**
     * 选中的年份
     */
    protected String timeBegin;
    /**
     * 选中的月份
     */
    protected String timeEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        // The views must be found first, because setUpListener attaches handlers to the button
        // fields.
        setUpViews();
        setUpListener();
    }

    private void setUpViews() {
        mViewBegin = findViewById(R.id.id_province);
        mViewEnd = findViewById(R.id.id_city);
        tvCancel = findViewById(R.id.btn_cancel);
        tvConfirm = findViewById(R.id.btn_confirm);
        initDateSelectViews();
    }

    private void setUpListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                if(listener != null)
                    listener.onCanceled();
                break;
            case R.id.btn_confirm:
                // The dialog is dismissed before the callback runs, which gets the strings held
                // now: "3月" as the month if the month wheel was never moved.
                dismiss();
                if(listener != null)
                    listener.onConfirmed(timeBegin, timeEnd);
                break;
        }
    }

    private void initDateSelectViews() {
        mViewBegin.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                timeBegin = text;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        mViewEnd.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                timeEnd = text;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        setDefaultData();
        // Defaults apply even if the wheels are never scrolled; they match the wheels' initial
        // row (index 2): two years back and month 3.
        timeBegin = (Calendar.getInstance().get(Calendar.YEAR) - 2) + "年";
        timeEnd = 3 + "月";
    }

    /**
     * Builds the year labels newest first, so for a current year Y the twenty rows run Y年, (Y-1)年
     * down to (Y-19)年; the months are the fixed labels 1月 to 12月.
     */
    private void setDefaultData() {
        ArrayList<String> listYear = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0;i<20;i++){
            listYear.add((year - i) + "年");
        }
        ArrayList<String> listMonth = new ArrayList<>();
        listMonth.add(1 + "月");
        listMonth.add(2 + "月");
        listMonth.add(3 + "月");
        listMonth.add(4 + "月");
        listMonth.add(5 + "月");
        listMonth.add(6 + "月");
        listMonth.add(7 + "月");
        listMonth.add(8 + "月");
        listMonth.add(9 + "月");
        listMonth.add(10 + "月");
        listMonth.add(11 + "月");
        listMonth.add(12 + "月");
        mViewBegin.setData(listYear);
        mViewEnd.setData(listMonth);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnAddressChangedListener(OnAddressChangedListener listener) {
        // Replaces any earlier listener; passing null turns off both callbacks, since onClick
        // checks for null before calling.
        this.listener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnAddressChangedListener {
        // 点击确定返回
        void onConfirmed(String timeBegin, String timeEnd);
        // 点击取消返回
        void onCanceled();
    }

}
