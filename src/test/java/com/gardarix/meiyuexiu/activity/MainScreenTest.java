/*
 * Checks the main screen for every seeded role: the home grid and its header, where each grid
 * entry and personal row leads, shop picking for a boss with several shops, and the scan
 * permission, work status, sign-out, privacy consent, app update and event handling. Tests reach
 * the screen through main. main signs in, sets the consent flag, grants permissions, starts
 * MainActivity and idles until the grid, the apply button or finishing shows up. The qualifier
 * gives a tall screen so all grid items are laid out, because findViewHolderForAdapterPosition
 * returns null for items that are not laid out. Results are compared as strings built by home,
 * entries and opened.
 */
package com.gardarix.meiyuexiu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.fragment.IndexFragment;
import com.gardarix.meiyuexiu.activity.fragment.PersonFragment;
import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.utils.download.DownloadingDialog;
import com.gardarix.meiyuexiu.view.CustomDialog;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: home grid by role, personal tab, settings, privacy consent, app update. */
@Config(qualifiers = "w400dp-h1200dp")
public class MainScreenTest extends AppTest {
    private static final String SHOP1 = "青丝阁造型(文三路店)";
    /**
     * The reply a shop picker returns, selecting shop leader 3. Some entries forward only its
     * leaderId, while the appointment entry forwards the whole JSON.
     */
    private static final String PICKED = "{\"leaderId\":3,\"shopName\":\"剪艺沙龙(西溪店)\"}";
    /**
     * The grid shared by the store manager and reception accounts. It differs from the boss grid
     * in order and in having no apply or withdraw entries.
     */
    private static final List<String> CHAIN = Arrays.asList("今日业绩", "每日分析", "营销引流", "订单中心", "门店环境",
            "会员中心", "预约订单", "手艺人", "门店支出", "手输订单", "发型日记", "账单");

    @Test
    public void bossGrid() throws IOException {
        MainActivity a = main("13800000001");
        // For the boss, the scan button is hidden, the settings button reads 设置店铺, and the grid
        // holds 13 entries.
        assertEquals(SHOP1 + " scan=false 设置店铺 [今日业绩, 每日分析, 营销引流, 订单中心, 门店申请, 会员中心, 预约订单, "
                + "门店环境, 门店支出, 账单, 手艺人, 提现, 手输订单]", home(a));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(Arrays.asList("首页", "个人"), texts(tabs));
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        click(a, R.id.tvAddGoods);
        // The boss's settings button opens BasicSettingBossActivity, while the store manager's
        // opens BasicSettingActivity.
        assertEquals("BasicSettingBossActivity{}", opened(nextStarted(a)));
    }

    @Test
    public void storeManagerGrid() throws IOException {
        MainActivity a = main("13800000007");
        assertEquals(SHOP1 + " scan=true 设置店铺 " + CHAIN, home(a));
        click(a, R.id.tvAddGoods);
        assertEquals("BasicSettingActivity{}", opened(nextStarted(a)));
    }

    @Test
    public void receptionGrid() throws IOException {
        // For reception the settings button is hidden, so home puts an empty label between two
        // spaces.
        assertEquals(SHOP1 + " scan=true  " + CHAIN, home(main("13800000005")));
    }

    @Test
    public void barberGrid() throws IOException {
        assertEquals(SHOP1 + " scan=true  [今日业绩, 每日分析, 作品集, 订单中心, 个人风采, 门店支出, 预约订单, 发型日记, 账单]",
                home(main("13800000003")));
    }

    @Test
    public void assistantGrid() throws IOException {
        assertEquals(SHOP1 + " scan=true  [今日业绩, 每日分析, 作品集, 订单中心, 门店支出, 账单]", home(main("13800000004")));
    }

    @Test
    public void shareholderGrid() throws IOException {
        // The shareholder sees no scan button, no settings button and only two entries.
        assertEquals(SHOP1 + " scan=false  [每日分析, 账单]", home(main("13800000006")));
    }

