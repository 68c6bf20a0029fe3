/*
 * Tests the drink shop's goods screens as its boss: the list with tabs by status, the add and edit
 * form, the category list and editor, and the goods picker. The helpers find a list row by its
 * text, tap a child view by id, confirm the latest dialog, and idle the main looper so that posted
 * work and layout run. Before an action whose reload must show new data, a test calls
 * forgetCachedAnswers. The test builds each child screen from the intent its parent started, and
 * returns the child's result with receiveResult.
 */
package com.gardarix.meiyuexiu.activity.drink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.app.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drink-shop goods (shop 4, boss 13800000011): lists by status, add/edit, categories, picking. */
public class GoodsTest extends AppTest {
    static final String BOSS = "13800000011";

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running what is posted within that time; idle(0)
        // runs what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Visible texts after a layout pass. */
    static List<String> shown(View v) {
        // Idles 50 ms first so posted updates and layout land before the texts are read.
        idle(50);
        return texts(v);
    }

    /** The list row (or nested row) showing the text. */
    static View row(View root, String text) {
        // Returns the last match of a depth-first walk, the innermost row. For "珍珠奶茶" the category
        // row also matches, because its texts include the nested goods row's, but the goods row is
        // visited later. Matching is by prefix, so "奶茶" finds "奶茶 (2)" and not "珍珠奶茶".
        idle(50);
        List<View> found = new ArrayList<>();
        find(root, text, found);
        // The message lists what is shown, to see why the row was missing.
        if (found.isEmpty()) throw new AssertionError("no row " + text + " in " + texts(root));
        return found.get(found.size() - 1);
    }

