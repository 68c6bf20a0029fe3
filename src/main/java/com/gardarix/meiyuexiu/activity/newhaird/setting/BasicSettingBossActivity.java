/*
 * Offers two ways into BasicSettingActivity: global settings, marked by "commonKey" true, or
 * settings for one shop, named by "leaderId". For one shop, a boss with a single shop gets its
 * leader id from MyApplication. Otherwise a React Native page, chosen through MyNativeModule's
 * page key, is started with request code 1. The picked shop comes back in onActivityResult as a
 * JSON string under "result" and is then forwarded to BasicSettingActivity.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicSettingBossActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layAll;
    private LinearLayout laySingle;

    @Override
    protected void init() {
        layAll = (LinearLayout) findViewById(R.id.layAll);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);
        layAll.setOnClickListener(this);
        laySingle.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_basic_setting_boss;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layAll://设置全局
                bundle.putBoolean("commonKey", true);
                startActivity(BasicSettingActivity.class,bundle);
                break;
            case R.id.laySingle://设置单个门店
                // With a single shop there is nothing to choose, so the picker page is skipped and
                // the stored leader id is used directly.
                if (MyApplication.isBossOnlyOneShop()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("leaderId", MyApplication.getLeaderId());
                    startActivity(BasicSettingActivity.class, bundle1);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getApplyOrSelectShop());
                    // Request code 1 must match the check in onActivityResult, or the chosen shop
                    // would be ignored.
                    startActivityForResult(PreLoaderReactNativeActivity.class, 1, bundle2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of RESULT_OK for request 1 is handled; a cancelled picker opens nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {//选择门店回调
            // The result is read as JSON such as {"leaderId": 12}, which gives leaderId 12 below.
            String result = data.getStringExtra("result");
            // A null or empty result means no shop came back, so no settings screen opens.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // If the JSON cannot be parsed or lacks "leaderId", the exception is only printed,
            // leaderId stays 0 and BasicSettingActivity still opens with 0.
            int leaderId = 0;
            try {
                leaderId = new JSONObject(result).getInt("leaderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("leaderId", leaderId);
            startActivity(BasicSettingActivity.class, bundle);
        }
    }
}