    @Test
    public void craftsmanWithoutShopOnlyApplies() throws IOException {
        MainActivity a = main("13800000008");
        // An account with no shop sees only the apply button on the home tab.
        assertEquals(Arrays.asList("申请加入门店"), texts(fragment(a, IndexFragment.class).getView()));
        click(a, R.id.btnApply);
        assertEquals("ApplyShopActivity{}", opened(nextStarted(a)));
    }

    @Test
    public void accountWithoutRoleClosesTheMainScreen() throws IOException {
        // An account with no role makes the main screen finish itself.
        assertTrue(main("13800000009").isFinishing());
    }

    @Test
    public void everyBossEntryOpensItsScreenOrPage() throws IOException {
        MainActivity a = main("13800000001");
        // Each of the 13 boss entries maps to a native screen or a React Native page (RN), with
        // the extras it passes. Entries tied to a shop pass leaderId 1.
        assertEquals(Arrays.asList("今日业绩 -> RN{page=TotalPerformance}",
                "每日分析 -> RN{data={\"leaderId\":1}, leaderId=1, page=Attents}",
                "营销引流 -> RN{data={\"leaderId\":1}, page=MarketCenter}", "订单中心 -> HairdOrderCenterAllActivity{leaderId=1}",
                "门店申请 -> RN{data={\"isApply\":true}, page=ApplyOrSelectShop}", "会员中心 -> RN{page=MemberCenter}",
                "预约订单 -> RN{data={\"leaderId\":1}, page=AppointmentOrder}", "门店环境 -> ShopEnvironmentActivity{leaderId=1}",
                "门店支出 -> RN{page=ApprovalLeader}", "账单 -> RN{page=BillCenter}", "手艺人 -> BarberManageActivity{leaderId=1}",
                "提现 -> RN{page=WithDraw}", "手输订单 -> RN{page=ManualOrder}"), entries(a, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
    }

    @Test
    public void bossWithSeveralShopsPicksOneFirst() throws IOException {
        // These seven shop-bound entries first open the shop picker for this account. After the
        // picker answers with PICKED, they open their screen with leaderId 3.
        MainActivity a = main("13800000002");
        List<String> opened = new ArrayList<>();
        for (int position : new int[]{1, 2, 3, 6, 7, 10, 12}) {
            Intent pick = clickEntry(a, position);
            assertEquals("RN{page=ApplyOrSelectShop}", opened(pick));
            // Delivers the picker's answer to the main screen as the result of that pick intent,
            // which makes the screen start the entry's real destination.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", PICKED));
            opened.add(opened(nextStarted(a)));
        }
        assertEquals(Arrays.asList("RN{data={\"leaderId\":3}, page=Attents}", "RN{data={\"leaderId\":3}, page=MarketCenter}",
                "HairdOrderCenterAllActivity{leaderId=3}", "RN{data=" + PICKED + ", page=AppointmentOrder}",
                "ShopEnvironmentActivity{leaderId=3}", "BarberManageActivity{leaderId=3}", "RN{data={\"leaderId\":3}, page=ManualOrder}"), opened);
    }

    @Test
    public void staffEntriesCarryTheirOwnAccount() throws IOException {
        // Staff entries pass their own subUserId and name. Store manager entries pass the shop
        // name as the title instead.
        assertEquals(Arrays.asList("今日业绩 -> RN{data={\"leaderId\":1,\"subUserId\":3,\"title\":\"张伟\"}, page=TotalPerformanceSonBarber}",
                "订单中心 -> HairdOrderCenterActivity{imgUrl=seed-avatar-3, subUserId=3, title=张伟}",
                "个人风采 -> ShopEnvironmentActivity{type=2}", "账单 -> RN{page=BillCenterBarber}"), entries(main("13800000003"), 0, 3, 4, 8));
        assertEquals(Arrays.asList("今日业绩 -> RN{data={\"leaderId\":1,\"subUserId\":5,\"title\":\"陈静\"}, page=TotalPerformanceSon}",
                "账单 -> RN{page=BillCenterBarber}"), entries(main("13800000005"), 0, 11));
        assertEquals(Arrays.asList("今日业绩 -> RN{data={\"leaderId\":1,\"title\":\"" + SHOP1 + "\"}, page=TotalPerformanceSon}",
                "订单中心 -> HairdOrderCenterAllActivity{}", "手输订单 -> RN{data={\"leaderId\":1}, page=ManualOrder}",
                "账单 -> RN{page=BillCenter}"), entries(main("13800000007"), 0, 3, 9, 11));
    }

    @Test
    public void pullToRefreshReloadsTheAccountAndShop() throws IOException {
        signIn("13800000001");
        // Renames the shop in memory only. main(null) then keeps this session, so the stale name
        // shows until a refresh reloads it from the backend.
        MyApplication.shopEntity.setShopName("旧店名");
        MainActivity a = main(null);
        TextView shopName = a.findViewById(R.id.tvShopName);
        assertEquals("旧店名", shopName.getText().toString());
        IndexFragment index = fragment(a, IndexFragment.class);
        index.mSmartRefreshLayout.autoRefresh();
        // Waits until the refresh has reloaded the seeded shop name, then checks that the refresh
        // indicator has stopped.
        waitFor(() -> SHOP1.equals(shopName.getText().toString()));
        assertFalse(index.mSmartRefreshLayout.isRefreshing());
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScanner() throws IOException {
        MainActivity a = main("13800000003");
        // The camera is revoked after main granted it. The scan button therefore first shows an
        // explanation dialog, and its positive button asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(a, R.id.tvVerifyCodeScan);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // Replies to the recorded request as granted, which makes the screen open the scanner.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("CaptureActivity{}", opened(nextStarted(a)));
    }

    @Test
    public void bossPersonalTabRows() throws IOException {
        MainActivity a = main("13800000001");
        // The boss's personal tab rows, in order. Staff accounts show a personal code and a work
        // status row instead of the shop code and address.
        assertEquals(Arrays.asList(SHOP1, "用一段话描述自己的品牌", "店铺二维码", "门店地址", "使用帮助", "账号安全", "关于我们",
                "服务条款", "设置"), texts(fragment(a, PersonFragment.class).getView()));
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.layHeader, R.id.imgHeader, R.id.layTwoCodeShop, R.id.layOptionLocation, R.id.layHelp,
                R.id.layOptionSafe, R.id.layOptionAbout, R.id.layOptionSet}) {
            click(a, id);
            opened.add(opened(nextStarted(a)));
        }
        assertEquals(Arrays.asList("ShopInfoActivity{}", "ImageScanActivity{imageList=[seed-avatar-1], isEdit=false}",
                "QRCodeShopActivity{}", "ShopAddressActivity{}",
                "WebViewActivity{paramContent=http://www.help-site.example/#/pages/construction-index/index, paramTitle=使用帮助}",
                "SafeActivity{}", "AboutUsActivity{}", "SettingActivity{}"), opened);
        // The service terms row starts nothing.
        click(a, R.id.layOptionServices);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void staffPersonalTabAndSeveralShopsBoss() throws IOException {
        MainActivity a = main("13800000003");
        assertEquals(Arrays.asList("张伟(总监)", "从业八年，擅长根据脸型设计发型", "个人二维码", "工作状态", "工作中", "使用帮助",
                "账号安全", "关于我们", "服务条款", "设置"), texts(fragment(a, PersonFragment.class).getView()));
        click(a, R.id.layHeader);
        assertEquals("BarberEditSonActivity{}", opened(nextStarted(a)));
        click(a, R.id.layTwoCodeSon);
        assertEquals("QRCodeActivity{}", opened(nextStarted(a)));

        // For the boss with several shops, the header, address and shop code rows also go through
        // the shop picker first.
        a = main("13800000002");
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.layHeader, R.id.layOptionLocation, R.id.layTwoCodeShop}) {
            click(a, id);
            Intent pick = nextStarted(a);
            assertEquals("RN{page=ApplyOrSelectShop}", opened(pick));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", PICKED));
            opened.add(opened(nextStarted(a)));
        }
        assertEquals(Arrays.asList("ShopInfoActivity{leaderId=3}", "ShopAddressActivity{leaderId=3}", "QRCodeShopActivity{leaderId=3}"), opened);
    }

