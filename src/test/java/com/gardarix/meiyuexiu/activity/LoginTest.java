/*
 * Covers the three sign-in paths: password, WeChat authorization and SMS code. Each test types
 * into the login views, taps a button, and checks the next screen together with what was stored in
 * MyApplication and Hawk. The WeChat result is injected through UMShareAPI.grantForTest and reset
 * after every test. The code test reads the code the backend issued through smsCode and also tries
 * an off-by-one code.
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    @After
    public void refuseWeChatAgain() {
        // Resetting the grant makes every following test start with WeChat authorization refused,
        // which the WeChat test relies on for its first tap.
        UMShareAPI.grantForTest(null);
    }

    @Test
    public void passwordLoginStoresTheTokenAndOpensTheMainScreen() {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity, R.id.user_phone_et, "13800000001");
        type(activity, R.id.user_pwd_et, "123456");
        click(activity, R.id.login_btn);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login keeps the token with its "bearer " prefix in memory and writes the
        // same value under "token". This account's role gives count type 10.
        assertTrue(MyApplication.Token.startsWith("bearer "));
        assertEquals(MyApplication.Token, Hawk.get("token"));
        assertEquals(10, MyApplication.getCountType());
    }

    @Test
    public void anAccountWithoutARoleStaysOnTheLoginScreen() {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity, R.id.user_phone_et, "13800000009");
        type(activity, R.id.user_pwd_et, "123456");
        click(activity, R.id.login_btn);
        // There is no next screen to wait for, so the test waits until the user info has loaded.
        // Only then are the role result of -1 and the absence of navigation meaningful.
        waitFor(() -> MyApplication.userInfoBean != null);
        assertEquals(-1, MyApplication.getCountType());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginNeedsTheGrantAndSignsInTheBoundAccount() {
        LoginActivity activity = start(LoginActivity.class, null);
        // With no grant set, WeChat login shows the authorization failure toast and starts
        // nothing.
        click(activity, R.id.login_fast_btn);
        assertEquals("微信授权失败", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "oWx0001");
        weChat.put("access_token", "wx-access");
        weChat.put("unionid", "uWx0001");
        // The grant stands in for the authorization result: openid, access token and unionid. The
        // backend maps them to a bound account, which then gets role 10 and a stored refresh
        // token.
        UMShareAPI.grantForTest(weChat);
        click(activity, R.id.login_fast_btn);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(10, MyApplication.getCountType());
        assertNotNull(Hawk.get("refresh_token"));
    }

    /** Started with no extras, as the start screen and the re-login path start it. */
    @Test
    public void codeLoginSendsACodeAndSignsInWithIt() throws Exception {
        LoginVerifyCodeActivity left = start(LoginVerifyCodeActivity.class, null);
        click(left, R.id.tv_change_login); // the password screen takes its place
        assertEquals(LoginActivity.class.getName(), nextStarted(left).getComponent().getClassName());
        assertTrue(left.isFinishing());

        LoginVerifyCodeActivity activity = start(LoginVerifyCodeActivity.class, null);
        // Ten digits fail the local length check before any request is sent.
        type(activity, R.id.user_phone_et, "1380000000");
        click(activity, R.id.btnSendCode);
        assertEquals("请输入11位手机号码", toast());

        type(activity, R.id.user_phone_et, "13800000003");
        click(activity, R.id.btnSendCode);
        waitFor(() -> "发送验证码成功，请注意查收".equals(toast()));
        // After a successful send the button stays disabled, so a second send cannot be tapped
        // right away.
        assertFalse(activity.findViewById(R.id.btnSendCode).isEnabled());
        click(activity, R.id.login_btn);
        // The code field is still empty, so the login button asks for both phone and code.
        assertEquals("请输入手机号与验证码", toast());
        String code = smsCode("13800000003");
        // The wrong code is the real one plus one, wrapped at 1,000,000 and zero-padded to six
        // digits. For example, 012345 becomes 012346 and 999999 becomes 000000. parseInt accepts
        // the leading zeros.
        type(activity, R.id.etCode, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(activity, R.id.login_btn);
        waitFor(() -> "验证码错误".equals(toast()));

        type(activity, R.id.etCode, code);
        click(activity, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // This account signs in with count type 1, and its phone is stored under "username".
        assertEquals(1, MyApplication.getCountType());
        assertEquals("13800000003", Hawk.get("username"));
    }
}
