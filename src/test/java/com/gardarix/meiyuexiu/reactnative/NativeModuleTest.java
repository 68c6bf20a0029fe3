/*
 * Exercises the React Native module from the Java side. Each test starts
 * PreLoaderReactNativeActivity with a page name and data in its extras, then calls a module method
 * by name through the app's ReactInstanceManager. It checks what reaches the callbacks, promises,
 * started intents, activity result or emitted events. Answers land in the one-slot answer array,
 * which the callbacks write into. The callback test on a second thread checks that the call
 * returns without waiting for its result, and that an earlier result does not answer a later
 * request.
 */
package com.gardarix.meiyuexiu.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.LoginVerifyCodeActivity;
import com.gardarix.meiyuexiu.activity.WebViewActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.view.EmptyView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The native module's handlers, called through the bridge as the JavaScript pages call them. */
public class NativeModuleTest extends AppTest {
    /**
     * One slot written by the callbacks and promises below. It is an array so lambdas can write
     * into it while capturing only an effectively final reference. JUnit makes a new instance for
     * each test, so it starts out null each time.
     */
    private final Object[] answer = new Object[1];

    /**
     * The extras keys come from the module's companion object; data may be null, as most tests
     * pass.
     */
    private PreLoaderReactNativeActivity page(String page, String data) {
        Bundle extras = new Bundle();
        extras.putString(MyNativeModule.Companion.getPAGE(), page);
        extras.putString(MyNativeModule.Companion.getDATA(), data);
        return start(PreLoaderReactNativeActivity.class, extras);
    }

    /**
     * Calls the named method on the module registered as nativeModule, with arguments in the order
     * the method takes them, callbacks and promises included.
     */
    private static Object call(String method, Object... args) throws Exception {
        return bridge().callNativeMethod("nativeModule", method, args);
    }

    /**
     * The instance manager of the app-wide host, reached through the application singleton. Module
     * calls and view creation both go through it.
     */
    private static ReactInstanceManager bridge() {
        return MyReactNativeHost.Companion.getInstance(MyApplication.getInstance()).getReactInstanceManager();
    }

    @Test
    public void thePageReadsItsNameAndDataFromTheHost() throws Exception {
        PreLoaderReactNativeActivity host = page("MemberCenter", "{\"leaderId\":1}");
        // The first text in the window names the page, showing the host picked up the PAGE extra.
        assertTrue(texts(host.getWindow().getDecorView()).get(0).contains("MemberCenter"));
        // The success callback stores its first argument; the error callback fails the test.
        call("getDataFromIntent", (com.facebook.react.bridge.Callback) a -> answer[0] = a[0],
                (com.facebook.react.bridge.Callback) a -> fail("error: " + a[0]));
        // The success answer is a JSON string: page holds the page name and data holds the data
        // extra parsed into an object, so {"leaderId":1} comes back as data.leaderId = 1.
        JSONObject result = new JSONObject((String) answer[0]);
        assertEquals("MemberCenter", result.getString("page"));
        assertEquals(1, result.getJSONObject("data").getInt("leaderId"));
    }

    @Test
    public void dataThatIsNotJsonGoesToTheErrorCallback() throws Exception {
        page("Main", "not json");
        call("getDataFromIntent", (com.facebook.react.bridge.Callback) a -> fail("success"),
                (com.facebook.react.bridge.Callback) a -> answer[0] = a[0]);
        // Data that does not parse goes to the error callback, whose first argument is a String.
        assertTrue(answer[0] instanceof String);
    }

    @Test
    public void aNativeScreenOpensByItsNameWithTheDataAsExtras() throws Exception {
        PreLoaderReactNativeActivity host = page("Main", null);
        // The class name is relative to the app package. Each JSON value becomes a String extra,
        // so the number 3 arrives as "3".
        call("startActivityByString", ".activity.WebViewActivity", "{\"paramTitle\":\"帮助\",\"n\":3}");
        Intent next = nextStarted(host);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("帮助", next.getStringExtra("paramTitle"));
        assertEquals("3", next.getStringExtra("n"));
        try {
            // A name that resolves to no class raises JSApplicationIllegalArgumentException, with
            // a message starting Could not open the activity.
            call("startActivityByString", ".activity.NoSuchActivity", "{}");
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Could not open the activity"));
        }
    }

