/*
 * Drives the registration and onboarding screens under Robolectric. Each test starts an activity,
 * types into and clicks its views, then follows the intent it starts, either by building that
 * activity or by feeding a result back with receiveResult. Assertions check what the screen shows
 * (toasts, dialog texts, started components, extras) and what the backend holds afterwards, read
 * through http or the private result helper. Tests share state outside the activities: the account
 * set by signIn, values in Hawk and MyApplication.Token, and the WeChat grant, which is reset
 * after every test.
 */
package com.gardarix.meiyuexiu.activity.newhaird;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ActionSuccessActivity;
import com.gardarix.meiyuexiu.activity.MainActivity;
import com.gardarix.meiyuexiu.activity.MapActivity;
import com.gardarix.meiyuexiu.activity.RegisterActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CProxyRechargeResult;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.crop.CropImageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, choose a role, activate or buy a code, submit the shop or craftsman record, apply to a shop. */
public class OnboardingTest extends AppTest {
    /**
     * Runs after every test and passes null to grantForTest, replacing the unionid map one test
     * hands it, because the other tests expect no grant.
     */
    @After
    public void refuseWeChatAgain() {
        UMShareAPI.grantForTest(null);
    }

    /**
     * Walks the whole registration. A number that already exists is refused and a new one gets a
     * code. A five-character password is rejected, then a WeChat grant lets the register click go
     * through to role selection with a saved token.
     */
    @Test
    public void registerWithTheSmsCodeAndWeChatThenChooseARole() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class, null);
        type(activity, R.id.etPhone, "13800000001");
        click(activity, R.id.btnVerify);
        // waitFor polls because this toast follows a backend reply, whereas the password-length
        // toast further down is asserted at once.
        waitFor(() -> "该手机号已注册".equals(toast()));
        type(activity, R.id.etPhone, "13700000001");
        click(activity, R.id.btnVerify);
        waitFor(() -> "发送验证码成功，请注意查收".equals(toast()));
        // The verify button must be disabled once a code has been sent.
        assertFalse(activity.findViewById(R.id.btnVerify).isEnabled());
        type(activity, R.id.etSms, smsCode("13700000001"));
        // "abc12" has five characters, one short of the six-to-ten range, so the click stops at
        // the length toast and opens no dialog.
        type(activity, R.id.etPassword, "abc12");
        click(activity, R.id.btnRegister);
        assertEquals("请设置6-10位长度密码", toast());
        type(activity, R.id.etPassword, "abc123");

        // The grant is set before the register click, so the authorization that follows the
        // dialog's confirm button gets this unionid.
        UMShareAPI.grantForTest(Collections.singletonMap("unionid", "uWx0777"));
        click(activity, R.id.btnRegister);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(SelectRoleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The token kept in memory must carry the "bearer " prefix and be the same string
        // persisted in Hawk under "token".
        assertTrue(MyApplication.Token.startsWith("bearer "));
        assertEquals(MyApplication.Token, Hawk.get("token"));
        // Proves the account really exists: logging in with the typed password succeeds on the
        // backend.
        assertTrue(http("POST", "api/services/app/user/LeaderLoginAsync?phone=13700000001&password=abc123").contains("\"success\":true"));
    }

    /**
     * With phone and password but no SMS code, the register click stops at a toast. After a code
     * is typed, refusing WeChat in every way leaves no new screen and no account.
     */
    @Test
    public void refusingWeChatTwiceRegistersNothing() throws Exception {
        RegisterActivity activity = start(RegisterActivity.class, null);
        type(activity, R.id.etPhone, "13700000001");
        type(activity, R.id.etPassword, "abc123");
        click(activity, R.id.btnRegister);
        assertEquals("请输入短信验证码", toast());
        // A code that was never sent is enough to open the authorization dialog.
        type(activity, R.id.etSms, "123456");
        click(activity, R.id.btnRegister);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btnCancel).performClick();
        // Cancelling the first dialog opens a second one, whose text must warn that refusing
        // prevents registration.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(texts(second.getWindow().getDecorView()).contains("拒绝授权将无法注册"));
        second.findViewById(R.id.btnConfirm).performClick(); // the sign-in stand-in refuses: no grant
        // Second round: cancel on the first dialog, then cancel again on the warning dialog.
        click(activity, R.id.btnRegister);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Draining the main looper lets any posted work run, so the null check below cannot pass
        // merely because a start was still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(http("POST", "api/services/app/user/LeaderLoginAsync?phone=13700000001&password=abc123").contains("该手机号未注册"));
    }

    /**
     * Role selection as routed by the screen. A worker always goes to the record form with
     * commonKey false. A boss goes to activation unless his account has used a code, in which case
     * he goes to the form with commonKey true.
     */
    @Test
    public void aBossWithoutACodeIsSentToActivateAWorkerToTheRecord() throws Exception {
        signIn("13800000009");
        SelectRoleActivity activity = start(SelectRoleActivity.class, null);
        click(activity, R.id.btnWorker);
        Intent next = nextStarted(activity);
        assertEquals(SubmitInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail this check.
        assertFalse(next.getBooleanExtra("commonKey", true));
        click(activity, R.id.btnBoss);
        assertEquals(ActiveActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        signIn("13800000001"); // has used a code
        // Cached answers are dropped so the next boss click asks about the newly signed-in account
        // instead of reusing the previous reply.
        forgetCachedAnswers();
        click(activity, R.id.btnBoss);
        next = nextStarted(activity);
        assertEquals(SubmitInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("commonKey", false));
    }

    /**
     * An empty code is refused with a toast. A typed code opens the shop form and makes the
     * backend report the account as having applied a code.
     */
    @Test
    public void aCodeActivatesTheBossAndOpensTheShopRecord() throws Exception {
        signIn("13800000009");
        ActiveActivity activity = start(ActiveActivity.class, null);
        click(activity, R.id.btnApply);
        assertEquals("请输入激活码", toast());
        type(activity, R.id.editText, "MYX2024A");
        click(activity, R.id.btnApply);
        Intent next = nextStarted(activity);
        assertEquals(SubmitInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes a missing extra fail, so only an explicit true passes.
        assertTrue(next.getBooleanExtra("commonKey", false));
        assertTrue(http("GET", "api/services/app/sweepCut/GetUserIsApplyCode").contains("\"flag\":true"));
    }

    /**
     * Buys a code with Alipay, confirms payment on the backend, then checks the code on the
     * success screen and in the clipboard. Finally the code is handed back to activation and used.
     */
    @Test
    public void aCodeBoughtWithAlipayIsShownAndActivates() throws Exception {
        signIn("13800000009");
        ActiveActivity active = start(ActiveActivity.class, null);
        click(active, R.id.right_text);
        Intent buyIntent = nextStarted(active);
        // The buy screen is built from the very intent activation started, so its result can later
        // be delivered against that same intent.
        ActiveBuyActivity buy = Robolectric.buildActivity(ActiveBuyActivity.class, buyIntent).setup().get();
        // The price arrives from the backend, so the test waits for the formatted amount before
        // choosing a payment method.
        waitFor(() -> ((TextView) buy.findViewById(R.id.tvPrice)).getText().toString().equals("1980.00"));
        click(buy, R.id.imgZFB);
        // Without this call the Alipay submit ends in the failure toast, as noCodeWithoutAPayment
        // shows.
        PayTask.payForTest();
        click(buy, R.id.btnSubmit);
        // The trade number only exists once the order reply is stored in the screen's payResult
        // field.
        waitFor(() -> tradeNo(buy) != null);
        http("POST", "test/paid?outTradeNo=" + tradeNo(buy));
        // Each poll advances the main looper clock by one second so delayed work can run. The
        // screen finishes only after the backend reports the trade as paid.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return buy.isFinishing();
        });
        // The bought code comes back to activation in the result intent under commonKey.
        String code = shadowOf(buy).getResultIntent().getStringExtra("commonKey");
        Intent shown = nextStarted(buy);
        assertEquals(ActiveBuySuccessActivity.class.getName(), shown.getComponent().getClassName());
        ActiveBuySuccessActivity success = Robolectric.buildActivity(ActiveBuySuccessActivity.class, shown).setup().get();
        assertEquals("激活码:" + code, ((TextView) success.findViewById(R.id.tvCode)).getText().toString());
        click(success, R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) success.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Delivering the buy screen's result to activation must copy the code into its input,
        // after which apply proceeds as with a typed code.
        shadowOf(active).receiveResult(buyIntent, Activity.RESULT_OK, shadowOf(buy).getResultIntent());
        assertEquals(code, ((EditText) active.findViewById(R.id.editText)).getText().toString());
        click(active, R.id.btnApply);
        assertEquals(SubmitInfoActivity.class.getName(), nextStarted(active).getComponent().getClassName());
    }

    /** No code without a real payment: WeChat is not installed, Alipay unpaid, a trade the backend holds unpaid. */
    @Test
    public void noCodeWithoutAPayment() throws Exception {
        // With no method tapped, submit ends in the WeChat not-installed toast. Alipay without
        // payForTest ends in the payment-failure toast. Alipay with payForTest but no backend
        // payment ends in the unpaid toast, and the screen neither finishes nor starts anything.
        signIn("13800000009");
        ActiveBuyActivity buy = start(ActiveBuyActivity.class, null);
        // Submitting waits for the price to load, since the order is placed for that price.
        waitFor(() -> ((TextView) buy.findViewById(R.id.tvPrice)).length() > 0);
        click(buy, R.id.btnSubmit);
        waitFor(() -> "未安装微信".equals(toast()));
        click(buy, R.id.imgZFB);
        click(buy, R.id.btnSubmit);
        waitFor(() -> "支付失败".equals(toast()));
        PayTask.payForTest();
        click(buy, R.id.btnSubmit);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "订单未支付".equals(toast());
        });
        assertFalse(buy.isFinishing());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    /**
     * Fills every field of the shop form as a boss and submits. The test then reads the shop back
     * from the backend and checks each stored value, including the three uploaded images.
     */
    @Test
    public void aNewBossSubmitsTheShopRecord() throws Exception {
        signIn("13800000009");
        // A stored location is set before the screen starts. The saved lat is later compared with
        // 30.28 within 0.1, which leaves room for the place chosen on the map.
        Hawk.put("LATITUDE", 30.28);
        Hawk.put("LONGITUDE", 120.14);
        // bundle(true) puts commonKey true in the extras, which selects the boss variant of the
        // form.
        SubmitInfoActivity activity = start(SubmitInfoActivity.class, bundle(true));
        click(activity, R.id.btnSubmit);
        // A submit before any field is set must produce exactly this toast.
        assertEquals("\u8bf7\u6dfb\u52a0\u95e8\u5934\u7167", toast());
        click(activity, R.id.layHeader);
        album(activity, picture(activity, "door"));
        row(activity, R.id.layName, "新剪坊");
        row(activity, R.id.layGoodOrShopTel, "05718800009");
        // The address row opens the map. Its first listed place is tapped, and the map's result
        // fills the detailed-address field, which is read into detail for the backend comparison.
        click(activity, R.id.layAddressOrWorkYears);
        Intent pick = nextStarted(activity);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        RecyclerView places = map.findViewById(R.id.recyclerView);
        waitFor(() -> places.getChildCount() > 0);
        places.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        String detail = ((EditText) activity.findViewById(R.id.editDescribeOrShopDetailAddress)).getText().toString();
        row(activity, R.id.layInvest, "50");
        // Confirming the time dialog without changing it is expected to store 09:00 to 21:00, as
        // the later assertions on beginTime and endTime require.
        click(activity, R.id.layPhoneOrTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        row(activity, R.id.layAvgConsume, "88.5");
        type(activity, R.id.editDescribeShop, "社区快剪");
        addPictures(activity, picture(activity, "env1"), picture(activity, "env2"));
        click(activity, R.id.btnSubmit);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The shop is reached through the current leader's first entry in bossCharactor.leaderIds.
        JsonObject boss = result("api/services/app/user/GetLeaderInfo?id=0").getAsJsonObject("bossCharactor");
        JsonObject shop = result("api/services/app/user/GetLeaderCutShopEntity?leaderId=" + boss.getAsJsonArray("leaderIds").get(0));
        assertEquals("新剪坊", shop.get("shopName").getAsString());
        assertEquals("05718800009", shop.get("phone").getAsString());
        assertEquals(detail, shop.get("detailAddress").getAsString());
        assertTrue(detail.contains("-"));
        assertEquals("09:00", shop.get("beginTime").getAsString());
        assertEquals("21:00", shop.get("endTime").getAsString());
        assertEquals(88.5, shop.get("perCosume").getAsDouble(), 0);
        assertEquals("社区快剪", shop.get("description").getAsString());
        assertEquals(30.28, shop.get("lat").getAsDouble(), 0.1);
        // The two environment pictures are stored as one comma-joined string, so splitting must
        // yield two keys.
        String[] env = shop.get("shopEnvImg").getAsString().split(",");
        assertEquals(2, env.length);
        // Each stored image key must name a file the backend serves with a non-empty body.
        for (String key : new String[]{env[0], env[1], shop.get("shopImg").getAsString()}) {
            assertFalse(key, http("GET", "files/" + key).isEmpty());
        }
    }

    /**
     * Submits the craftsman variant of the form. The head picture goes through the crop screen,
     * and the test checks the stored name, skill, description and both image keys.
     */
    @Test
    public void aCraftsmanSubmitsTheRecordWithACroppedHead() throws Exception {
        signIn("13800000009");
        SubmitInfoActivity activity = start(SubmitInfoActivity.class, bundle(false));
        click(activity, R.id.layHeader);
        album(activity, picture(activity, "face"));
        // For this form, picking the head picture is followed by the crop screen, whose result is
        // delivered back to the form.
        Intent crop = nextStarted(activity);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        click(cropper, R.id.btnConfirm);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The craftsman form reuses the shop rows: the tel row holds the skill, the address row
        // the working years, and the time row the phone number.
        row(activity, R.id.layName, "小吴");
        row(activity, R.id.layGoodOrShopTel, "烫染");
        row(activity, R.id.layAddressOrWorkYears, "5");
        row(activity, R.id.layServerCount, "300");
        type(activity, R.id.editDescribeOrShopDetailAddress, "擅长日系发型");
        row(activity, R.id.layPhoneOrTime, "13700000009");
        addPictures(activity, picture(activity, "work"));
        click(activity, R.id.btnSubmit);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        JsonObject info = result("api/services/app/user/GetLeaderInfo?id=0");
        assertEquals("小吴", info.get("name").getAsString());
        JsonObject staff = info.getAsJsonObject("staffCharactor");
        assertEquals("烫染", staff.get("expertSkill").getAsString());
        assertEquals("擅长日系发型", staff.get("desc").getAsString());
        for (String key : new String[]{staff.get("personImg").getAsString(), info.get("headerImage").getAsString()}) {
            assertFalse(key, http("GET", "files/" + key).isEmpty());
        }
        // Signing in again reloads the account's state, after which getCountType must be 0.
        signIn("13800000009");
        assertEquals(0, MyApplication.getCountType());
    }

    /**
     * Applying to a shop. Choosing a type before a shop is refused. The shop comes from a React
     * Native search page, then a type and a position are picked and the application is stored
     * unverified.
     */
    @Test
    public void aCraftsmanAppliesToJoinAShop() throws Exception {
        signIn("13800000008");
        ApplyShopActivity activity = start(ApplyShopActivity.class, null);
        click(activity, R.id.layType);
        assertEquals("请选择店铺", toast());
        // The name row opens the React Native host on its SearchShop page. The page's answer is a
        // JSON string under "result" naming the shop's leaderId.
        click(activity, R.id.layName);
        Intent search = nextStarted(activity);
        assertEquals(PreLoaderReactNativeActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("SearchShop", search.getStringExtra("page"));
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"leaderId\":1,\"shopName\":\"青丝阁造型(文三路店)\"}"));
        // Types load only after a shop is known, so the test waits for them before opening the
        // type list.
        waitFor(() -> activity.getTypes() != null);
        click(activity, R.id.layType);
        pick("发型师");
        waitFor(() -> activity.getPositions() != null);
        click(activity, R.id.layPosition);
        pick("高级发型师");
        click(activity, R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("已发送申请加入店铺请求", toast());

        JsonObject staff = result("api/services/app/user/GetLeaderInfo?id=0").getAsJsonObject("staffCharactor");
        assertEquals(1, staff.get("leaderId").getAsInt());
        assertEquals("高级发型师", staff.get("position").getAsString());
        assertEquals("发型师", staff.getAsJsonObject("staffRelation").get("cutBaseName").getAsString());
        // A fresh application must be stored with isVerify false.
        assertFalse(staff.getAsJsonObject("staffRelation").get("isVerify").getAsBoolean());
    }

    /**
     * Needs no sign-in. The license screen must show all five field labels, and its submit leads
     * to the success page, whose return button finishes it.
     */
    @Test
    public void shopCertificationEndsOnTheSuccessPage() {
        ApplyAuthActivity auth = start(ApplyAuthActivity.class, null);
        click(auth, R.id.btnNext);
        Intent next = nextStarted(auth);
        ApplyAuthLicenseActivity license = Robolectric.buildActivity(ApplyAuthLicenseActivity.class, next).setup().get();
        assertTrue(texts(license.getWindow().getDecorView()).containsAll(Arrays.asList("代表人", "店铺名称", "店铺电话", "区域", "详细地址")));
        click(license, R.id.btnSubmit);
        next = nextStarted(license);
        ActionSuccessActivity done = Robolectric.buildActivity(ActionSuccessActivity.class, next).setup().get();
        click(done, R.id.btnReturn);
        assertTrue(done.isFinishing());
    }

    @Test
    public void applicationProgressShowsItsStepsAndReturns() {
        ApplyShopProgressActivity progress = start(ApplyShopProgressActivity.class, null);
        assertTrue(texts(progress.getWindow().getDecorView()).containsAll(Arrays.asList("提交申请", "平台审核", "入驻成功")));
        click(progress, R.id.btnReturn);
        assertTrue(progress.isFinishing());
    }

    /**
     * commonKey true selects the boss shop form and false the craftsman form.
     */
    private static Bundle bundle(boolean boss) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("commonKey", boss);
        return bundle;
    }

    /**
     * Writes a black JPEG into the activity's files directory, "door" giving 84 by 60 pixels, and
     * returns its path for an album answer.
     */
    private static String picture(Activity activity, String name) throws IOException {
        File file = new File(activity.getFilesDir(), name + ".jpg");
        ImageIO.write(new BufferedImage(80 + name.length(), 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Answers the album the screen opened with the chosen pictures. */
    private static void album(Activity activity, String... paths) {
        // The screen must have just started the album, which is answered with the paths under
        // album_result.
        Intent album = nextStarted(activity);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** Taps the trailing add cell of the photo row and picks the pictures. */
    private static void addPictures(Activity activity, String... paths) {
        // The trailing child is the add cell, so its imgView is clicked to open the album.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imgView).performClick();
        album(activity, paths);
    }

    /**
     * Sets the row's inner EditText directly, without opening any editor the row itself might
     * show.
     */
    private static void row(Activity activity, int id, String text) {
        ((CommonOptionEdit) activity.findViewById(id)).getEditText().setText(text);
    }

    /** Taps the entry of the open list dialog. */
    private static void pick(String name) {
        // Only children currently attached to the list are searched. A name not among them fails
        // with an AssertionError naming it.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * Reads the private payResult field by reflection and returns null until the order reply has
     * been stored.
     */
    private static String tradeNo(ActiveBuyActivity buy) {
        try {
            Field field = ActiveBuyActivity.class.getDeclaredField("payResult");
            field.setAccessible(true);
            CProxyRechargeResult paying = (CProxyRechargeResult) field.get(buy);
            return paying == null ? null : paying.getResult().getOutTradeNo();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Drops cached answers first so the read reflects the latest writes, then returns the "result"
     * member of the JSON reply.
     */
    private static JsonObject result(String path) throws IOException {
        forgetCachedAnswers();
        return JsonParser.parseString(http("GET", path)).getAsJsonObject().getAsJsonObject("result");
    }
}
