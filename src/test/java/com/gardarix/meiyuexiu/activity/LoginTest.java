package com.gardarix.meiyuexiu.activity;

import android.content.Intent;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
    @Test
    public void passwordLoginStoresTheTokenAndOpensTheMainScreen() {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity, R.id.user_phone_et, "13800000001");
        type(activity, R.id.user_pwd_et, "123456");
        click(activity, R.id.login_btn);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.Token.startsWith("bearer "));
        assertEquals(MyApplication.Token, Hawk.get("token"));
        assertEquals(10, MyApplication.getCountType());
    }
}
