/*
 * Runs account registration: it checks the phone, password and SMS code, asks for WeChat
 * authorization, and then posts the registration with the WeChat unionid and the JPush
 * registration ID. The verify button sends an SMS code and turns into a 60-second countdown driven
 * by a Timer. The register button does not call the server itself. It stores the inputs in fields
 * and opens the WeChat dialog. Confirming leads to clickWechatLogin, whose result reaches
 * mAuthListener.onComplete, which calls register(). On success, register() saves the tokens and
 * opens SelectRoleActivity.
 */
package com.gardarix.meiyuexiu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.activity.newhaird.SelectRoleActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.LoginBean;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    private EditText etSms;
    private TextView btnVerify;
    private TextView btnRegister;
    /**
     * Set only when the register button passes validation, and read later by register() when the
     * auth callback arrives, so they hold the values from the last register tap.
     */
    String phoneStr, passwordStr, smsStr;
    /**
     * A new Timer is created on each successful SMS send. times counts its one-second ticks and is
     * reset to 0 when the countdown ends.
     */
    Timer mTimer;
    int times = 0;

    /**
     * Shared by doOauthVerify and getPlatformInfo in clickWechatLogin. Only onComplete acts; the
     * other callbacks do nothing.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        String errorTips = "微信授权失败";

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null or empty data map shows the failure tip and skips registration entirely.
            if (data == null || data.isEmpty()) {
                showMsg(errorTips);
                return;
            }

            //获取了数据，返回结果
            String result = "";
            for (String key : data.keySet()
                    ) {
                result += key + " : " + data.get(key) + "\n";
            }
            // Map.get returns null when the "unionid" key is absent, so register() is then called
            // with a null WeChat value.
            register(data.get("unionid"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void init() {
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        etSms = findViewById(R.id.etSms);
        btnVerify = findViewById(R.id.btnVerify);
        btnRegister = findViewById(R.id.btnRegister);
        btnVerify.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVerify:
                String phone = etPhone.getText().toString().trim();
                // Only the length of the trimmed text is checked, not that it is digits; a
                // 10-character entry shows the tip and no request is sent.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showMsg("请输入11位手机号码");
                    return;
                }

                // The countdown starts in onNext, so it begins only after the send request
                // returns.
                Api.getUserServiceIml().sendSmsForRegister(phone, new ProgressSubscriber(this, new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        showMsg("发送验证码成功，请注意查收");
                        mTimer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                /*定时器执行的方法*/
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread through runOnUiThread, so times
                                        // and the button are touched only there. The first tick
                                        // gives times=1 and "59s再次发送"; the 60th tick gives
                                        // times=60, which resets the state.
                                        times++;
                                        String s = (60 - times) + "s再次发送";
                                        if ((times) == 60) {
                                            times = 0;
                                            btnVerify.setEnabled(true);
                                            // Stops further ticks. A Timer cannot be reused after
                                            // cancel, so the next send builds a new one.
                                            mTimer.cancel();
                                            s = "获取验证码";
                                        }
                                        btnVerify.setText(s);
                                    }
                                });
                            }
                        };
                        // Disabled before scheduling so the button cannot trigger another send
                        // while the countdown runs.
                        btnVerify.setEnabled(false);
                        // The first tick comes after 1000 ms and the rest every 1000 ms, so the
                        // button is back after about 60 seconds.
                        mTimer.schedule(task, 1000, 1000);
                    }
                }));
                break;
            case R.id.btnRegister:

                phoneStr = etPhone.getText().toString().trim();
                passwordStr = etPassword.getText().toString().trim();
                smsStr = etSms.getText().toString().trim();

                if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
                    showMsg("请输入11位手机号码");
                    return;
                }
                // Trimmed length must be 6 to 10 inclusive: 5 characters are rejected and 10 are
                // accepted.
                if (TextUtils.isEmpty(passwordStr) || (passwordStr.length() < 6 || passwordStr.length() > 10)) {
                    showMsg("请设置6-10位长度密码");
                    return;
                }

                if (TextUtils.isEmpty(smsStr)) {
                    showMsg("请输入短信验证码");
                    return;
                }

                // Registration continues asynchronously through the dialog and WeChat auth, not
                // here.
                bindWX();
                break;
        }
    }

    /**
     * Sends the JPush registration ID, the stored phone, SMS code and password, and wxStr. When
     * success is true it prefixes "bearer " to the access token and keeps it in
     * MyApplication.Token and under Hawk "token". The refresh token is kept only in memory. When
     * success is false nothing happens.
     */
    private void register(String wxStr) {
        Api.getUserServiceIml().leaderRegisterAsync(
                JPushInterface.getRegistrationID(this),
                phoneStr, smsStr, passwordStr, wxStr, this,
                new ProgressSubscriber<ZXBean<LoginBean>>(this,
                        new SubscriberOnNextListener<ZXBean<LoginBean>>() {
                            @Override
                            public void onNext(ZXBean<LoginBean> loginBeanZXBean) {
                                if (loginBeanZXBean.success) {
                                    MyApplication.Token = "bearer " + loginBeanZXBean.getResult().getAccess_token();
                                    // Reads the phone field again instead of phoneStr, so an edit
                                    // made after the tap is what gets saved.
                                    Hawk.put("username", etPhone.getText().toString().trim());
                                    MyApplication.REFRESH_TOKEN = loginBeanZXBean.getResult().getRefresh_token();
                                    Hawk.put("token", MyApplication.Token);
                                    //跳转角色选择
                                    startActivity(SelectRoleActivity.class);
                                }
                            }
                        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null if no SMS was ever sent. Cancelling stops ticks that would otherwise
        // touch the button after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    /**
     * The dialog is not cancelable, so the user must press one of the buttons. Refusing opens a
     * second prompt rather than ending the flow.
     */
    private void bindWX() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("微信授权");
        dialog.setTips("共享惠将申请获取你的公开信息（昵称头像等）");
        dialog.setBtnCancelText("拒绝");
        dialog.setBtnConfirmText("确认授权");
        dialog.setCallBack(new SimpleConfirmDialog.CallBack() {
            @Override
            public void onCancel() {
                refusedBindWX();
            }

            @Override
            public void onConfirm() {
                clickWechatLogin();
            }

        });
        dialog.show();
    }

    /**
     * Second chance to authorize. Its refuse button does nothing, which leaves the user on the
     * form without registering.
     */
    private void refusedBindWX() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setTitle("微信授权");
        dialog.setTips("拒绝授权将无法注册");
        dialog.setBtnCancelText("拒绝");
        dialog.setBtnConfirmText("确认授权");
        dialog.setCallBack(new SimpleConfirmDialog.CallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                clickWechatLogin();
            }

        });
        dialog.show();
    }

    /**
     * 点击微信登录
     */
    private void clickWechatLogin() {
        UMShareAPI umAuthAPI = UMShareAPI.get(this);
        // When already authorized, only the profile is fetched; otherwise the OAuth flow runs.
        // Both report to mAuthListener.
        boolean authorized = umAuthAPI.isAuthorize(this, SHARE_MEDIA.WEIXIN);
        if (!authorized) {
            UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        }
    }
}
