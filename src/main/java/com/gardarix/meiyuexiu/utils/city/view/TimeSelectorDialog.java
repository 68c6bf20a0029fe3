package com.gardarix.meiyuexiu.utils.city.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;

import java.util.ArrayList;

/**
 * Picks an opening and a closing time ("HH:mm", half-hour steps) on two wheels; starts at 09:00
 * and 21:00. Confirm reports both texts, cancel reports nothing chosen.
 */
public class TimeSelectorDialog extends BaseDialog implements View.OnClickListener {

    private WheelView mViewBegin, mViewEnd;

    public OnAddressChangedListener listener;

    public TimeSelectorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        ((TextView) findViewById(R.id.tvTitle)).setText("营业时间");
        mViewBegin = findViewById(R.id.id_province);
        mViewEnd = findViewById(R.id.id_city);
        ArrayList<String> times = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            times.add(String.format("%02d:%02d", i / 2, i % 2 * 30));
        }
        mViewBegin.setData(times);
        mViewEnd.setData(new ArrayList<>(times));
        mViewBegin.setSelected(18);
        mViewEnd.setSelected(42);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            listener.onConfirmed(mViewBegin.getSelectedText(), mViewEnd.getSelectedText());
        } else {
            listener.onCanceled();
        }
    }

    public void setOnAddressChangedListener(OnAddressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressChangedListener {
        void onConfirmed(String begin, String end);

        void onCanceled();
    }
}
