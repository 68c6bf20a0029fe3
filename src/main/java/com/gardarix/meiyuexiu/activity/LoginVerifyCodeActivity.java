/*
 * Adds login by SMS code on top of LoginActivity, reusing its phone field, phone number and login
 * request. init runs the parent's setup first, then wires the code field and the send button into
 * the same click handler. A tap on the send button asks the server for a code. A tap on the login
 * button passes the typed code to requestLogin. Any other view goes to LoginActivity's own
 * handling.
 */
package com.gardarix.meiyuexiu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;

/**
 * Login with a code sent by SMS to the phone; the other links work as on the password login.
 */
public class LoginVerifyCodeActivity extends LoginActivity {
    private EditText etCode;
    private TextView btnSendCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    protected void init() {
        super.init();
        etCode = findViewById(R.id.etCode);
        btnSendCode = findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The phone number is read again on every click, before the switch, so both branches and
        // super.onClick in the default case see the current text.
        phoneNum = user_phone_et.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnSendCode:
                // Only the length is checked, so any 11 characters pass here.
                if (phoneNum.length() != 11) {
                    showMsg("请输入11位手机号码");
                    return;
                }
                Api.getUserServiceIml().sendSmsForLogin(phoneNum, new ProgressSubscriber<>(this, new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        showMsg("发送验证码成功，请注意查收");
                        // Only a successful reply disables the button; the posted runnable enables
                        // it again after 60000 ms, which is 60 seconds.
                        btnSendCode.setEnabled(false);
                        btnSendCode.postDelayed(() -> btnSendCode.setEnabled(true), 60000);
                    }
                }));
                break;
            case R.id.login_btn:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(code)) {
                    showMsg("请输入手机号与验证码");
                    return;
                }
                requestLogin(code, null);
                break;
            case R.id.tv_change_login:
                // Finishing this screen after opening the password login keeps the two login
                // screens from stacking.
                startActivity(LoginActivity.class);
                finish();
                break;
            default:
                super.onClick(view);
        }
    }
}
