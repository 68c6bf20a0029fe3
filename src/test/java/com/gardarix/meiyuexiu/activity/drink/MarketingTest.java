/*
 * Drives the drink shop's marketing screens under Robolectric and checks what each one shows and
 * what the test server holds afterwards through get. Most tests sign in as BOSS first. The static
 * helpers pickDate, fill, answerDialog, settle, text and pickGoods act for a user at the date
 * dialog, an edit row, an input dialog and the goods picker, and other tests may reuse them.
 * forgetCachedAnswers is called before each saving click whose reload is then asserted, and
 * failNext makes the next matching request fail. Screens reached from another one are started
 * directly with the extras of the intent that screen launched, and their results are handed back
 * with receiveResult.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.net_retrofit.OkClient;
import com.gardarix.meiyuexiu.reactnative.PreLoaderReactNativeActivity;
import com.gardarix.meiyuexiu.utils.DateUtil;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.BOSS;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.confirmDialog;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.get;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.idle;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.page;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.row;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.shown;
import static com.gardarix.meiyuexiu.activity.drink.GoodsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drink-shop marketing (shop 4): menu, store promotion, discount coupons, the free-order coupon. */
public class MarketingTest extends AppTest {

    /** Picks the day some days from today in the date dialog the screen opened; answers its text. */
    static String pickDate(int days) {
        // The day is counted from the real current date, so pickDate(0) is today and pickDate(30)
        // is thirty days on; Calendar.add carries the count across month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        // Takes the most recent dialog, so the caller must have clicked the field that opens the
        // date picker just before; any other latest dialog fails this cast.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is also what updateDate takes, so the value is
        // passed through without an offset.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The yyyy-MM-dd result is what the tests append " 00:00:00" to when they match the
        // server's deadTime and deadLine fields.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * CommonOptionEdit wraps its input, so the text goes into the EditText it holds, not into the
     * row view.
     */
    static void fill(Activity a, int id, String text) {
        ((CommonOptionEdit) a.findViewById(id)).getEditText().setText(text);
    }

    /**
     * The latest dialog must hold an R.id.editText, such as a quantity input dialog; the text is
     * set and the dialog is then confirmed.
     */
    static void answerDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editText)).setText(text);
        confirmDialog();
    }

    /** Waits for the screen's requests to end and their answers, and what they start, to land. */
    static void settle() throws InterruptedException {
        // This loops because an answer landing can start further requests: once the running count
        // is zero, the sleep and idle let callbacks run, and if those callbacks started new calls
        // the loop waits again.
        do {
            waitFor(() -> OkClient.getInstance().dispatcher().runningCallsCount() == 0);
            Thread.sleep(100);
            idle(0);
        } while (OkClient.getInstance().dispatcher().runningCallsCount() > 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks goods by name in the goods picker the screen opened, and hands its answer back. */
    static Intent pickGoods(Activity a, String name) throws Exception {
        // The screen's next started intent is the picker request, and its extras give
        // GoodsSelectActivity the same context it would get from a real launch.
        Intent pick = nextStarted(a);
        GoodsSelectActivity g = start(GoodsSelectActivity.class, pick.getExtras());
        View right = g.findViewById(R.id.recyclerViewRight);
        // The right-hand goods list fills from a request, so rows are awaited before one is looked
        // up by name.
        waitFor(() -> shown(right).size() > 0);
        row(right, name).performClick();
        click(g, R.id.right_text);
        forgetCachedAnswers();
        // Clicking right_text makes the picker set its result intent, which is handed to the
        // opening screen as RESULT_OK. The request intent is returned so callers can read extras
        // such as couponId.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(g).getResultIntent());
        return pick;
    }

    /**
     * This test signs in to no account. Each click must start the expected class, read with one
     * nextStarted per click in order.
     */
    @Test
    public void marketMenuOpensEachPromotionScreen() {
        MarketCenterActivity a = start(MarketCenterActivity.class, null);
        assertTrue(shown(a.getWindow().getDecorView()).containsAll(List.of("营销中心", "满减/折扣", "折扣券", "免单券")));
        click(a, R.id.lin_reduction);
        assertEquals(ReductDiscountActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.lin_vouchers);
        assertEquals(VouchersActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.lin_chargevoucher);
        assertEquals(FreeOrderActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /**
     * The shop starts with no promotion, so the reduction setting opens with hasdata false and
     * today's date. After saving, the same entry passes the saved values back as extras.
     */
    @Test
    public void fullReductionIsSavedAndShownThenADiscountReplacesIt() throws Exception {
        signIn(BOSS);
        ReductDiscountActivity a = start(ReductDiscountActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the first load has answered
        click(a, R.id.lin_reduction);
        Intent set = nextStarted(a);
        assertFalse(set.getBooleanExtra("hasdata", true));
        ReductSetActivity s = start(ReductSetActivity.class, set.getExtras());
        assertEquals(DateUtil.getToday(), text(s, R.id.tv_date));
        type(s, R.id.edit_reduct1, "100");
        type(s, R.id.edit_reduct2, "10");
        type(s, R.id.edit_top, "30");
        forgetCachedAnswers();
        click(s, R.id.right_text);
        // The summary shows threshold 100 and cut 10. The cap of 30 is not shown there and is
        // checked later in the extras.
        waitFor(() -> text(a, R.id.tv_reduction).equals("满减   每满100减10"));
        assertEquals("提交成功", toast());
        assertTrue(s.isFinishing());
        click(a, R.id.lin_reduction);
        Intent again = nextStarted(a);
        assertTrue(again.getBooleanExtra("hasdata", false));
        // The end date comes back as today plus a midnight time, not as the bare date shown in
        // tv_date.
        assertEquals(List.of("100", "10", "30", DateUtil.getToday() + " 00:00:00"), List.of(again.getStringExtra("max"),
                again.getStringExtra("min"), again.getStringExtra("top"), again.getStringExtra("enddate")));

        // A discount saved afterwards replaces the reduction: the reduction line falls back to its
        // bare label, and the server's default activity now holds the picked deadline.
        click(a, R.id.lin_vouchers);
        DiscountSetActivity d = start(DiscountSetActivity.class, nextStarted(a).getExtras());
        click(d, R.id.rel_data);
        String end = pickDate(30);
        type(d, R.id.edit_voucherset, "8.5");
        forgetCachedAnswers();
        click(d, R.id.right_text);
        waitFor(() -> text(a, R.id.tv_vouchers).equals("折扣   享8.5折"));
        assertEquals("满减", text(a, R.id.tv_reduction));
        assertTrue(get("proxyApply/GetDefaultLeaderActivity?id=4").contains("\"deadTime\":\"" + end + " 00:00:00\""));
    }

    /**
     * A cut equal to its threshold (10 of 10) is refused, and so is a discount of 4.9, which is
     * below the 5 to 10 range. Neither screen closes, and the server still has no activity.
     */
    @Test
    public void promotionsOutsideTheirRulesAreRefused() throws Exception {
        signIn(BOSS);
        ReductSetActivity s = start(ReductSetActivity.class, null);
        type(s, R.id.edit_reduct1, "10");
        type(s, R.id.edit_reduct2, "10");
        type(s, R.id.edit_top, "30");
        click(s, R.id.right_text);
        // The reduction refusal is awaited, while the discount refusal is asserted right after the
        // click.
        waitFor(() -> "满减金额须小于门槛，封顶不低于减免金额".equals(toast()));
        DiscountSetActivity d = start(DiscountSetActivity.class, null);
        type(d, R.id.edit_voucherset, "4.9");
        click(d, R.id.right_text);
        assertEquals("折扣范围:请输入在5到10之间", toast());
        assertFalse(s.isFinishing() || d.isFinishing());
        assertTrue(get("proxyApply/GetDefaultLeaderActivity?id=4").contains("\"result\":null"));
    }

    @Test
    public void aDiscountCouponIsMadeForPickedGoodsAndListed() throws Exception {
        signIn(BOSS);
        VouchersActivity a = start(VouchersActivity.class, null);
        // Page 0 of the pager lists active coupons and page 1 ended ones. Both fill by request, so
        // the wait covers one known coupon on each page.
        View active = page(a, R.id.view_pager, 0), ended = page(a, R.id.view_pager, 1);
        waitFor(() -> shown(active).contains("新品八五折") && shown(ended).contains("开业八折"));
        // This is the full text order of the seeded 8.5 coupon's row as shown returns it,
        // including its count of 100 and 2 claimed.
        assertEquals(List.of("8.5折", "新品八五折", "数量 100张", "已领 2张", "增加券量", "活动日期 03月01日-12月31日", "方式：客户领取"),
                shown(row(active, "8.5折")));
        assertFalse(shown(ended).contains("+ 新建折扣券"));
        tap(active, R.id.lin_add);
        Intent add = nextStarted(a);
        VouchersAddActivity v = start(VouchersAddActivity.class, add.getExtras());
        fill(v, R.id.layName, "夏日八折");
        fill(v, R.id.layZhe, "8");
        fill(v, R.id.layNum, "30");
        // With name, rate and count filled, validation asks for the date first and then for the
        // goods.
        click(v, R.id.right_text);
        assertEquals("请选择有效期", toast());
        click(v, R.id.layDate);
        String end = pickDate(10);
        click(v, R.id.right_text);
        assertEquals("请选择指定商品", toast());
        // tv_customer_set changes how the coupon is given out. The new coupon later shows a send
        // action and 已发 0张 in place of claim counts.
        click(v, R.id.tv_customer_set);
        click(v, R.id.laySelect);
        pickGoods(v, "珍珠奶茶");
        assertTrue(shown(v.findViewById(R.id.laySelect)).contains("已选1件商品"));
        click(v, R.id.right_text);
        waitFor(v::isFinishing);
        assertEquals("添加折扣券成功", toast());
        forgetCachedAnswers();
        // The list reloads on the add screen's RESULT_OK, which is handed back here with no data.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> shown(active).contains("夏日八折"));
        assertTrue(shown(row(active, "8折")).containsAll(List.of("数量 30张", "已发 0张", "点击发放", "方式：发放客户")));
        // Server side, the new coupon (id 4) has the picked day at midnight as deadLine and holds
        // the picked goods.
        assertTrue(get("proxyApply/GetLeaderCouponDiscount?id=4&type=1").contains("\"deadLine\":\"" + end + " 00:00:00\""));
        assertTrue(get("proxyApply/GetRemainDetail?leaderId=4&couponId=4&isCouposn=true").contains("\"name\":\"珍珠奶茶\""));

        // the send dialog names the coupon of each tap
        tap(row(active, "会员九折"), R.id.lay_add_num);
        // The first dialog is cancelled so that the next tap opens a fresh one, whose text must
        // name the second coupon tapped and not the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        tap(row(active, "夏日八折"), R.id.lay_add_num);
        assertEquals("确定发放'夏日八折'折扣券吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();

        // a finished coupon swiped open leaves the list by its 移除 panel
        tap(row(ended, "开业八折"), R.id.lin_finish);
        // The row leaves at once, and the adapter count reaching zero shows it was the only ended
        // coupon.
        assertFalse(shown(ended).contains("开业八折"));
        assertEquals(0, ((RecyclerView) ended.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Tapping the row body opens the React Native DiscountList page with the coupon id passed
        // as JSON.
        tap(row(active, "夏日八折"), R.id.layContainer);
        Intent rn = nextStarted(a);
        assertEquals(PreLoaderReactNativeActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals(List.of("DiscountList", "{\"id\":4}"), List.of(rn.getStringExtra("page"), rn.getStringExtra("data")));
    }

    /**
     * On a claim-mode coupon, lay_add_num asks for more quantity; on a send-mode coupon, it asks
     * to send to all customers.
     */
    @Test
    public void couponsGetMoreQuantityOrAreSentToAllCustomersOnce() throws Exception {
        signIn(BOSS);
        VouchersActivity a = start(VouchersActivity.class, null);
        View active = page(a, R.id.view_pager, 0);
        waitFor(() -> shown(active).contains("新品八五折"));
        tap(row(active, "新品八五折"), R.id.lay_add_num);
        // The first add fails on the server, so its toast carries 500 and the count stays at 100.
        // The retry of 20 then gives 120.
        failNext("proxyApply/AddOrUpdateCoupon");
        answerDialog("20");
        waitFor(() -> String.valueOf(toast()).contains("500"));
        tap(row(active, "新品八五折"), R.id.lay_add_num);
        forgetCachedAnswers();
        answerDialog("20");
        waitFor(() -> shown(active).contains("数量 120张"));
        assertEquals("增加券数量成功", toast());

        // Sending works once: three customers get the coupon, and a second send finds no customer
        // left to send to.
        tap(row(active, "会员九折"), R.id.lay_add_num);
        forgetCachedAnswers();
        confirmDialog();
        waitFor(() -> shown(active).contains("已发 3张"));
        assertEquals("发放折扣券成功", toast());
        tap(row(active, "会员九折"), R.id.lay_add_num);
        confirmDialog();
        waitFor(() -> "没有可发放的客户".equals(toast()));
    }

    @Test
    public void theFreeOrderCouponIsOpenedGivenGoodsAndClosed() throws Exception {
        signIn(BOSS);
        FreeOrderActivity a = start(FreeOrderActivity.class, null);
        View screen = a.getWindow().getDecorView();
        waitFor(() -> shown(screen).contains("开启"));
        // Before the free-order coupon exists, adding goods is refused.
        click(a, R.id.tv_add);
        assertEquals("未产生免单券", toast());
        click(a, R.id.tv_toporder_open);
        Intent open = nextStarted(a);
        FreeOrderAddActivity f = start(FreeOrderAddActivity.class, open.getExtras());
        // A deadline of today is refused, so the date field is opened again and a day twenty on is
        // picked.
        click(f, R.id.layDate);
        pickDate(0);
        assertEquals("期限须在今天之后", toast());
        click(f, R.id.layDate);
        pickDate(20);
        fill(f, R.id.layNum, "50");
        click(f, R.id.right_text);
        waitFor(f::isFinishing);
        assertEquals("免单券设置成功", toast());
        forgetCachedAnswers();
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> shown(screen).contains("关闭"));
        assertTrue(shown(screen).containsAll(List.of("已被领取 0张", "发放数量 50张")));

        click(a, R.id.tv_add);
        // The goods picker learns which coupon the goods go to through couponId 4 in its request.
        assertEquals(4, pickGoods(a, "芋泥波波奶茶").getIntExtra("couponId", 0));
        waitFor(() -> shown(screen).contains("已指定1件商品"));
        assertEquals("添加成功", toast());
        click(a, R.id.tv_add);
        pickGoods(a, "珍珠奶茶");
        waitFor(() -> shown(screen).contains("已指定2件商品"));
        click(a, R.id.tv_bottomorder_add);
        forgetCachedAnswers();
        answerDialog("10");
        // Adding 10 to the 50 set at opening gives 60.
        waitFor(() -> shown(screen).contains("发放数量 60张"));
        click(a, R.id.tv_bottomorder_edit);
        forgetCachedAnswers();
        String end = pickDate(40);
        waitFor(() -> "时间设置成功".equals(toast()));
        assertTrue(get("proxyApply/GetLeaderCoupon?id=4").contains("\"deadLine\":\"" + end + " 00:00:00\""));
        // Builds the card's date text from yyyy-MM-dd: characters 5 to 7 are the month and
        // characters from 8 on are the day. The card reloads after the change, so its label is
        // awaited.
        String shownEnd = end.substring(5, 7) + "月" + end.substring(8) + "日"; // the card reloads
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_toporder_date)).getText().toString().endsWith(shownEnd));

        tap(row(a.findViewById(R.id.recycle_list), "珍珠奶茶"), R.id.tv_delete);
        confirmDialog();
        waitFor(() -> !shown(screen).contains("珍珠奶茶"));
        assertTrue(shown(screen).containsAll(List.of("芋泥波波奶茶", "已指定1件商品")));
        assertFalse(get("proxyApply/GetRemainDetail?leaderId=4&couponId=4&isCouposn=true").contains("珍珠"));
        forgetCachedAnswers();
        // tv_toporder_open toggles, so the same view that opened the coupon now closes it, and the
        // add-quantity action is disabled once it is closed.
        click(a, R.id.tv_toporder_open);
        waitFor(() -> shown(screen).contains("开启"));
        assertEquals("免单券关闭成功", toast());
        assertFalse(a.findViewById(R.id.tv_bottomorder_add).isEnabled());
    }

    /**
     * When the goods list request fails, the picker still opens. settle waits out the failed call
     * before the confirm click is made with nothing picked.
     */
    @Test
    public void theGoodsPickerAsksForGoodsWhenTheirListFailed() throws Exception {
        signIn(BOSS);
        failNext("proxyApply/GetRemainDetail");
        GoodsSelectActivity g = start(GoodsSelectActivity.class, null);
        settle();
        click(g, R.id.right_text);
        assertEquals("请选择商品", toast());
        assertFalse(g.isFinishing());
    }

    /**
     * Each failed change (a new deadline, closing, adding 10) must leave nothing pending. The next
     * successful add of 5 gives 55 rather than 65, the coupon stays open, and the deadline is
     * still the first one.
     */
    @Test
    public void failedChangesToTheFreeOrderCouponAreNotSentWithTheNextOne() throws Exception {
        signIn(BOSS);
        FreeOrderAddActivity f = start(FreeOrderAddActivity.class, null);
        click(f, R.id.layDate);
        String end = pickDate(20);
        fill(f, R.id.layNum, "50");
        click(f, R.id.right_text);
        waitFor(f::isFinishing);
        forgetCachedAnswers();
        FreeOrderActivity a = start(FreeOrderActivity.class, null);
        View screen = a.getWindow().getDecorView();
        waitFor(() -> shown(screen).contains("发放数量 50张"));
        click(a, R.id.tv_bottomorder_add);
        // An over-long quantity is refused on the client before any request is made.
        answerDialog("99999999999");
        assertEquals("请正确填写数量", toast());

        failNext("proxyApply/AddOrUpdateCoupon");
        click(a, R.id.tv_bottomorder_edit);
        pickDate(40);
        // settle after each failed call makes sure that call has ended before the next failNext is
        // armed, so each failure hits its own request.
        settle();
        failNext("proxyApply/AddOrUpdateCoupon");
        click(a, R.id.tv_toporder_open);
        settle();
        failNext("proxyApply/AddOrUpdateCoupon");
        click(a, R.id.tv_bottomorder_add);
        answerDialog("10");
        settle();
        forgetCachedAnswers();
        click(a, R.id.tv_bottomorder_add);
        answerDialog("5");
        waitFor(() -> shown(screen).contains("发放数量 55张"));
        assertTrue(shown(screen).contains("关闭"));
        assertTrue(get("proxyApply/GetLeaderCoupon?id=4").contains("\"deadLine\":\"" + end + " 00:00:00\""));
    }
}