    @Test
    public void aScreenOpenedForAPromiseAnswersItWithItsResult() throws Exception {
        PreLoaderReactNativeActivity host = page("Main", null);
        // Request code 5. The promise resolves with the result extra once the started screen
        // answers.
        call("startActivityForResultPromise", ".activity.WebViewActivity", 5, new Promise() {
            public void resolve(Object value) {
                answer[0] = value;
            }

            public void reject(String message) {
                fail(message);
            }
        });
        Intent next = nextStarted(host);
        // The Robolectric shadow delivers RESULT_OK with a result extra, as if the started screen
        // had finished.
        shadowOf(host).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("result", "{\"ok\":1}"));
        assertEquals("{\"ok\":1}", answer[0]);
    }

    @Test
    public void aScreenOpenedForACallbackAnswersItWhileTheBridgeGoesOn() throws Exception {
        PreLoaderReactNativeActivity host = page("Main", null);
        // A first request with code 5 is answered with the old result before the callback request
        // goes out.
        call("startActivityForResult", ".activity.WebViewActivity", 5, "{}");
        shadowOf(host).receiveResult(nextStarted(host), Activity.RESULT_OK, new Intent().putExtra("result", "{\"old\":1}"));
        // The callback request runs on its own thread, so a call that blocked would show as a
        // thread still alive after the join.
        Thread bridgeThread = new Thread(() -> {
            try {
                call("startActivityForCallback", ".activity.WebViewActivity", 6, "{}",
                        (com.facebook.react.bridge.Callback) a -> answer[0] = a[0],
                        (com.facebook.react.bridge.Callback) a -> answer[0] = "error: " + a[0]);
            } catch (Exception e) {
                // An exception is kept in answer, so the final wait never sees the expected text.
                answer[0] = e;
            }
        });
        bridgeThread.start();
        // The call gets three seconds to return, and its result is delivered only after that, so
        // the call must not wait for it.
        bridgeThread.join(3000);
        assertFalse(bridgeThread.isAlive());
        // Only now does the second screen answer; the callback must receive this result, not the
        // old one delivered earlier.
        shadowOf(host).receiveResult(nextStarted(host), Activity.RESULT_OK, new Intent().putExtra("result", "{\"ok\":1}"));
        // Polled, because the callback may run after receiveResult returns.
        waitFor(() -> "{\"ok\":1}".equals(answer[0]));
    }

    @Test
    public void finishingThePageReturnsItsResultToTheCaller() throws Exception {
        PreLoaderReactNativeActivity host = page("ApplyOrSelectShop", null);
        // finishActivity ends the host with RESULT_OK and the given JSON string as its result
        // extra.
        call("finishActivity", "{\"leaderId\":2}");
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("{\"leaderId\":2}", shadowOf(host).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void thePageGetsTheSessionAndIsToldOfChanges() throws Exception {
        signIn("13800000003");
        page("Main", null);
        // getNativeForReact resolves with a JSON string of session fields.
        call("getNativeForReact", new Promise() {
            public void resolve(Object value) {
                answer[0] = value;
            }

            public void reject(String message) {
                fail(message);
            }
        });
        JSONObject data = new JSONObject((String) answer[0]);
        // accountType and leaderId are 1 for this account; Authorization carries
        // MyApplication.Token and url carries the test backend's HOST.
        assertEquals(1, data.getInt("accountType"));
        assertEquals(1, data.getInt("leaderId"));
        assertEquals(MyApplication.Token, data.getString("Authorization"));
        assertEquals(HOST, data.getString("url"));
        // updateReact pushes the session to the page as an event; the last entry of emittedEvents
        // is the one it added.
        MyNativeModule.Companion.updateReact();
        Object[] event = bridge().getCurrentReactContext().emittedEvents.get(bridge().getCurrentReactContext().emittedEvents.size() - 1);
        assertEquals("onNativeUpdateInfo", event[0]);
        // The event payload is a JSON string whose userId is 3 for this account.
        assertEquals(3, new JSONObject((String) event[1]).getInt("userId"));
    }

    @Test
    public void thePageCanCallToastDialAndLogin() throws Exception {
        PreLoaderReactNativeActivity host = page("Main", null);
        call("showToast", "已保存");
        waitFor(() -> "已保存".equals(toast()));
        // callPhone starts an intent whose data is the tel: URI of the number.
        call("callPhone", "13000000000");
        assertEquals("tel:13000000000", nextStarted(host).getDataString());
        // reLogin opens LoginVerifyCodeActivity.
        call("reLogin");
        assertEquals(LoginVerifyCodeActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void theEmptyViewFollowsItsShowProperty() throws Exception {
        PreLoaderReactNativeActivity host = page("Main", null);
        // The view reads its show prop. true makes the inner dataNull view visible; false hides
        // the whole EmptyView.
        EmptyView view = (EmptyView) bridge().createView("EmptyView", host, Collections.singletonMap("show", (Object) true));
        assertEquals(View.VISIBLE, view.findViewById(R.id.dataNull).getVisibility());
        view = (EmptyView) bridge().createView("EmptyView", host, Collections.singletonMap("show", (Object) false));
        assertEquals(View.GONE, view.getVisibility());
    }
}
