package com.gardarix.meiyuexiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.gardarix.meiyuexiu.app.ActivitiesManager;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.ShopEntity;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.net_retrofit.OkClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend replacement runs in this JVM and is reset before each test;
 * the session is cleared; helpers sign in, start screens and wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The backend replacement of this JVM; the app is pointed at it as at its test host. */
    protected static String HOST;
    protected static final Gson GSON = new Gson();

    @Before
    public void resetBackendAndSession() throws IOException {
        // HOST ends in "/" so paths join without a leading slash.
        HOST = "http://localhost:" + Backend.ensureStarted() + "/";
        // Both host fields point at the replacement, so whichever one the app reads reaches it.
        AppConfig.NET_HOT_TEST = AppConfig.NET_HOST = HOST;
        // Relative image keys, which the app prefixes with QINIU_HOST, are then served by the
        // replacement under "files/".
        AppConfig.QINIU_HOST = HOST + "files/";
        System.setProperty("qiniu.upload.url", HOST + "qiniu/upload");
        http("POST", "test/reset");
        MyApplication.Token = null;
        MyApplication.REFRESH_TOKEN = null;
        MyApplication.userInfoBean = null;
        MyApplication.shopEntity = null;
        // Removes stored values, among them the "token" that signIn puts.
        Hawk.deleteAll();
        // Without this, a previous test's cached answers could be served to this one.
        forgetCachedAnswers();
    }

    /** Leaves no screen of this test registered for events or counted as open. */
    @After
    public void closeScreens() throws Exception {
        // answers still on their way land now, while this test's app is alive
        long end = System.currentTimeMillis() + 10000;
        // && binds tighter than ||. The first 10 rounds (about 300 ms) always run. After that,
        // rounds continue while OkClient calls are running and the 10 s limit has not passed.
        for (int i = 0; i < 10 || OkClient.getInstance().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // later posts (images, late answers) then find no window to lay out before the next test
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Iterates a copy, because removeView changes the list being read.
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
        for (Activity activity : openActivities()) {
            EventBus.getDefault().unregister(activity);
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    EventBus.getDefault().unregister(fragment);
                }
            }
        }
        // The manager's list is emptied, so the next test starts with no screens counted as open.
        openActivities().clear();
    }

    @SuppressWarnings("unchecked")
    protected static List<Activity> openActivities() throws Exception {
        // Reads the private field by name; renaming it in ActivitiesManager fails here with
        // NoSuchFieldException.
        Field field = ActivitiesManager.class.getDeclaredField("activities");
        field.setAccessible(true);
        return (List<Activity>) field.get(ActivitiesManager.getInstance());
    }

    /** Forgets the answers the app's HTTP cache keeps for 3 seconds, so the next read is fresh. */
    protected static void forgetCachedAnswers() throws IOException {
        OkClient.getInstance().cache().evictAll();
    }

    /** Calls the backend replacement directly (tests only) and answers the body. */
    protected static String http(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
        connection.setRequestMethod(method);
        if (MyApplication.Token != null) {
            connection.setRequestProperty("Authorization", MyApplication.Token);
        }
        // For codes of 400 and above the error body is returned instead of throwing. A missing
        // error stream gives "".
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Makes the backend replacement's next call of the route ("service/Method") fail as a server error. */
    protected static void failNext(String route) throws IOException {
        http("POST", "test/failNext?route=" + route);
    }

    /** The code the SMS gateway replacement "sent" to the phone. */
    protected static String smsCode(String phone) throws IOException {
        return http("GET", "test/sms?phone=" + phone);
    }

    /** Signs the seeded account in as the login screens do, with its profile and shop loaded. */
    protected static void signIn(String phone) throws IOException {
        // The "bearer " prefix and the Hawk key "token" match what the login screens store.
        MyApplication.Token = "bearer " + http("POST", "test/token?phone=" + phone);
        Hawk.put("token", MyApplication.Token);
        ZXBean<LeaderInfoBean> info = GSON.fromJson(http("GET", "api/services/app/user/GetLeaderInfo?id=0"),
                new TypeToken<ZXBean<LeaderInfoBean>>() { }.getType());
        MyApplication.userInfoBean = info.getResult();
        // With leader id 0 no shop is loaded and shopEntity stays null.
        if (MyApplication.getLeaderId() != 0) {
            ZXBean<ShopEntity> shop = GSON.fromJson(http("GET", "api/services/app/user/GetLeaderCutShopEntity?leaderId=" + MyApplication.getLeaderId()),
                    new TypeToken<ZXBean<ShopEntity>>() { }.getType());
            MyApplication.shopEntity = shop.getResult();
        }
    }

    /** Runs the main thread's tasks until the condition holds (answers arrive from IO threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 s; fail then throws an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so pending main-thread tasks run at least once even when the
            // condition already holds.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(MyApplication.getContext(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup takes the screen through create, start, resume and visible before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the screen to start another one and answers that one's intent. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so a second call answers the one started
        // after it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen an intent opens, short ("RN" for a React Native page), with its extras. */
    @SuppressWarnings("deprecation")
    protected static String opened(Intent intent) {
        Map<String, Object> extras = new TreeMap<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                extras.put(key, intent.getExtras().get(key));
            }
        }
        // Strips the package, e.g. ".ui.LoginActivity" becomes "LoginActivity". The TreeMap sorts
        // the extras, so the text is stable, e.g. "RN{a=1, b=2}".
        String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        return name.replace("PreLoaderReactNativeActivity", "RN") + extras;
    }

    /** Drags the refresh layout up from the list's end, as a user loads the next page. */
    protected static void pullUp(View refreshLayout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waits until the list is at its end, so the drag goes to the refresh layout.
        waitFor(() -> !list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 300 up to 100 at x 10; all three events share the same down and
        // event time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of all visible TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree; empty texts are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
