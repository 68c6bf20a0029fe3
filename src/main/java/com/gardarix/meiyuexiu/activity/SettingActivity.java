package com.gardarix.meiyuexiu.activity;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;

/**
 * Settings: signing out clears the session and opens the login screen.
 */
public class SettingActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // Clear the session and open login first, then close settings.
        findViewById(R.id.btnLogout).setOnClickListener(v -> {
            reLogin();
            finish();
        });
    }
}