    @Test
    public void barberChangesOwnWorkStatus() throws IOException {
        MainActivity a = main("13800000003");
        click(a, R.id.layOptionStatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("工作中", "休息中", "取消"), texts(dialog.getWindow().getDecorView()));
        // tvBeClose picks the resting state. The backend then reports leaderSubState 2 for this
        // account, and the row's right-hand text changes to 休息中.
        dialog.findViewById(R.id.tvBeClose).performClick();
        waitFor(() -> "已设置".equals(toast()));
        assertTrue(http("GET", "api/services/app/user/GetLeaderInfo?id=0").contains("\"leaderSubState\":2"));
        TextView state = a.findViewById(R.id.layOptionStatus).findViewById(R.id.textViewRight);
        waitFor(() -> "休息中".equals(state.getText().toString()));
    }

    @Test
    public void settingsSignOut() throws IOException {
        signIn("13800000001");
        SettingActivity settings = start(SettingActivity.class, null);
        assertTrue(texts(settings.getWindow().getDecorView()).containsAll(Arrays.asList("设置", "退出登录")));
        click(settings, R.id.btnLogout);
        Intent next = nextStarted(settings);
        assertEquals("LoginVerifyCodeActivity{}", opened(next));
        // Sign-out opens code login with FLAG_ACTIVITY_CLEAR_TOP, clears the token in memory and
        // in Hawk, and finishes settings.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(MyApplication.Token);
        assertNull(Hawk.get("token"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyConsentOnFirstStart() throws IOException {
        // Unlike main, this test leaves the consent flag unset, so the consent dialog appears on
        // start.
        signIn("13800000001");
        grantPermissions();
        MainActivity a = start(MainActivity.class, null);
        CustomDialog dialog = shown(CustomDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("服务协议和隐私政策", "同意", "暂不使用")));
        dialog.findViewById(R.id.btn_common_dialog_double_right).performClick();
        // The right button closes the main screen. The flag read with a default of false stays
        // false, so the dialog shows again on the next start.
        assertTrue(a.isFinishing());
        assertFalse(Hawk.get("openFirstDialog", false));

        a = start(MainActivity.class, null);
        dialog = shown(CustomDialog.class);
        TextView hint = dialog.findViewById(R.id.tv_common_dialog_hint);
        Spanned text = (Spanned) hint.getText();
        List<String> links = new ArrayList<>();
        // Each clickable span in the hint opens the web screen. The span text, including its
        // quotation marks, is paired with the screen it opened.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(hint);
            Intent page = nextStarted(a);
            links.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " -> " + opened(page));
        }
        assertEquals(Arrays.asList("“服务协议” -> WebViewActivity{paramContent=" + AppConfig.userAgreement + ", paramTitle=服务协议}",
                "“隐私政策” -> WebViewActivity{paramContent=" + AppConfig.userSecret + ", paramTitle=隐私政策}"), links);

        // The left button closes the dialog and stores the flag as true, so a later start shows no
        // consent dialog.
        dialog.findViewById(R.id.btn_common_dialog_double_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Hawk.get("openFirstDialog", false));
        start(MainActivity.class, null);
        assertNull(shown(CustomDialog.class));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws IOException {
        // Publishes version code 2 on the backend, which makes the update check on the main screen
        // find a newer version.
        http("POST", "test/publish?versionCode=2");
        MainActivity a = main("13800000001");
        Intent leave = nextStarted(a);
        // The download dialog is found among all dialogs shown so far. By the time the check runs
        // it has been dismissed because the download finished.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadingDialog).findFirst().get();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("修复已知问题，提升使用体验"));
        assertFalse(dialog.isShowing());
        // Without permission to install packages, the app first opens the unknown-sources settings
        // page for its own package.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES + " package:com.gardarix.meiyuexiu", leave.getAction() + " " + leave.getData());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once install permission is granted and the settings result is delivered, the app starts
        // the installer on the downloaded APK.
        shadowOf(a).receiveResult(leave, Activity.RESULT_OK, null);
        Intent install = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The downloaded file holds exactly the three bytes "apk" that the backend serves.
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void eventsReLoginOrAreLeftToTheirScreens() throws IOException {
        MainActivity a = main("13800000001");
        // Events 687 and 1010 cause no navigation from the main screen. Event 1000 sends the user
        // to code login and clears the token.
        EventBus.getDefault().post(new MessageEvent<>(687));
        EventBus.getDefault().post(new MessageEvent<>(1010));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        EventBus.getDefault().post(new MessageEvent<>(1000));
        assertEquals("LoginVerifyCodeActivity{}", opened(nextStarted(a)));
        assertNull(MyApplication.Token);
    }

    /** Signs in (unless phone is null), agrees to the privacy terms, grants permissions and opens the main screen. */
    private static MainActivity main(String phone) throws IOException {
        // A null phone keeps the session already set up by the caller.
        if (phone != null) {
            signIn(phone);
        }
        // Setting the consent flag keeps the privacy dialog from covering the screen.
        Hawk.put("openFirstDialog", true);
        grantPermissions();
        MainActivity a = start(MainActivity.class, null);
        // The first idle lets the fragments start their requests. The wait ends on whichever of
        // the three outcomes appears: a role grid, the apply button for an account with no shop,
        // or finishing for an account with no role. The second idle lets the grid lay out its
        // items before the tests tap them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null || a.findViewById(R.id.btnApply).getVisibility() == View.VISIBLE || a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return a;
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The home tab: shop name, whether the scan button shows, the settings button's label, the grid. */
    private static String home(MainActivity a) {
        TextView settings = a.findViewById(R.id.tvAddGoods);
        // Format: shop name, "scan=" with the scan button's visibility, the settings label (or
        // nothing when hidden), then the grid texts in list form.
        return ((TextView) a.findViewById(R.id.tvShopName)).getText() + " scan="
                + (a.findViewById(R.id.tvVerifyCodeScan).getVisibility() == View.VISIBLE) + " "
                + (settings.getVisibility() == View.VISIBLE ? settings.getText() : "") + " " + texts(a.findViewById(R.id.recyclerView));
    }

    private static Intent clickEntry(MainActivity a, int position) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Throws NullPointerException if the item at that position has not been laid out.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(a);
    }

    /** Taps the grid entries at these positions: "label -> screen{extras}". */
    private static List<String> entries(MainActivity a, int... positions) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        List<String> opened = new ArrayList<>();
        for (int position : positions) {
            View item = grid.findViewHolderForAdapterPosition(position).itemView;
            // The label is read from the item before the click so that each entry is paired with
            // the screen it started.
            opened.add(((TextView) item.findViewById(R.id.textView)).getText() + " -> " + opened(clickEntry(a, position)));
        }
        return opened;
    }

    private static <T extends Fragment> T fragment(MainActivity a, Class<T> cls) {
        // Returns the first attached fragment of the class, or null if none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static <T extends Dialog> T shown(Class<T> cls) {
        // Only dialogs still showing count, so a dismissed consent dialog from an earlier start
        // gives null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return cls.cast(d);
            }
        }
        return null;
    }
}
