/*
 * Signs a user in by phone and password or by WeChat authorization through UMShareAPI, and both
 * paths end in doLogin. onClick trims the inputs into phoneNum and password, then requestLogin
 * posts them with the JPush registration ID. The WeChat listener instead passes openid and
 * access_token to wxLoginNet. doLogin saves the tokens to MyApplication's static fields and to
 * Hawk, then requests the leader profile, and loginSuccess runs only after that reply. phoneNum is
 * assigned only on the password path, yet doLogin stores it as the remembered username on both
 * paths.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.ActivitiesManager;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.LoginBean;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.reactnative.MyNativeModule;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    protected EditText user_phone_et, user_pwd_et;
    protected TextView tv_change_login, tv_forget_pwd, btnRegister, login_fast_btn;
    protected Button login_btn;
    protected String phoneNum;//登陆的手机号
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        user_phone_et = findViewById(R.id.user_phone_et);
        user_pwd_et = findViewById(R.id.user_pwd_et);
        tv_change_login = findViewById(R.id.tv_change_login);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        btnRegister = findViewById(R.id.btnRegister);

        login_btn = findViewById(R.id.login_btn);
        login_fast_btn = findViewById(R.id.login_fast_btn);

        login_btn.setOnClickListener(this);
        tv_change_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        login_fast_btn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // Prefills the phone field with the username doLogin saved to Hawk after the last
        // successful login; the field is left as is when none is stored.
        String username = Hawk.get("username");

        if (!TextUtils.isEmpty(username))
            user_phone_et.setText(username);

        // Clears any stored WeChat authorization each time the screen starts, so clickWechatLogin
        // normally goes through doOauthVerify instead of reusing an earlier grant.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
    }

    @Override
    public void onClick(View view) {
        Intent it;
        switch (view.getId()) {
            case R.id.btnRegister:
                startActivity(RegisterActivity.class);
                break;
            case R.id.login_btn:
                phoneNum = user_phone_et.getText().toString().trim();
                password = user_pwd_et.getText().toString().trim();

                // Both values are trimmed first, so a whitespace-only entry counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
                    showMsg("请输入用户名与密码");
                    return;
                }

                // The password path sends no verification code, and requestLogin takes the phone
                // number from the phoneNum field rather than from a parameter.
                requestLogin(null,password);

                break;

            case R.id.login_fast_btn:    //快速登录
                clickWechatLogin();
                break;
            case R.id.tv_forget_pwd:
                it = new Intent(this, PreLoaderReactNativeActivity.class);
                Bundle bundle = new Bundle();
                // The React Native page receives a JSON string with its title under the DATA key
                // and the find-password page name under the PAGE key.
                bundle.putString(MyNativeModule.Companion.getDATA(), "{\"title\":\"找回密码\"}");
                bundle.putString(MyNativeModule.Companion.getPAGE(), MyNativeModule.Companion.getFIND_PASSWORD());
                it.putExtras(bundle);
                startActivity(it);
                break;
            case R.id.tv_change_login:
                startActivity(LoginVerifyCodeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * phoneNum must be set before this call. The ProgressSubscriber hands the reply to doLogin.
     */
    protected void requestLogin(String verifyCode,String pwd) {
        Api.getUserServiceIml().create().leaderLoginAsync(JPushInterface.getRegistrationID(this),phoneNum,verifyCode,pwd,
                this,
                new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<LoginBean>>() {
                    @Override
                    public void onNext(ZXBean<LoginBean> loginBeanZXBean) {
                            doLogin(loginBeanZXBean);
                    }

                })
        );
    }

    /**
     * Runs full OAuth when WeChat is not yet authorized and otherwise fetches platform info
     * directly; both report to mAuthListener, whose onComplete reads openid and access_token from
     * the map.
     */
    protected void clickWechatLogin() {
        if (!UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        }
    }

    private UMAuthListener mAuthListener = new UMAuthListener() {
        String errorTips = "微信授权失败";

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A missing or empty result map is handled like an error or a cancel and shows the
            // same failure tip.
            if (data == null || data.isEmpty()) {
                showMsg(errorTips);
            } else {
                String info = "";
                for (String key : data.keySet()) {
                    info += (key + " : " + data.get(key) + "\n");
                }
                // Only the openid and access_token entries are passed on; wxLoginNet sends them to
                // the server in token-then-openId order.
                wxLoginNet(data.get("openid"), data.get("access_token"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showMsg(errorTips);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showMsg(errorTips);
        }
    };

    private void wxLoginNet(String openId, String accessToken) {
        Api.getUserServiceIml().weiXinAuthenticate(JPushInterface.getRegistrationID(this), accessToken, openId,
                this,
                new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<LoginBean>>() {

                    @Override
                    public void onNext(ZXBean<LoginBean> loginBeanZXBean) {
                        doLogin(loginBeanZXBean);
                    }
                }));
    }

    private void doLogin(ZXBean<LoginBean> loginBeanZXBean){
        // Login succeeds only when the envelope reports success and carries a non-empty access
        // token; a success flag with no token still shows a failure message.
        if (loginBeanZXBean.isSuccess()) {
            if (loginBeanZXBean.getResult() == null || TextUtils.isEmpty(loginBeanZXBean.getResult().getAccess_token())) {
                showMsg("登陆失败");
                return;
            }

            // The token is stored with its scheme prefix, so access_token abc123 becomes "bearer
            // abc123", both in memory and under the Hawk key token.
            MyApplication.Token = "bearer " + loginBeanZXBean.getResult().getAccess_token();

            Hawk.put("username", phoneNum);

            MyApplication.REFRESH_TOKEN = loginBeanZXBean.getResult().getRefresh_token();
            Hawk.put("token", MyApplication.Token);
            Hawk.put("refresh_token", loginBeanZXBean.getResult().getRefresh_token());

            // The profile request runs only after the tokens are saved, and the screen closes only
            // once it answers.
            Api.getUserServiceIml()
                    .getLeaderInfo(0L,
                            this,
                            new ProgressSubscriber<>(this, new SubscriberOnNextListener<ZXBean<LeaderInfoBean>>() {
                                @Override
                                public void onNext(ZXBean<LeaderInfoBean> leaderInfoBeanZXBean) {

                                    MyApplication.userInfoBean = leaderInfoBeanZXBean.getResult();
                                    // The profile is stored even when getCountType returns -1, but
                                    // loginSuccess is then skipped and the user stays on this
                                    // screen.
                                    if (MyApplication.getCountType() == -1) {
                                        return;
                                    }
                                    loginSuccess();
                                }
                            }));
        } else {
            showMsg(loginBeanZXBean.getError().getMessage());
        }
    }

    private void loginSuccess() {
        // If ActivitiesManager reports that MainActivity exists, finishing is enough. Otherwise
        // MainActivity is started before this screen finishes, so the login screen does not stay
        // in the back stack.
        if (ActivitiesManager.getInstance().isExist(MainActivity.class)) {
            finish();
        } else {
            startActivity(MainActivity.class);
            finish();
        }
    }

}