    private static void find(View v, String text, List<View> found) {
        // Only children of a RecyclerView count as rows; the walk still enters every child so
        // nested lists are searched.
        if (v.getParent() instanceof RecyclerView && texts(v).stream().anyMatch(t -> t.startsWith(text))) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Lets the click's posted work run before the caller looks again.
        idle(0);
    }

    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnConfirm).performClick();
        idle(0);
    }

    /** Expands the category of a goods tab and waits for its goods. */
    static void expand(View page, String cate, String goods) {
        // Tapping layContainer folds or unfolds, so the category must be folded when this is
        // called.
        tap(row(page, cate), R.id.layContainer);
        waitFor(() -> shown(page).contains(goods));
    }

    static View page(Activity a, int index) {
        return page(a, R.id.viewPager, index);
    }

    static View page(Activity a, int pagerId, int index) {
        ViewPager pager = a.findViewById(pagerId);
        // The fragment comes from the pager's adapter; its view is null until that fragment has
        // been created.
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    /** A backend answer, for waiting on stored state. */
    static String get(String path) {
        // IOException is wrapped so the call can sit inside waitFor lambdas.
        try {
            return http("GET", "api/services/app/" + path);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void goodsAreListedByStatusAndTakenOffOrDeleted() throws Exception {
        signIn(BOSS);
        GoodsManageActivity a = start(GoodsManageActivity.class, null);
        View tabs = a.findViewById(R.id.tabLayout);
        waitFor(() -> shown(tabs).contains("出售中 (3)"));
        // Tab titles carry the goods count per status: 3 on sale, 1 taken off, 1 draft.
        assertEquals(List.of("出售中 (3)", "已下架 (1)", "草稿箱 (1)"), shown(tabs));
        View on = page(a, 0);
        assertEquals(List.of("奶茶 (2)", "展开", "果茶 (1)", "展开", "小吃 (0)", "展开"), shown(on));

        expand(on, "奶茶", "珍珠奶茶");
        assertTrue(shown(row(on, "珍珠奶茶")).containsAll(List.of("售价 ¥12.0", "编辑", "下架", "删除")));
        tap(row(on, "奶茶"), R.id.layContainer); // folded and expanded, the row keeps one drag helper
        expand(on, "奶茶", "珍珠奶茶");
        assertEquals(1, ((RecyclerView) row(on, "奶茶").findViewById(R.id.recycle_list)).getItemDecorationCount());
        // layThree on an on-sale row takes it off once the dialog is confirmed; cached answers are
        // dropped first so the tabs reload as 2 on sale and 2 taken off.
        tap(row(on, "珍珠奶茶"), R.id.layThree);
        forgetCachedAnswers();
        confirmDialog();
        waitFor(() -> shown(tabs).contains("已下架 (2)"));
        assertEquals("下架成功", toast());
        assertEquals(List.of("出售中 (2)", "已下架 (2)", "草稿箱 (1)"), shown(tabs));

        View off = page(a, 1);
        waitFor(() -> shown(off).contains("奶茶 (1)"));
        expand(off, "果茶", "杨枝甘露");
        // layFour deletes after confirmation; the taken-off count drops to 1 and the backend list
        // for category 2 with detailType=2 no longer has the item.
        tap(row(off, "杨枝甘露"), R.id.layFour);
        forgetCachedAnswers();
        confirmDialog();
        waitFor(() -> shown(tabs).contains("已下架 (1)"));
        assertEquals("删除成功", toast());
        assertFalse(get("proxyApply/GetShopDetailCouponByLeaderId?leaderId=4&detailType=2&cateId=2&pageSize=100&pageIndex=1").contains("杨枝甘露"));
    }

    @Test
    public void aDraftGoesOnSaleAndAnEmptyTabShowsItsTips() throws Exception {
        signIn(BOSS);
        GoodsManageActivity a = start(GoodsManageActivity.class, null);
        // The third page is the draft tab, whose row offers putting on sale under layThree.
        View draft = page(a, 2);
        waitFor(() -> shown(draft).contains("果茶 (1)"));
        expand(draft, "果茶", "柠檬红茶");
        assertTrue(shown(row(draft, "柠檬红茶")).contains("上架"));
        tap(row(draft, "柠檬红茶"), R.id.layThree);
        forgetCachedAnswers();
        confirmDialog();
        // With its last draft gone the tab shows its empty tips and hides its list, and the counts
        // become 4 on sale and 0 drafts.
        waitFor(() -> shown(draft).contains("这里什么都没有哦~"));
        assertEquals("上架成功", toast());
        assertEquals(View.GONE, draft.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(shown(a.findViewById(R.id.tabLayout)).containsAll(List.of("出售中 (4)", "草稿箱 (0)")));
    }

    /** Picks one image file through the album, as the picker answers. */
    static void pickImage(Activity a, int id) throws Exception {
        click(a, id);
        Intent album = nextStarted(a);
        // The picker is answered with a real 40x30 PNG in the cache dir, its path under
        // "album_result".
        File f = new File(MyApplication.getContext().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(f.getPath()));
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("album_result", paths));
    }

    /** Picks the category in the category screen the form opens, and hands its answer back. */
    static void pickCategory(Activity a, View field, String name) {
        field.performClick();
        Intent pick = nextStarted(a);
        // The form opens the category screen in select mode. The test builds that screen from the
        // same extras and taps the named row, which finishes the screen, then hands its result
        // back to the form.
        assertTrue(pick.getBooleanExtra("isSelect", false));
        GoodsListTypeActivity types = start(GoodsListTypeActivity.class, pick.getExtras());
        View list = types.findViewById(R.id.recyclerView);
        waitFor(() -> shown(list).size() > 0);
        row(list, name).performClick();
        assertTrue(types.isFinishing());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        idle(0);
    }

    @Test
    public void multiSpecGoodsAreAddedWithTheUploadedImage() throws Exception {
        signIn(BOSS);
        GoodsAddActivity a = start(GoodsAddActivity.class, null);
        pickImage(a, R.id.tvAddGoods);
        type(a, R.id.editText, "草莓奶昔");
        type(a, R.id.editDescribe, "当季草莓");
        // btnMany switches to the multi-spec form, fragment 0; the single-spec form is fragment 1.
        click(a, R.id.btnMany);
        View many = a.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) many.findViewById(R.id.layGoodsPrice).findViewById(R.id.editText)).setText("16");
        tap(many, R.id.btnOneAdd);
        assertTrue(shown(many).containsAll(List.of("规格1", "大小", "规格4", "加奶", "椰奶")));
        pickCategory(a, many.findViewById(R.id.layGoodsType), "奶茶");
        row(many, "新品").performClick();
        click(a, R.id.btnUpper);
        waitFor(a::isFinishing);
        assertEquals("商品添加成功", toast());
        String list = get("proxyApply/GetShopDetailCouponByLeaderId?leaderId=4&detailType=1&cateId=1&pageSize=100&pageIndex=1");
        // The base price is stored as 16.0, and spec items keep the field names Id, SkuItemName
        // and Price, with prices as strings.
        assertTrue(list, list.contains("\"name\":\"草莓奶昔\"") && list.contains("\"tag\":\"新品\"") && list.contains("\"price\":16.0"));
        assertTrue(list, list.contains("{\"skuName\":\"糖度\",\"skuItemList\":[{\"Id\":0,\"SkuItemName\":\"正常糖\",\"Price\":\"0\"}"));
        // Pulls out the image key of the goods tagged 新品; (?s) lets the pattern run across line
        // breaks.
        String key = list.replaceAll("(?s).*\"imgUrl\":\"([^\"]*)\",\"otherImgUrl\":\"\",\"tag\":\"新品\".*", "$1");
        assertTrue(http("GET", "files/" + key).length() > 0);
    }

    @Test
    public void goodsAreEditedFromTheListWithTheirSpecs() throws Exception {
        signIn(BOSS);
        GoodsManageActivity m = start(GoodsManageActivity.class, null);
        View on = page(m, 0);
        waitFor(() -> shown(on).contains("奶茶 (2)"));
        expand(on, "奶茶", "珍珠奶茶");
        // layTwo opens the edit form for that goods.
        tap(row(on, "珍珠奶茶"), R.id.layTwo);
        Intent edit = nextStarted(m);
        Parcel p = Parcel.obtain(); // as between screens, the extras travel parcelled
        p.writeBundle(edit.getExtras());
        p.setDataPosition(0);
        Bundle extras = p.readBundle(getClass().getClassLoader());
        GoodsAddActivity a = start(GoodsAddActivity.class, extras);
        // Gives the form 20 ms to fill from the extras before its texts are read.
        idle(20);
        View many = a.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shown(a.findViewById(R.id.headView)).contains("修改商品"));
        assertTrue(shown(many).containsAll(List.of("12.0", "大小", "中杯", "大杯", "3", "糖度", "半糖", "奶茶")));
        type(a, R.id.editText, "黑糖珍珠奶茶");
        click(a, R.id.btnUpper);
        waitFor(a::isFinishing);
        assertEquals("商品修改成功", toast());
        String list = get("proxyApply/GetShopDetailCouponByLeaderId?leaderId=4&detailType=1&cateId=1&pageSize=100&pageIndex=1");
        // Only the name changed: id, category, description and image key stay as stored, and the
        // 大杯 item keeps its price of 3.
        assertTrue(list, list.contains("{\"id\":1,\"leaderId\":4,\"cateId\":1,\"name\":\"黑糖珍珠奶茶\",\"description\":\"经典奶茶配Q弹珍珠\",\"imgUrl\":\"seed-goods-1\""));
        assertTrue(list, list.contains("\"SkuItemName\":\"大杯\",\"Price\":\"3\""));
        forgetCachedAnswers();
        // An OK result with no data makes the list reload; with cached answers dropped, the old
        // name is gone.
        shadowOf(m).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> shown(on).contains("奶茶 (2)") && !shown(on).contains("珍珠奶茶"));
    }

    @Test
    public void incompleteGoodsAreRefused() throws Exception {
        signIn(BOSS);
        GoodsAddActivity a = start(GoodsAddActivity.class, null);
        // The checks run in the order name, category, picture; the multi-spec form then asks for
        // its base price, and the form never finishes.
        click(a, R.id.btnUpper);
        assertEquals("请填写商品名称", toast());
        type(a, R.id.editText, "酸奶");
        type(a, R.id.editDescribe, "原味");
        View single = a.getSupportFragmentManager().getFragments().get(1).getView();
        ((TextView) single.findViewById(R.id.layGoodsPrice).findViewById(R.id.editText)).setText("9");
        click(a, R.id.btnUpper);
        assertEquals("请选择商品分类", toast());
        pickCategory(a, single.findViewById(R.id.layGoodsType), "小吃");
        click(a, R.id.btnUpper);
        assertEquals("请选择图片", toast());
        click(a, R.id.btnMany);
        click(a, R.id.btnUpper);
        assertEquals("请填写基础价", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void categoriesAreAddedRenamedAndReordered() throws Exception {
        signIn(BOSS);
        GoodsListTypeActivity a = start(GoodsListTypeActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> shown(list).size() == 3);
        assertEquals(List.of("奶茶 (2)", "果茶 (3)", "小吃 (0)"), shown(list));
        click(a, R.id.tvAddGoods);
        Intent add = nextStarted(a);
        GoodsAddTypeActivity t = start(GoodsAddTypeActivity.class, add.getExtras());
        type(t, R.id.editText, "甜品");
        assertEquals("6", ((TextView) t.findViewById(R.id.textView)).getText().toString());
        click(t, R.id.right_text);
        waitFor(t::isFinishing);
        forgetCachedAnswers();
        // The editor's result makes the list reload, and the new category appears with no goods.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        waitFor(() -> shown(list).contains("甜品 (0)"));

        row(list, "小吃").performClick();
        Intent edit = nextStarted(a);
        GoodsAddTypeActivity r = start(GoodsAddTypeActivity.class, edit.getExtras());
        // Tapping a row outside delete mode opens the editor in rename mode with the current name.
        assertTrue(shown(r.getWindow().getDecorView()).containsAll(List.of("修改分类", "小吃")));
        type(r, R.id.editText, "轻食");
        click(r, R.id.right_text);
        waitFor(r::isFinishing);
        forgetCachedAnswers();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        waitFor(() -> shown(list).contains("轻食 (0)"));

        // A drag of the last row to the top, as the touch helper reports it
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // ItemTouchHelper keeps its callback in the private mCallback field; reading it
                // lets the test drive a drag without touch events.
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                drag = (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        // Moving position 3 to 0 and then clearing the view ends the drag; the new order shows at
        // once and reaches the backend later, matched by a regex over the names in order.
        drag.onMove(list, list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        assertEquals(List.of("甜品 (0)", "奶茶 (2)", "果茶 (3)", "轻食 (0)"), shown(list));
        waitFor(() -> get("proxyApply/GetAllCateById?id=4").matches(".*甜品.*奶茶.*果茶.*轻食.*"));
    }

    @Test
    public void onlyEmptyCategoriesAreDeletedAndNamesStayUnique() throws Exception {
        signIn(BOSS);
        GoodsListTypeActivity a = start(GoodsListTypeActivity.class, null);
        View list = a.findViewById(R.id.recyclerView);
        waitFor(() -> shown(list).size() == 3);
        click(a, R.id.right_text);
        // right_text switches to delete mode: the title action reads 完成 and each row gets a delete
        // button.
        assertEquals(List.of("商品分类", "完成", "奶茶 (2)", "删除", "果茶 (3)", "删除", "小吃 (0)", "删除", "+ 新建分类"),
                shown(a.getWindow().getDecorView()));
        tap(row(list, "果茶"), R.id.tvDelete);
        // The refusal of a category that still has goods comes asynchronously, while an empty
        // category is removed.
        waitFor(() -> "该分类下还有商品，不能删除".equals(toast()));
        tap(row(list, "小吃"), R.id.tvDelete);
        waitFor(() -> !shown(list).contains("小吃 (0)"));
        assertEquals(List.of("奶茶 (2)", "删除", "果茶 (3)", "删除"), shown(list));
        assertFalse(get("proxyApply/GetAllCateById?id=4").contains("小吃"));

        GoodsAddTypeActivity t = start(GoodsAddTypeActivity.class, null);
        type(t, R.id.editText, "奶茶");
        click(t, R.id.right_text);
        // A name already in use is refused, and the editor stays open.
        waitFor(() -> "分类名称已存在".equals(toast()));
        assertFalse(t.isFinishing());
    }

    @Test
    public void goodsOnSaleArePickedAcrossCategories() throws Exception {
        signIn(BOSS);
        GoodsSelectActivity a = start(GoodsSelectActivity.class, null);
        View left = a.findViewById(R.id.recyclerViewLeft), right = a.findViewById(R.id.recyclerViewRight);
        waitFor(() -> shown(left).size() == 2);
        // Only two categories are listed, without 小吃, which has no goods; the right list starts on
        // the first category's goods.
        assertEquals(List.of("奶茶", "果茶"), shown(left));
        assertEquals(List.of("珍珠奶茶", "芋泥波波奶茶"), shown(right));
        click(a, R.id.right_text);
        assertEquals("请选择商品", toast());
        // A pick in one category is kept when the left list switches to another.
        row(right, "芋泥波波奶茶").performClick();
        row(left, "果茶").performClick();
        assertEquals(List.of("满杯百香果"), shown(right));
        row(right, "满杯百香果").performClick();
        click(a, R.id.right_text);
        assertTrue(a.isFinishing());
        // selectIds is a comma-separated id list; comparing as sets ignores order.
        assertEquals(Set.of("2", "3"), Set.of(shadowOf(a).getResultIntent().getStringExtra("selectIds").split(",")));

        signIn("13800000001"); // a shop without goods
        GoodsSelectActivity none = start(GoodsSelectActivity.class, null);
        // With nothing to pick, the picker closes by itself with a toast.
        waitFor(none::isFinishing);
        assertEquals("没有可选择的商品", toast());
    }
}
