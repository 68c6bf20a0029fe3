/*
 * Tests the withdrawal screen, opened through the React Native bridge as a JavaScript page opens
 * it. AuthTask.grantForTest and UMShareAPI.grantForTest answer the Alipay and WeChat sign-ins, and
 * both are reset to null after each test. A typical run first waits for the balance text and lets
 * the delayed account lookup answer. It then binds an account in BindCrashAccountDialog if that
 * dialog shows, enters an amount, sends the SMS code and reads it back. Finally it confirms and
 * checks the success screen and the backend balance.
 */
package com.gardarix.meiyuexiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.reactnative.MyReactNativeHost;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.view.BindCrashAccountDialog;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithDrawalTest extends AppTest {
    @After
    public void refuseSignIns() {
        // With no grant set the sign-ins fail, which refusedSignInsBindNoAccount relies on.
        AuthTask.grantForTest(null);
        UMShareAPI.grantForTest(null);
    }

    /** Opens the screen as a JavaScript page does, through nativeModule.startActivityByString. */
    public static <T extends Activity> T openFromJs(Class<T> cls, String json) throws Exception {
        PreLoaderReactNativeActivity page = start(PreLoaderReactNativeActivity.class, null);
        // The class name goes over without the package prefix, so
        // com.gardarix.meiyuexiu.activity.WithDrawalActivity becomes
        // ".activity.WithDrawalActivity"; the screen is then built from the intent the host page
        // started.
        MyReactNativeHost.Companion.getInstance(MyApplication.getInstance()).getReactInstanceManager().callNativeMethod(
                "nativeModule", "startActivityByString", cls.getName().replace("com.gardarix.meiyuexiu", ""), json);
        return Robolectric.buildActivity(cls, nextStarted(page)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Answers the drawable resource id the image was created from, so icons compare against
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the account lookup (delayed 500 ms) run and answer. */
    private static void lookUpAccount() throws Exception {
        // Cached answers are dropped so the lookup sees any account bound since. The wait ends
        // when the latest dialog has closed or is the bind dialog.
        forgetCachedAnswers();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog() instanceof BindCrashAccountDialog);
    }

    private static void bindWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the bind dialog is the latest dialog and still showing.
        assertTrue(dialog instanceof BindCrashAccountDialog && dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    private static JsonObject result(String path) throws Exception {
        forgetCachedAnswers();
        // Drops cached answers so the GET reads fresh backend state, then returns its "result"
        // object.
        return GSON.fromJson(http("GET", "api/services/app/" + path), JsonObject.class).getAsJsonObject("result");
    }

    private static double staffBalance() throws Exception {
        return result("user/GetLeaderInfo?id=0").getAsJsonObject("staffCharactor").get("canWithdrawAmount").getAsDouble();
    }

    @Test
    public void staffBindsAlipayAndWithdrawsPartOfTheBalance() throws Exception {
        signIn("13800000003");
        AuthTask.grantForTest("auth-code-3");
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{\"withdrawWay\":\"0\"}");
        // 356.50 shows before 100 is withdrawn, so 256.5 must remain, checked below in the result
        // intent and in the backend.
        waitFor(() -> text(a, R.id.tvAmountTip).equals("可提现金额:¥356.50"));
        assertEquals("验证码发送至：13800000003", text(a, R.id.tvPhotoTips));
        // No account is bound yet, so the first lookup shows the bind dialog; the lookup after the
        // bind turns the Alipay icon blue.
        lookUpAccount();
        bindWith(R.id.tvBindAli);
        waitFor(() -> "授权成功".equals(toast()));
        lookUpAccount();
        assertEquals(R.drawable.reduvo_blue, image(a, R.id.imgZFB));

        type(a, R.id.edInuputAmount, "100");
        click(a, R.id.tvSendVertifyCode);
        waitFor(() -> "发送验证码成功，请注意查收".equals(toast()));
        type(a, R.id.edVertifyCode, smsCode("13800000003"));
        click(a, R.id.btn_confirm);
        Intent next = nextStarted(a);
        assertEquals(WithDrawalSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The screen finishes as the success screen starts, returning the remaining balance as the
        // string "256.5" under "data".
        assertEquals("256.5", shadowOf(a).getResultIntent().getStringExtra("data"));
        assertEquals(256.5, staffBalance(), 0.001);

        Activity done = Robolectric.buildActivity(WithDrawalSuccessActivity.class, next).setup().get();
        assertTrue(texts(done.getWindow().getDecorView()).containsAll(Arrays.asList("张伟", "100元")));
    }

    /** The account lookup after a bind fails: the withdrawal still goes through and its screen opens. */
    @Test
    public void aFailedLookupAfterTheBindStillFinishesTheWithdrawal() throws Exception {
        signIn("13800000003");
        AuthTask.grantForTest("auth-code-3");
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{\"withdrawWay\":\"0\"}");
        waitFor(() -> !text(a, R.id.tvAmountTip).isEmpty());
        lookUpAccount();
        bindWith(R.id.tvBindAli);
        waitFor(() -> "授权成功".equals(toast()));
        // Makes the lookup after the bind fail; the withdrawal must still start the success screen
        // with "100元".
        failNext("user/GetTransferUser");
        lookUpAccount();
        type(a, R.id.edInuputAmount, "100");
        click(a, R.id.tvSendVertifyCode);
        waitFor(() -> "发送验证码成功，请注意查收".equals(toast()));
        type(a, R.id.edVertifyCode, smsCode("13800000003"));
        click(a, R.id.btn_confirm);
        assertEquals("100元", nextStarted(a).getStringExtra(WithDrawalSuccessActivity.Companion.getKEY_MONEY()));
    }

    @Test
    public void bossBindsWeChatAndWithdrawsAllShopIncome() throws Exception {
        signIn("13800000001");
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-open-1");
        weChat.put("access_token", "wx-token-1");
        UMShareAPI.grantForTest(weChat);
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{\"withdrawWay\":\"10\"}");
        // For withdrawWay 10 this account shows its shop income in tvWithdrrawTip.
        waitFor(() -> text(a, R.id.tvWithdrrawTip).equals("可提现金额¥5680.50元"));
        lookUpAccount();
        bindWith(R.id.tvBindWechat);
        waitFor(() -> "微信授权成功".equals(toast()));
        lookUpAccount();
        assertEquals(R.drawable.reduvo_blue, image(a, R.id.imgWeiXin));
        // The bound transfer user has payType 1 and the account's seeded avatar key and nickname.
        assertTrue(http("GET", "api/services/app/user/GetTransferUser").contains("\"payType\":1,\"headImage\":\"seed-avatar-1\",\"nickName\":\"王建国\""));

        // Withdraw-all fills in the full 5680.50, after which the shop's cash balance is 0.
        click(a, R.id.tvWithdrawAll);
        click(a, R.id.tvSendVertifyCode);
        waitFor(() -> "发送验证码成功，请注意查收".equals(toast()));
        type(a, R.id.edVertifyCode, smsCode("13800000001"));
        click(a, R.id.btn_confirm);
        assertEquals("5680.50元", nextStarted(a).getStringExtra(WithDrawalSuccessActivity.Companion.getKEY_MONEY()));
        assertEquals(0, result("cutBill/GetLeaderCash?cashType=2").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void refusedSignInsBindNoAccount() throws Exception {
        signIn("13800000003");
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{\"withdrawWay\":\"0\"}");
        waitFor(() -> !text(a, R.id.tvAmountTip).isEmpty());
        lookUpAccount();
        bindWith(R.id.tvBindAli);
        // No grant is set, so the Alipay sign-in fails and nothing is bound.
        waitFor(() -> "授权失败".equals(toast()));
        click(a, R.id.tvSendVertifyCode); // no account yet: the dialog comes back
        bindWith(R.id.tvBindWechat);
        waitFor(() -> "微信授权失败".equals(toast()));
        // After both failed sign-ins the Alipay icon stays white and the backend has no transfer
        // user.
        assertEquals(R.drawable.reduvo_white, image(a, R.id.imgZFB));
        assertTrue(http("GET", "api/services/app/user/GetTransferUser").contains("\"result\":null"));
    }

    @Test
    public void amountAndCodeAreCheckedBeforeAndByTheServer() throws Exception {
        signIn("13800000007"); // WeChat account bound in the seed
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{}");
        waitFor(() -> !text(a, R.id.tvAmountTip).isEmpty());
        lookUpAccount();
        // An account is already bound, so no bind dialog appears and the WeChat icon is blue.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindCrashAccountDialog);
        assertEquals(R.drawable.reduvo_blue, image(a, R.id.imgWeiXin));

        // Each step trips one check and then fixes it. The order is an empty amount, then ".",
        // then an amount below the 10 minimum, then one above the 560 available. After that comes
        // a code shorter than six digits, and finally a wrong code the server refuses.
        click(a, R.id.tvSendVertifyCode);
        assertEquals("请输入金额", toast());
        type(a, R.id.edInuputAmount, ".");
        click(a, R.id.btn_confirm);
        assertEquals("请输入提现金额", toast());
        type(a, R.id.edInuputAmount, "9.5");
        click(a, R.id.btn_confirm);
        assertEquals("最低提现金额10元", toast());
        type(a, R.id.edInuputAmount, "600");
        click(a, R.id.tvSendVertifyCode);
        assertEquals("超过当前可提现金额", toast());
        // The over-limit amount stopped the send, so no code exists for this phone.
        assertEquals("no code", smsCode("13800000007"));
        type(a, R.id.edInuputAmount, "100");
        type(a, R.id.edVertifyCode, "123");
        click(a, R.id.btn_confirm);
        assertEquals("请输入6位验证码", toast());
        type(a, R.id.edVertifyCode, "000000");
        click(a, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        // The refused code leaves the balance at 560.
        assertEquals(560, staffBalance(), 0.001);
    }

    @Test
    public void noBalanceShowsTheEmptyStateAndNoBinding() throws Exception {
        signIn("13800000008");
        WithDrawalActivity a = openFromJs(WithDrawalActivity.class, "{\"withdrawWay\":\"0\"}");
        waitFor(() -> a.findViewById(R.id.rlNonWithdraw).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.llContent).getVisibility());
        // Even after the 500 ms lookup delay no bind dialog shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindCrashAccountDialog);
    }
}
