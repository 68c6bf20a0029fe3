package com.gardarix.meiyuexiu.utils.city.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gardarix.meiyuexiu.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Province / city / district picker over res/raw/address.json
 * ([{name, city: [{name, area: [..]}]}]). Choosing a province or city refills the wheels below it
 * from their first entry.
 */
public class AddressSelectorDialog extends BaseDialog implements View.OnClickListener {
    private WheelView wvProvince, wvCity, wvArea;
    private JSONArray provinces;
    private AddressDialog.OnAddressChangedListener listener;

    public AddressSelectorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address);
        wvProvince = findViewById(R.id.id_province);
        wvCity = findViewById(R.id.id_city);
        wvArea = findViewById(R.id.id_district);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        try {
            provinces = new JSONArray(readData());
        } catch (IOException | JSONException e) {
            provinces = new JSONArray();
        }
        wvProvince.setData(names(provinces));
        wvProvince.setSelected(0);
        showCities();
        wvProvince.setOnSelectListener(new Selected() {
            @Override
            public void endSelect(int id, String text) {
                showCities();
            }
        });
        wvCity.setOnSelectListener(new Selected() {
            @Override
            public void endSelect(int id, String text) {
                showAreas();
            }
        });
    }

    private String readData() throws IOException {
        try (InputStream in = getContext().getResources().openRawResource(R.raw.address)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static ArrayList<String> names(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(o == null ? array.optString(i) : o.optString("name"));
        }
        return list;
    }

    private JSONArray cities() {
        JSONObject province = provinces.optJSONObject(wvProvince.getSelected());
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    private void showCities() {
        wvCity.setData(names(cities()));
        wvCity.setSelected(0);
        showAreas();
    }

    private void showAreas() {
        JSONArray cities = cities();
        JSONObject city = cities == null ? null : cities.optJSONObject(wvCity.getSelected());
        wvArea.setData(names(city == null ? null : city.optJSONArray("area")));
        wvArea.setSelected(0);
    }

    public void setOnAddressChangedListener(AddressDialog.OnAddressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            String province = wvProvince.getSelectedText();
            String city = wvCity.getSelectedText();
            String area = wvArea.getSelectedText();
            listener.onConfirmed(province, city, area, province + city + area);
        } else {
            listener.onCanceled();
        }
    }

    private abstract static class Selected implements WheelView.OnSelectListener {
        @Override
        public void selecting(int id, String text) {
        }
    }
}
