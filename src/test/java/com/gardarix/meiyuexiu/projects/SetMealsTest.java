/*
 * Drives the set-meal screens against the test backend. Each test opens one position's meal list
 * through the shop settings tabs. It then steps through the add screen and its project picker, the
 * save, the reloaded list, editing and deleting. The setup seeds two base categories and one care
 * item, so the picker has something under 护理. openMeals and select are the shared navigation
 * steps; select is handed the add screen so the picker's result can be delivered back to it.
 */
package com.gardarix.meiyuexiu.projects;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetMealFragment;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSelectActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetMealActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetMealAddActivity;
import com.gardarix.meiyuexiu.view.PriceItemView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static com.gardarix.meiyuexiu.projects.ProjectItemsTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** #56: set meals of a position, built from the position's items. */
public class SetMealsTest extends ProjectsAreaTest {
    @Before
    public void shopWithMealsAndCare() throws Exception {
        // Sign-in comes first so both seeding posts below go out as this account.
        signIn("13800000001");
        // Two top-level base categories (parent 0) with ids 123 and 124, both attrType 4; 123 is
        // the one the care item below hangs under.
        post("hairCut/AddShopData", "leaderId", "0", "shopDataInputInputJson",
                "[{cutBaseId:123,cutBaseParentId:0,cutBaseName:'护理',attrType:4},{cutBaseId:124,cutBaseParentId:0,cutBaseName:'套餐',attrType:4}]");
        // The care item under category 123, price 100 and discountPrice 80, for position id 100;
        // the first test later picks it from the 护理 group.
        post("sweepCut/AddOrUpdateLeaderCut", "leaderId", "1", "cutBaseId", "123", "skuName", "护理", "skuItemId", "0",
                "skuItemName", "头皮护理", "itemMinute", "30", "price", "100", "discountPrice", "80", "positionIdArr", "100");
    }

    /** The meals of a position, reached through the 套餐 tab as the app does. */
    private ProjectSetMealActivity openMeals(String position) {
        Bundle shop = new Bundle();
        shop.putInt("leaderId", 1);
        // Opens the shop settings for leader 1, the leaderId the care item was seeded under.
        ProjectSetActivity settings = start(ProjectSetActivity.class, shop);
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        // The tab is selected by index, so waiting for its label is what ties index 1 to the 套餐
        // tab.
        waitShown(tabs, "套餐");
        tabs.getTabAt(1).select();
        // The position list lives in that tab's fragment; a position row is tapped only once its
        // text is shown.
        View positions = fragmentView(settings, ProjectSetMealFragment.class);
        waitShown(positions, position);
        tap(positions, position);
        // Hands back the meal screen that the tap on the position started from the settings
        // screen.
        return follow(settings, ProjectSetMealActivity.class);
    }

    /** Picks items in the project picker the add screen opens, and hands them back. */
    private void select(ProjectSetMealAddActivity add, int row, String[] groups, String... items) throws Exception {
        // row is a view id on the add screen: layAdd for base items, layProject for the care item.
        // Its click opens the picker.
        add.findViewById(row).performClick();
        ProjectSelectActivity select = follow(add, ProjectSelectActivity.class);
        View left = select.findViewById(R.id.recyclerViewLeft);
        // The left column must list exactly the given groups in this order, so groups is the
        // picker's full group list, not just the ones used.
        assertEquals(List.of(groups), waitShown(left, groups[0]));
        // items[k] is picked from groups[k]. items may be shorter than groups but not longer, or
        // groups[k] runs past the end.
        for (int k = 0; k < items.length; k++) {
            tap(left, groups[k]);
            tap(select.findViewById(R.id.recyclerViewRight), items[k]);
        }
        // Confirms the picks, then delivers the picker's result to the add screen.
        select.findViewById(R.id.right_text).performClick();
        returnResult(add, select);
    }

    /**
     * Reads the three fields of a PriceItemView left to right. In every assertion below, the third
     * equals the first minus the second.
     */
    private static List<String> prices(PriceItemView v) {
        return List.of(v.etLeft.getText().toString(), v.etMiddle.getText().toString(), v.etRight.getText().toString());
    }

