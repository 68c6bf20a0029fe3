/*
 * Checks how ProgressSubscriber delivers a call's answer, by recording what reaches a listener's
 * onNext and onError. Each test fires one real call from a started SettingActivity and then polls
 * until an answer arrives. A business error must reach onError with its message and the same text
 * as a toast. A failed command must be toasted without reaching either callback. An unknown token
 * must clear MyApplication.Token, start LoginVerifyCodeActivity and pass the 401 status line to
 * onError.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import android.content.Intent;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.activity.LoginVerifyCodeActivity;
import com.gardarix.meiyuexiu.activity.SettingActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.ZXBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How a call's answer reaches the screen: success, business error, failed command, 401. */
public class ProgressSubscriberTest extends AppTest {
    /**
     * Slot 0 is written only by onNext and slot 1 only by onError, so a null slot proves that
     * callback never ran; JUnit 4 builds a new test instance per method, so slots start empty in
     * each test.
     */
    private final Object[] seen = new Object[2]; // {onNext value, onError message}

    /**
     * Call sites pass the type argument explicitly so that T matches the answer type of the
     * service method and the diamond on ProgressSubscriber can infer it.
     */
    private <T> SubscriberOnNextListener<T> recorder() {
        return new SubscriberOnNextListener<T>() {
            @Override
            public void onNext(T t) {
                seen[0] = t;
            }

            @Override
            public void onError(NetBaseBean.ErrorBean error) {
                seen[1] = error.getMessage();
            }
        };
    }

    @Test
    public void aBusinessErrorReachesOnErrorWithItsMessage() {
        SettingActivity host = start(SettingActivity.class, null);
        Api.getUserServiceIml().leaderLoginAsync("", "13800000001", null, "wrong", host,
                new ProgressSubscriber<>(host, this.<ZXBean<com.gardarix.meiyuexiu.bean.LoginBean>>recorder()));
        // The call finishes asynchronously, so the test polls for the error message before
        // asserting anything.
        waitFor(() -> seen[1] != null);
        assertEquals("账号或密码错误", seen[1]);
        assertEquals("账号或密码错误", toast());
        assertNull(seen[0]);
    }

    @Test
    public void aFailedCommandIsToastedAndNotHandedToOnNext() throws Exception {
        // The command needs a signed-in user; without one the request would fail in a different
        // way than the one checked here.
        signIn("13800000009");
        SettingActivity host = start(SettingActivity.class, null);
        Api.getShopServiceIml().applyLeaderCode("NOSUCHCODE", new ProgressSubscriber<>(host, this.<CommonBean>recorder()));
        // The test polls the toast, not the recorder, because neither callback is expected to fire
        // in this case.
        waitFor(() -> toast() != null);
        assertEquals("激活码无效", toast());
        assertNull(seen[0]);
        assertNull(seen[1]);
    }

    @Test
    public void anUnknownTokenLeadsToLoginAgain() {
        // A token the server does not know makes the request answer 401.
        MyApplication.Token = "bearer no-such-token";
        SettingActivity host = start(SettingActivity.class, null);
        Api.getUserServiceIml().getLeaderInfo(0, host, new ProgressSubscriber<>(host, this.<ZXBean<LeaderInfoBean>>recorder()));
        Intent next = nextStarted(host);
        assertEquals(LoginVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        // The 401 path must clear the stored token, not just start the login screen.
        assertNull(MyApplication.Token);
        assertEquals("HTTP 401 Unauthorized", seen[1]);
    }
}
