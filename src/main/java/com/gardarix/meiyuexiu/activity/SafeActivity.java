/*
 * Shows an account security screen whose rows are filled from MyApplication.userInfoBean. Three
 * rows are always hidden, and only the password row reacts to a click, by opening a React Native
 * page for changing the password.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;

public class SafeActivity extends BaseActivity implements View.OnClickListener {


    CommonOptionEdit layName, layPhone, layPasswordSet, layNameAuth, layBank, layBindWX;

    @Override
    protected void init() {
        layName = findViewById(R.id.layName);
        layPhone = findViewById(R.id.layPhone);
        layPasswordSet = findViewById(R.id.layPasswordSet);
        layNameAuth = findViewById(R.id.layNameAuth);
        layBank = findViewById(R.id.layBank);
        layBindWX = findViewById(R.id.layBindWX);

        //初始化数据
        if (MyApplication.userInfoBean != null) {
            layName.initData("账户名", "", MyApplication.userInfoBean.name, 0, true);
            layPhone.initData("绑定号码", "", MyApplication.userInfoBean.userName, 0, true);
            layPasswordSet.initData("密码设置", "", null, R.drawable.icon_click_tag, false);
            layNameAuth.initData("实名认证", "未认证", "", R.drawable.icon_click_tag, true);
            layBank.initData("银行卡", "", "", R.drawable.icon_click_tag, true);
            layBindWX.initData("绑定微信", "", "", R.drawable.icon_click_tag, false);

            layName.setClickModel(true);
            layPhone.setClickModel(true);
            layPasswordSet.setClickModel(true);
            layNameAuth.setClickModel(true);
            layBank.setClickModel(true);
            layBindWX.setClickModel(true);
        }


        // Hidden whether or not user data exists.
        layNameAuth.setVisibility(View.GONE);
        layBank.setVisibility(View.GONE);
        layBindWX.setVisibility(View.GONE);

        // Only this row gets a listener; the other rows have click mode set but nothing handles
        // their clicks here.
        layPasswordSet.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layPasswordSet:
                // Opens PreLoaderReactNativeActivity with two string extras: a JSON payload
                // carrying the page title, and a page key taken from MyNativeModule.Companion that
                // selects the password page.
                Intent intent = new Intent(this, PreLoaderReactNativeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"title\":\"修改密码\"}");
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getFIND_PASSWORD());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