    @Test
    public void buildsAMealFromItemsAndACareItemAndListsItsTotals() throws Exception {
        // Opens the meal list of 总监, then the add screen from its 添加 row.
        ProjectSetMealActivity meals = openMeals("总监");
        View rows = meals.findViewById(R.id.recyclerView);
        tap(rows, "添加");
        ProjectSetMealAddActivity add = follow(meals, ProjectSetMealAddActivity.class);
        // Two base items from two groups; the count field then reads 2.
        select(add, R.id.layAdd, new String[] {"洗剪吹", "烫发"}, "男士精剪", "韩式纹理烫");
        assertEquals("2", ((TextView) add.findViewById(R.id.tvCount)).getText().toString());
        // The seeded care item from the 护理 group, picked through the layProject row.
        select(add, R.id.layProject, new String[] {"护理"}, "头皮护理");
        PriceItemView totals = add.getPriceItem();
        // Worked: 556 − 466 = 90 for the third field.
        assertEquals(List.of("556", "466", "90"), prices(totals));
        // The first nine texts of the item container describe the first picked item: its group,
        // its name, 洗剪吹一体, then 原价 68, 下单价 58 and 已优惠 10, where 68 − 58 = 10.
        assertEquals(List.of("洗剪吹", "项目   男士精剪", "洗剪吹一体", "原价", "68", "下单价", "58", "已优惠", "10"),
                texts(add.findViewById(R.id.layContainer)).subList(0, 9));
        // Time, name, usage count, price and remark are filled before the save. etSetCount is set
        // directly as a TextView, unlike the wrapped rows filled through fill.
        fill(add.findViewById(R.id.layTime), "150");
        fill(add.findViewById(R.id.layName), "烫剪护理套餐");
        ((TextView) add.findViewById(R.id.etSetCount)).setText("2");
        fill(add.findViewById(R.id.layPrice), "450");
        fill(add.findViewById(R.id.layRemark), "节假日通用");
        // The add screen saves through right_text; the edit screen below saves through btnSubmit.
        add.findViewById(R.id.right_text).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        returnResult(meals, add); // the list reloads on return

        // The saved meal shows under its name. shown keeps every text in the list at that moment
        // for the containment check.
        List<String> shown = waitShown(rows, "套餐名称：烫剪护理套餐");
        // The list row carries both picked items, the base group, the care category and the
        // figures 556 and 466 as the add screen showed them, with the meal price and the remark.
        assertTrue(shown.containsAll(List.of("项目   男士精剪", "项目   韩式纹理烫", "含基础项：洗剪吹",
                "配套项目: 护理", "556", "466", "套餐价：450", "备注：节假日通用")));

        tap(rows, "套餐名称：烫剪护理套餐");
        ProjectSetMealAddActivity edit = follow(meals, ProjectSetMealAddActivity.class);
        // On editing, the middle field shows the saved meal price 450 instead of 466, so the third
        // becomes 556 − 450 = 106.
        assertEquals(List.of("556", "450", "106"), prices(edit.getPriceItem()));
        fill(edit.findViewById(R.id.layPrice), "420");
        // The edit saves through btnSubmit and reports 修改成功 rather than 添加成功.
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        returnResult(meals, edit);
        waitShown(rows, "套餐价：420");
        // Exactly one row starts with 套餐名称 after the edit, so the edit replaced the meal instead
        // of adding a second one.
        assertEquals(1, shown(rows).stream().filter(t -> t.startsWith("套餐名称")).count());

        // A press, not a tap, on the meal row brings up the dialog that is confirmed below.
        press(rows, "套餐名称：烫剪护理套餐");
        // Cached answers are dropped between the press and the confirmation, just before the
        // change is made.
        forgetCachedAnswers();
        clickInDialog(R.id.btnConfirm);
        // Polled with waitFor rather than asserted at once, unlike the earlier toasts.
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> !shown(rows).contains("套餐名称：烫剪护理套餐"));
    }

    @Test
    public void checksTheMealFormAndThePicker() throws Exception {
        // This position's picker has no item to offer, so it shows its empty view.
        ProjectSetMealActivity meals = openMeals("发型师");
        tap(meals.findViewById(R.id.recyclerView), "添加");
        ProjectSetMealAddActivity add = follow(meals, ProjectSetMealAddActivity.class);
        add.findViewById(R.id.layProject).performClick();
        ProjectSelectActivity select = follow(add, ProjectSelectActivity.class);
        waitFor(() -> select.findViewById(R.id.dataNull).getVisibility() == View.VISIBLE);
        // Confirming with nothing picked gives 请选择服务项目 and leaves the picker open.
        select.findViewById(R.id.right_text).performClick();
        assertEquals("请选择服务项目", toast());
        assertFalse(select.isFinishing());

        // Each row holds time, name and the expected toast. The rows walk the validation order:
        // time first, then name, then at least one item. Each pass refills both fields, so an
        // earlier row leaves nothing behind.
        String[][] steps = {{"", "", "请输入项目时间"}, {"60", "", "请输入套餐名称"}, {"60", "双人套餐", "请添加项目"}};
        for (String[] s : steps) {
            fill(add.findViewById(R.id.layTime), s[0]);
            fill(add.findViewById(R.id.layName), s[1]);
            add.findViewById(R.id.btnSubmit).performClick();
            assertEquals(s[2], toast());
        }
        // With one base item picked, the next check is the usage rule (etSetCount). Once that is
        // set to 1, the meal price is checked.
        select(add, R.id.layAdd, new String[] {"洗剪吹"}, "女士洗剪吹");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入使用规则", toast());
        ((TextView) add.findViewById(R.id.etSetCount)).setText("1");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入套餐价", toast());
    }
}
