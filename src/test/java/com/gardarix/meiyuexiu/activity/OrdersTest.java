/*
 * Drives the order screens of the salon and drink shop end to end under Robolectric. Each test
 * signs in as a seeded account, starts an activity, waits for its lists to fill, then taps rows
 * and checks both the texts on screen and the order state read back from the server through
 * result. Tab fragments are found by their "type" argument, lists are forced through a layout pass
 * before their children are read, and buttons are found by their text. Before a screen is opened a
 * second time, forgetCachedAnswers is called so the new screen loads the changed state.
 */
package com.gardarix.meiyuexiu.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.bluetoothprinter.BluetoothService;
import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.drink.OrderCenterActivity;
import com.gardarix.meiyuexiu.activity.drink.OrderVerifyActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.HairdOrderCenterAllActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.adapterFrag.HairdOrderCenterFragment;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.OrderListHairdBean;
import com.gardarix.meiyuexiu.utils.jpush.Printer;
import com.gardarix.meiyuexiu.utils.zxing.android.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    @Test
    public void shopOrderCentreCountsEachBarbersOrdersAndOpensTheirList() throws Exception {
        // This account is the shop's boss, the same one wholeShopOrders uses.
        signIn("13800000001");
        HairdOrderCenterAllActivity activity = start(HairdOrderCenterAllActivity.class, leader(1));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows are the whole-shop summary row plus one row for each of the two barbers.
        waitFor(() -> rows(list).size() == 3);
        // The summary row adds up the barber rows below it: new orders 1 + 0 = 1, in progress 1 +
        // 1 = 2.
        assertEquals(Arrays.asList("全部订单", "新订单: 1", "进行中: 2", "今日订单: 0"), texts(rows(list).get(0)));
        assertEquals(Arrays.asList("张伟", "新订单: 1", "进行中: 1", "今日订单: 0"), texts(rows(list).get(1)));
        assertEquals(Arrays.asList("郑浩", "新订单: 0", "进行中: 1", "今日订单: 0"), texts(rows(list).get(2)));
        // Automatic order taking starts out switched on for this shop.
        assertTrue(((Switch) activity.findViewById(R.id.mySwitch)).isChecked());

        // Row 1 is the first barber. Its click passes that barber's id (3), the barber's name as
        // the title, and the same leaderId on to the single-barber list.
        rows(list).get(1).performClick();
        Intent next = nextStarted(activity);
        assertEquals(HairdOrderCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("subUserId", 0));
        assertEquals("张伟", next.getStringExtra(HairdOrderCenterActivity.TITLE));
        assertEquals(1, next.getIntExtra("leaderId", 0));

        // 自动接单: a tap turns it off for the shop, and a fresh screen shows it off
        ((Switch) activity.findViewById(R.id.mySwitch)).performClick();
        // Once the switch is off, the server reports takeOrder 1. The drink test below shows 0
        // after its switch is turned on.
        waitFor(() -> result("sweepCut/GetAllSubAccount?leaderId=1").get("takeOrder").getAsInt() == 1);
        // Cached answers are dropped so the second screen reads the switch state again from the
        // server.
        forgetCachedAnswers();
        HairdOrderCenterAllActivity again = start(HairdOrderCenterAllActivity.class, leader(1));
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        waitFor(() -> rows(againList).size() == 3);
        assertFalse(((Switch) again.findViewById(R.id.mySwitch)).isChecked());
    }

    @Test
    public void orderListVerifiesAnOrderThatThenOffersAddingAWork() throws Exception {
        HairdOrderCenterActivity activity = wholeShopOrders();
        // Tab type 2 is the in-progress list. Type 0 is the waiting list and type 3 the finished
        // list.
        RecyclerView ing = tab(activity, 2);
        waitFor(() -> rows(ing).size() == 2);
        View row = row(ing, "C20240601002");
        // The amounts add up as 288.00 total minus 30.00 discount, which gives 258.00 cash
        // received.
        assertTrue(texts(row).containsAll(Arrays.asList("黄先生(13900000002)", "张伟", "烫发", "x2", "纹理烫+头皮护理",
                "已优惠: ¥30.00", "现金实收: ¥258.00", "共1项服务 合计：¥288.00", "2号客人", "转单", "分配助理", "订单核销")));

        tap(row, "订单核销");
        waitFor(() -> "订单核销成功".equals(toast()));
        // A verified order has state 3, the same value the scan-verify test checks.
        assertEquals(3, cutOrder("C20240601002").get("leaderOrderCutState").getAsInt());

        forgetCachedAnswers();
        // The finished tab was loaded before the verification, so the cache is dropped and the tab
        // is refreshed to pick up the moved order.
        RecyclerView end = tab(activity, 3);
        ((HairdOrderCenterFragment) fragment(activity, 3)).refresh();
        waitFor(() -> row(end, "C20240601002") != null);
        View done = row(end, "C20240601002");
        assertTrue(texts(done).containsAll(Arrays.asList("订单完成", "添加作品")));
        tap(done, "添加作品");
        Intent next = nextStarted(activity);
        assertEquals(ShopEnvironmentActivity.class.getName(), next.getComponent().getClassName());
        // Adding a work opens the shop environment screen in mode "1" and hands it the whole order
        // bean as a serializable extra.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("C20240601002", ((OrderListHairdBean.LeaderOrderDto) next.getSerializableExtra("typeWorkShowBean")).getOrderNumber());
    }

    @Test
    public void waitingOrderIsCancelledAfterConfirmation() throws Exception {
        HairdOrderCenterActivity activity = wholeShopOrders();
        RecyclerView begin = tab(activity, 0);
        waitFor(() -> row(begin, "C20240601001") != null);
        View row = row(begin, "C20240601001");
        // A waiting order shows its appointment time, its guest number and a cancel button, but no
        // verify button.
        assertTrue(texts(row).containsAll(Arrays.asList("2024-06-01 15:30", "1号客人", "取消订单")));
        assertFalse(texts(row).contains("订单核销"));

        tap(row, "取消订单");
        // Cancelling only goes ahead after the confirm button of the dialog is pressed. The server
        // then gives the order state 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        assertEquals(4, cutOrder("C20240601001").get("leaderOrderCutState").getAsInt());
    }

    @Test
    public void inServiceOrderMovesToAWorkingBarberAndGetsAnAssistant() throws Exception {
        HairdOrderCenterActivity activity = wholeShopOrders();
        RecyclerView ing = tab(activity, 2);
        waitFor(() -> row(ing, "C20240601003") != null);
        assertTrue(texts(row(ing, "C20240601003")).containsAll(Arrays.asList("郑浩", "会员支付 剩余次数:4")));

        // The fragment's private page counter is set to 2, the value it would hold after a second
        // page was loaded, so the transfer runs from that state.
        ReflectionHelpers.setField(fragment(activity, 2), "pageIndex", 2); // as after a load-more
        tap(row(ing, "C20240601003"), "转单");
        // The transfer dialog offers one barber. pick taps that first and only choice.
        assertEquals(Collections.singletonList("张伟"), pick(waitForListDialog()));
        // The order now belongs to subUserId "3", the id the first test saw for that barber.
        waitFor(() -> "3".equals(cutOrder("C20240601003").get("subUserId").getAsString()));

        tap(row(ing, "C20240601003"), "分配助理");
        assertEquals(Collections.singletonList("刘洋"), pick(waitForListDialog()));
        // Assigning an assistant stores both the assistant's id (4) and name on the order.
        waitFor(() -> cutOrder("C20240601003").get("assisSubUserId").getAsInt() == 4);
        assertEquals("刘洋", cutOrder("C20240601003").get("assisName").getAsString());
    }

    // Issue 29: rows of the whole shop's lists, recycled or with an item that has no option names
    @Test
    public void orderRowsShowTheGuestNumberWhenRecycledAndAnItemWithoutOptionNames() throws Exception {
        HairdOrderCenterActivity activity = wholeShopOrders();
        RecyclerView end = tab(activity, 3), ing = tab(activity, 2);
        // Both lists must be loaded, since a holder from one list is bound by the adapter of the
        // other.
        waitFor(() -> row(end, "C20240531004") != null && row(ing, "C20240601002") != null);
        // a row that showed an order without a line number, bound again to one with it, shows it
        RecyclerView.ViewHolder row = end.getChildViewHolder(row(end, "C20240531004"));
        // The finished order has no guest line number, so its tv1 is hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv1).getVisibility());
        ((RecyclerView.Adapter) ing.getAdapter()).onBindViewHolder(row, rows(ing).indexOf(row(ing, "C20240601002")));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv1).getVisibility());

        // The option name of this order's first item is cleared in the fragment's private data,
        // and the list is then redrawn.
        List<OrderListHairdBean.LeaderOrderDto> orders = ReflectionHelpers.getField(fragment(activity, 2), "listData");
        for (OrderListHairdBean.LeaderOrderDto order : orders)
            if (order.getOrderNumber().equals("C20240601003")) order.getLeaderCutOrderSkuDtos().get(0).setCutSkuItemName(null);
        ing.getAdapter().notifyDataSetChanged();
        List<String> texts = texts(row(ing, "C20240601003"));
        // The row still shows the item's name, count and price, and the cleared option name is
        // gone.
        assertTrue(texts.containsAll(Arrays.asList("洗剪吹", "x1", "¥128.00")));
        assertFalse(texts.contains("女士剪发"));
    }

    @Test
    public void barbersOwnOrderCentreListsOnlyTheirOrdersWithoutManagerActions() throws Exception {
        // Signs in as a barber. The extras then come from that barber's own profile, so the list
        // is limited to that barber.
        signIn("13800000003");
        Bundle extras = new Bundle();
        extras.putLong("subUserId", MyApplication.userInfoBean.userId);
        extras.putString(HairdOrderCenterActivity.TITLE, MyApplication.userInfoBean.name);
        extras.putString(HairdOrderCenterActivity.IMGURL, MyApplication.userInfoBean.headerImage);
        HairdOrderCenterActivity activity = start(HairdOrderCenterActivity.class, extras);
        layout(activity);
        RecyclerView ing = tab(activity, 2);
        // Only one in-progress order belongs to this barber.
        waitFor(() -> rows(ing).size() == 1);
        List<String> texts = texts(rows(ing).get(0));
        assertTrue(texts.containsAll(Arrays.asList("订单编号：C20240601002", "订单核销", "转单")));
        // A barber's own list has no assistant assignment and no barber-name column.
        assertFalse(texts.contains("分配助理"));
        assertFalse(texts.contains("张伟"));
    }

    @Test
    public void scannedOrderCodeOpensItsVerificationWhichCompletesIt() throws Exception {
        signIn("13800000003");
        CaptureActivity scanner = start(CaptureActivity.class, null);
        // The scanner's private camera is read so preview frames can be fed in directly.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // An all-zero frame holds no code, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(scanner.isFinishing());
        // A frame showing the order number starts verification of that order and closes the
        // scanner.
        shadowOf(camera).invokePreviewCallback(frameShowing("C20240601002"));
        Intent next = nextStarted(scanner);
        assertEquals(OrderVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        // Verification is started with exactly the extras the scanner produced.
        OrderVerifyActivity verify = start(OrderVerifyActivity.class, next.getExtras());
        waitFor(() -> shown(verify).contains("黄先生 (13900000002)"));
        assertTrue(shown(verify).containsAll(Arrays.asList("订单号:C20240601002", "支付方式:微信支付",
                "烫发", "纹理烫+头皮护理", "X1", "共计1件商品")));
        click(verify, R.id.tvSubmit);
        waitFor(() -> "订单验证成功".equals(toast()));
        assertTrue(verify.isFinishing());
        assertEquals(3, cutOrder("C20240601002").get("leaderOrderCutState").getAsInt());
    }

    @Test
    public void verificationMarksADoneOrderAndRefusesACancelledOne() throws Exception {
        signIn("13800000003");
        // An order that is already finished shows the status image and hides the bottom bar with
        // its submit button.
        OrderVerifyActivity done = start(OrderVerifyActivity.class, verifyExtras("C20240531004"));
        waitFor(() -> done.findViewById(R.id.imgStatus).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, done.findViewById(R.id.layBottom).getVisibility());

        OrderVerifyActivity cancelled = start(OrderVerifyActivity.class, verifyExtras("C20240530005"));
        waitFor(() -> shown(cancelled).contains("共计1件商品"));
        // A cancelled order is refused with a toast, and the screen stays open.
        click(cancelled, R.id.tvSubmit);
        waitFor(() -> "订单已取消，不能核销".equals(toast()));
        assertFalse(cancelled.isFinishing());
    }

    @Test
    public void drinkShopVerifiesAGoodsOrderAtPickup() throws Exception {
        // This account belongs to the drink shop. A goods order verified at pickup gets state 3.
        signIn("13800000011");
        OrderVerifyActivity verify = start(OrderVerifyActivity.class, verifyExtras("G20240601003"));
        waitFor(() -> shown(verify).contains("何女士 (13900000003)"));
        assertTrue(shown(verify).containsAll(Arrays.asList("美式咖啡（免单活动）", "X1", "共计1件商品")));
        click(verify, R.id.tvSubmit);
        waitFor(() -> "订单验证成功".equals(toast()));
        assertEquals(3, goodsOrder("G20240601003").get("state").getAsInt());
    }

    @Test
    public void pushedOrderIsPrintedOnThePairedPrinter() throws Exception {
        signIn("13800000001");
        // Permissions are granted, the adapter is enabled, and a device named Printer.PRINTER_NAME
        // is bonded, so printing finds a paired printer.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName(Printer.PRINTER_NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The captured written bytes are cleared, so the receipt checks below see only this test's
        // output.
        BluetoothService.WRITTEN.reset();

        // A push for an unknown order ends in a toast and leaves the queue, so the next push still
        // prints.
        push("C00000000000"); // unknown: dropped from the queue, so the next order still prints
        waitFor(() -> "订单不存在".equals(toast()));
        push("C20240601002");
        // The test waits until over 100 bytes have been written and the print queue is empty.
        waitFor(() -> BluetoothService.WRITTEN.size() > 100 && Printer.willPrintOrderNumber.isEmpty());
        // The receipt bytes are decoded as GBK before they are searched for text.
        String receipt = new String(BluetoothService.WRITTEN.toByteArray(), "GBK");
        // The customer's phone number is printed masked, keeping only its first three and last
        // four digits.
        for (String line : Arrays.asList("青丝阁造型(文三路店)", "单号: C20240601002", "客户电话：139****0002", "烫发", "总价：288.00",
                "实付款：258.00", "地址：浙江省杭州市西湖区文三路259号1层", "客服电话：王建国")) {
            assertTrue(line, receipt.contains(line));
        }

        // With no profile loaded, the test waits for the queue to empty and then checks that this
        // order's number was still written.
        MyApplication.userInfoBean = null; // a push that wakes the app before its profile is read
        push("C20240601003");
        waitFor(() -> Printer.willPrintOrderNumber.isEmpty()); // its receipt fails, and it leaves the queue
        assertTrue(new String(BluetoothService.WRITTEN.toByteArray(), "GBK").contains("单号: C20240601003"));
    }

    /**
     * Sends a JPush message broadcast in the app's package category. Its extra is JSON with the
     * order number and Type "1".
     */
    private static void push(String orderNumber) {
        MyApplication.getContext().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(MyApplication.getContext().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"OrderNumber\":\"" + orderNumber + "\",\"Type\":\"1\"}"));
    }

    @Test
    public void drinkOrderCentreAcceptsOneNewOrderAndCancelsAnother() throws Exception {
        signIn("13800000011");
        OrderCenterActivity activity = start(OrderCenterActivity.class, null);
        layout(activity);
        // In the drink centre, tab type 1 is the waiting list.
        RecyclerView begin = tab(activity, 1);
        waitFor(() -> rows(begin).size() == 2);
        View row = row(begin, "G20240601001");
        // The line shows 14.0 each at x2, which gives 28.0 in total.
        assertTrue(texts(row).containsAll(Arrays.asList("林小姐(13900000001)", "珍珠奶茶", "x2", "¥14.0", "中杯+少糖",
                "101", "5", "共1件商品 合计：¥28.0", "取消订单", "接单")));

        // Accepting an order gives it state 2, and cancelling another after confirmation gives it
        // state 4.
        tap(row, "接单");
        waitFor(() -> "接单成功".equals(toast()));
        assertEquals(2, goodsOrder("G20240601001").get("state").getAsInt());

        tap(row(begin, "G20240601006"), "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        assertEquals(4, goodsOrder("G20240601006").get("state").getAsInt());

        // 自动接单 on the 待接单 page: a tap turns it on for the shop, and a fresh screen shows it on
        Switch auto = fragment(activity, 1).getView().findViewById(R.id.mySwitch);
        // Here the switch starts off. Turning it on makes the server report takeOrder 0 for
        // leaderId 4.
        assertFalse(auto.isChecked());
        auto.performClick();
        waitFor(() -> result("sweepCode/GetOrderListByState?leaderId=4&state=1&pageSize=10&pageIndex=1")
                .get("takeOrder").getAsInt() == 0);
        forgetCachedAnswers();
        OrderCenterActivity again = start(OrderCenterActivity.class, null);
        layout(again);
        // The new screen must load the switch's state before it shows as checked, so the check is
        // polled.
        waitFor(() -> ((Switch) fragment(again, 1).getView().findViewById(R.id.mySwitch)).isChecked());
    }

    @Test
    public void drinkOrdersInProgressAreGroupedAndANewOneIsSentToBeMade() throws Exception {
        signIn("13800000011");
        OrderCenterActivity activity = start(OrderCenterActivity.class, null);
        layout(activity);
        RecyclerView ing = tab(activity, 2);
        waitFor(() -> rows(ing).size() == 2);
        // The in-progress tab hides the automatic-taking bar.
        assertEquals(View.GONE, fragment(activity, 2).getView().findViewById(R.id.layAuto).getVisibility());
        // Orders in progress are grouped under headers. Only the new group's orders offer the
        // "make it" notice, and discounts are shown as negative amounts.
        assertTrue(texts(rows(ing).get(0)).containsAll(Arrays.asList("新的订单，一共1单", "订单编号：G20240601002",
                "小计", "-¥3.0", "折扣优惠", "通知制作")));
        assertTrue(texts(rows(ing).get(1)).containsAll(Arrays.asList("完成订单，等待取货", "订单编号：G20240601003",
                "免单活动", "-¥15.0")));
        assertFalse(texts(rows(ing).get(1)).contains("通知制作"));

        // every tab reloads after the notice; each answer switches its load-more off (one page each)
        for (int t = 1; t <= 4; t++) refreshLayout(activity, t).setEnableLoadmore(true);
        tap(rows(ing).get(0), "通知制作");
        waitFor(() -> goodsOrder("G20240601002").get("made").getAsBoolean());
        for (int t = 1; t <= 4; t++) { SmartRefreshLayout tab = refreshLayout(activity, t); waitFor(() -> !tab.isEnableLoadmore()); }

        // a load-more that fails stops loading and gives its page back for the next one
        SmartRefreshLayout more = refreshLayout(activity, 2);
        // failNext makes the next request to that path fail, and pullUp then starts a load-more.
        more.setEnableLoadmore(true); // as if a further page remained
        failNext("sweepCode/GetOrderListByState");
        pullUp(more, ing);
        waitFor(() -> !more.isLoading());
        // The failed page is given back, so the counter stays at 1 and the same page is asked for
        // next time.
        assertEquals(1, (int) ReflectionHelpers.getField(fragment(activity, 2), "pageIndex"));

        // a row that showed an order without a table number, bound again to one with it, shows it
        RecyclerView.ViewHolder row = ing.getChildViewHolder(rows(ing).get(0));
        // The first in-progress row has no table number, so tvZhu is hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvZhu).getVisibility());
        RecyclerView begin = tab(activity, 1);
        waitFor(() -> rows(begin).size() == 2);
        ((RecyclerView.Adapter) begin.getAdapter()).onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvZhu).getVisibility());
    }

    // Helpers

    private static Bundle leader(int leaderId) {
        // Passes only leaderId, the extra the shop-wide centre reads.
        Bundle extras = new Bundle();
        extras.putInt("leaderId", leaderId);
        return extras;
    }

    /** The boss's order lists of the whole shop, opened from the centre's first row. */
    private static HairdOrderCenterActivity wholeShopOrders() throws Exception {
        // A subUserId of 0 together with the summary row's title opens the whole shop's lists, not
        // one barber's.
        signIn("13800000001");
        Bundle extras = leader(1);
        extras.putLong("subUserId", 0);
        extras.putString(HairdOrderCenterActivity.TITLE, "全部订单");
        extras.putString(HairdOrderCenterActivity.IMGURL, "seed-shop-1");
        HairdOrderCenterActivity activity = start(HairdOrderCenterActivity.class, extras);
        // The pager only makes its tab fragments after a layout pass, so tab() can find them only
        // after this call.
        layout(activity);
        return activity;
    }

    private static Bundle verifyExtras(String orderNumber) {
        // Verification takes only the order number, under OrderVerifyActivity.DATA.
        Bundle extras = new Bundle();
        extras.putString(OrderVerifyActivity.DATA, orderNumber);
        return extras;
    }

    private static JsonObject cutOrder(String number) {
        // Returns the server's current record of a salon order.
        return result("sweepCut/GetCutOrderByNum?orderNumber=" + number);
    }

    private static JsonObject goodsOrder(String number) {
        // Returns the server's current record of a drink shop order.
        return result("sweepCode/GetLeaderOrderByOrderNumber?orderNumber=" + number);
    }

    private static JsonObject result(String path) {
        try {
            // Checked exceptions are wrapped as runtime ones, so result can be called inside
            // waitFor lambdas.
            return JsonParser.parseString(http("GET", "api/services/app/" + path)).getAsJsonObject().getAsJsonObject("result");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the screen out as a frame would (the paused test clock draws none), so pagers make their pages. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed 1080x1920 screen is measured exactly and laid out at the origin.
        root.layout(0, 0, 1080, 1920);
    }

    private static Fragment fragment(FragmentActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A missing "type" reads as -1, so fragments without that argument match no tab type
            // the tests use.
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type) {
                return f;
            }
        }
        // An absent tab fails the test at once, rather than letting a null fail further on.
        throw new AssertionError("no tab " + type);
    }

    private static SmartRefreshLayout refreshLayout(FragmentActivity activity, int type) {
        return fragment(activity, type).getView().findViewById(R.id.refreshLayout);
    }

    private static RecyclerView tab(FragmentActivity activity, int type) {
        return fragment(activity, type).getView().findViewById(R.id.recyclerView);
    }

    /** The list's rows, laid out. */
    private static List<View> rows(RecyclerView list) {
        // The list is given a 20000-pixel height so that it lays out every row, not just one
        // screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(RecyclerView list, String orderNumber) {
        for (View row : rows(list)) {
            // Rows are matched by their full "order number:" label, so a number that appears only
            // elsewhere in a row does not match.
            if (texts(row).contains("订单编号：" + orderNumber)) {
                return row;
            }
        }
        // Returns null when no row matches, which lets waitFor conditions poll until the row
        // appears.
        return null;
    }

    /** The visible texts of the screen and its list, laid out. */
    private static List<String> shown(Activity activity) {
        // The screen and then its list are laid out, so the list's rows exist before the texts are
        // collected.
        layout(activity);
        rows(activity.findViewById(R.id.recyclerView));
        return texts(activity.findViewById(android.R.id.content));
    }

    /** Clicks the row's button with the text (row ids such as tvRight recur in nested item rows). */
    private static void tap(View view, String text) {
        // Every matching TextView in the tree is clicked, not only the first one, since the search
        // keeps going after a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static android.app.Dialog waitForListDialog() {
        // The test waits until the latest dialog is showing and contains a list. Another dialog
        // without a list does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Names the dialog's choices and picks the first. */
    private static List<String> pick(android.app.Dialog dialog) {
        // The names are read before the click, because the click may close the dialog.
        List<View> rows = rows(dialog.findViewById(R.id.recyclerView));
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.addAll(texts(row));
        }
        rows.get(0).performClick();
        return names;
    }

    /** A camera preview frame (NV21, 640x480 as the camera shadow reports) showing the text's QR code. */
    private static byte[] frameShowing(String text) throws Exception {
        // The 300x300 code is drawn into the luma plane at offset x 170, y 90, which centres it in
        // the frame: (640 − 300) / 2 = 170 and (480 − 300) / 2 = 90.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // An NV21 frame is 640·480 luma bytes plus half as many chroma bytes, 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Every byte is filled with 255 first, so any pixel outside the code is white.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // Only the luma plane is written. For example, module (0, 0) lands at (0 +
                    // 90)·640 + 0 + 170 = 57770.
                    frame[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
