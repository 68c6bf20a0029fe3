/*
 * Starts the program from its launch intent and checks where SplashActivity sends it. It opens the
 * main screen when the stored tokens refresh and the profile loads with a role, and it opens code
 * login in every other case tested here. storeSession stores a session in Hawk the way the login
 * screens do. The access token goes under "token" with a "bearer " prefix, and the refresh token
 * goes under "refresh_token".
 */
package com.gardarix.meiyuexiu.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.adapter.IndexMenuAdapter;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    @Test
    public void theLauncherWithAStoredSessionOpensTheMainScreenWithTheRolesGrid() throws Exception {
        // The stored token is kept to prove the splash replaced it with a refreshed one.
        String stored = storeSession("13800000001");
        SplashActivity splash = launch();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = Hawk.get("token");
        // The refreshed token must match in memory (MyApplication.Token) and in Hawk.
        assertEquals("the refreshed token is stored as the login screens store it", MyApplication.Token, token);
        assertTrue(token.startsWith("bearer "));
        assertNotEquals(stored, token);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // The first fragment's grid fills asynchronously; this account gets 13 entries, the last
        // at index 12.
        waitFor(() -> texts(grid).containsAll(Arrays.asList("今日业绩", "门店申请")));
        IndexMenuAdapter menu = (IndexMenuAdapter) grid.getAdapter();
        assertEquals("the chain boss's 13 entries", 13, menu.getItemCount());
        assertEquals("手输订单", menu.getBean(12));
    }

    /** No stored session, a refresh token the backend refuses, a profile that fails to load, an account without a role. */
    @Test
    public void anythingElseOpensCodeLogin() throws Exception {
        SplashActivity splash = launch();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With no session the jump to code login is delayed: nothing has started right after
        // setup, and one second of main-looper time releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginVerifyCodeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Hawk.put("token", "bearer old");
        // A refresh token the backend refuses leads to code login with the expired-session toast.
        Hawk.put("refresh_token", "stale");
        splash = launch();
        assertEquals(LoginVerifyCodeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("登录已过期，请重新登录", toast());

        storeSession("13800000001");
        // The profile request fails right after a valid refresh, which also ends at code login.
        failNext("user/GetLeaderInfo");
        splash = launch();
        assertEquals(LoginVerifyCodeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        storeSession("13800000009");
        splash = launch();
        assertEquals(LoginVerifyCodeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The account ending in 9 has no role, and the count type is -1.
        assertEquals(-1, MyApplication.getCountType());
    }

    /** Logs in as the login screen does and stores the tokens; answers the stored token. */
    private static String storeSession(String phone) throws IOException {
        JsonObject tokens = JsonParser.parseString(http("POST", "api/services/app/user/LeaderLoginAsync?phone=" + phone + "&password=123456"))
                .getAsJsonObject().getAsJsonObject("result");
        Hawk.put("token", "bearer " + tokens.get("access_token").getAsString());
        Hawk.put("refresh_token", tokens.get("refresh_token").getAsString());
        return Hawk.get("token");
    }

    /** Starts the program as the launcher does. */
    private static SplashActivity launch() {
        // Resolving the package's launch intent also checks the manifest, which must name
        // SplashActivity.
        Intent intent = MyApplication.getContext().getPackageManager().getLaunchIntentForPackage(MyApplication.getContext().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }
}
