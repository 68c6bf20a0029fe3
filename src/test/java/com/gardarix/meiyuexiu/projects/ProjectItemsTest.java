/*
 * Covers the item list of one project type on the single-shop project screen (leaderId 1).
 * openType signs in, starts ProjectSetActivity, waits for the type in ProjectSetBasicFragment,
 * taps it and follows into ProjectSetBasicActivity. From there an add or edit screen is followed,
 * filled and submitted, and its result is handed back so the list shows the change. One test adds
 * an item and checks the list row text by text; another edits and deletes the seeded item; the
 * third runs the form checks and adds items to the base type. fill is also used by
 * MemberCardsTest.
 */
package com.gardarix.meiyuexiu.projects;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetBasicFragment;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetBasicActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetBasicAddActivity;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.PriceItemView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** #55: a project type's items, added, edited and deleted. */
public class ProjectItemsTest extends ProjectsAreaTest {
    /** The item list of a type, opened from the single-shop project screen as the app does. */
    private ProjectSetBasicActivity openType(String type) throws Exception {
        signIn("13800000001");
        Bundle shop = new Bundle();
        shop.putInt("leaderId", 1);
        ProjectSetActivity settings = start(ProjectSetActivity.class, shop);
        // fragmentView throws when no fragment matches, so the test first waits for the fragments
        // to be attached.
        waitFor(() -> settings.getSupportFragmentManager().getFragments().size() > 0);
        View types = fragmentView(settings, ProjectSetBasicFragment.class);
        waitShown(types, type);
        tap(types, type);
        return follow(settings, ProjectSetBasicActivity.class);
    }

    /**
     * Writes straight into the row's inner EditText, which fires any text listeners bound to it.
     */
    static void fill(CommonOptionEdit row, String text) {
        row.getEditText().setText(text);
    }

    @Test
    public void addsAnItemAndListsItWithItsDiscountBrandAndPositions() throws Exception {
        ProjectSetBasicActivity list = openType("烫发");
        View rows = list.findViewById(R.id.recyclerView);
        // subList(1, 12) skips the first shown text and takes the eleven texts of the seeded item,
        // in display order.
        assertEquals(List.of("韩式纹理烫", "原价", "388", "下单价", "328", "已优惠", "60", "描述: 含造型修剪", "使用品牌: 欧莱雅",
                "含基础项: 洗剪吹", "绑定职位: 总监, 高级发型师"), waitShown(rows, "韩式纹理烫").subList(1, 12));

        tap(rows, "添加");
        ProjectSetBasicAddActivity add = follow(list, ProjectSetBasicAddActivity.class);
        fill(add.findViewById(R.id.layTime), "90");
        fill(add.findViewById(R.id.layName), "冷烫");
        PriceItemView price = add.findViewById(R.id.priceItem);
        price.etLeft.setText("300");
        price.etMiddle.setText("260.5");
        // The right field is derived as original minus order price: 300 - 260.5 = 39.5.
        assertEquals("39.5", price.etRight.getText().toString());
        add.findViewById(R.id.layBrand).performClick();
        dialogShows("欧莱雅");
        pick("欧莱雅");
        add.findViewById(R.id.layPosition).performClick();
        dialogShows("发型师");
        // Two positions are picked before the dialog's submit; the list later shows them joined by
        // ", ".
        pick("总监", "发型师");
        clickInDialog(R.id.btnSubmit);
        ((CheckBox) add.findViewById(R.id.cbInclude)).setChecked(false);
        // right_text saves a new item; an item being edited is saved with btnNext instead.
        add.findViewById(R.id.right_text).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());

        returnResult(list, add);
        List<String> shown = waitShown(rows, "冷烫");
        // The check starts at the new item's name, and there is no description or base-item line
        // because neither was set.
        int at = shown.indexOf("冷烫");
        assertEquals(List.of("冷烫", "原价", "300", "下单价", "260.5", "已优惠", "39.5", "使用品牌: 欧莱雅", "绑定职位: 总监, 发型师"),
                shown.subList(at, at + 9));
    }

    @Test
    public void editsAndDeletesAnItem() throws Exception {
        ProjectSetBasicActivity list = openType("烫发");
        View rows = list.findViewById(R.id.recyclerView);
        waitShown(rows, "韩式纹理烫");
        tap(rows, "韩式纹理烫");
        ProjectSetBasicAddActivity edit = follow(list, ProjectSetBasicAddActivity.class);
        // The edit screen must come up filled with the seeded item's brand, base-item flag and
        // positions.
        assertEquals("欧莱雅", ((CommonOptionEdit) edit.findViewById(R.id.layBrand)).getEditStr());
        assertTrue(((CheckBox) edit.findViewById(R.id.cbInclude)).isChecked());
        assertEquals("总监, 高级发型师", ((CommonOptionEdit) edit.findViewById(R.id.layPosition)).getEditStr());
        ((PriceItemView) edit.findViewById(R.id.priceItem)).etMiddle.setText("300");
        edit.findViewById(R.id.btnNext).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        returnResult(list, edit);
        // With the order price set to 300, the discount becomes 388 - 300 = 88, so the test waits
        // for that text.
        waitShown(rows, "88");
        assertTrue(shown(rows).containsAll(List.of("使用品牌: 欧莱雅", "含基础项: 洗剪吹")));

        // A long press opens the delete confirmation.
        press(rows, "韩式纹理烫");
        forgetCachedAnswers();
        clickInDialog(R.id.btnConfirm);
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> !shown(rows).contains("韩式纹理烫"));
    }

    @Test
    public void checksTheFormAndKeepsTheBaseTypeFreeOfTheBaseFlag() throws Exception {
        ProjectSetBasicActivity list = openType("洗剪吹");
        waitShown(list.findViewById(R.id.recyclerView), "男士精剪");
        tap(list.findViewById(R.id.recyclerView), "添加");
        ProjectSetBasicAddActivity add = follow(list, ProjectSetBasicAddActivity.class);
        // The base type hides the include option entirely.
        assertEquals(View.GONE, add.findViewById(R.id.layInclude).getVisibility());
        PriceItemView price = add.findViewById(R.id.priceItem);
        // Each step is {time, name, original, order price, expected toast}: an original of 40 with
        // an order price of 50 is refused, "." counts as no original, and 40 with 30 gets as far
        // as the position check.
        String[][] steps = {{"", "", "", "", "请填写项目时间"}, {"30", "", "", "", "请填写项目名称"}, {"30", "单剪", "", "", "请填写原价"},
                {"30", "单剪", "40", "50", "请检查价格输入"}, {"30", "单剪", ".", "30", "请填写原价"}, {"30", "单剪", "40", "30", "请绑定职位"}};
        for (String[] s : steps) {
            fill(add.findViewById(R.id.layTime), s[0]);
            fill(add.findViewById(R.id.layName), s[1]);
            price.etLeft.setText(s[2]);
            price.etMiddle.setText(s[3]);
            add.findViewById(R.id.btnNext).performClick();
            assertEquals(s[4], toast());
        }
        // The form stays open after each save and only its name is cleared, so two items are added
        // in a row.
        for (String name : new String[] {"单剪", "单吹"}) {
            fill(add.findViewById(R.id.layTime), "30");
            fill(add.findViewById(R.id.layName), name);
            price.etLeft.setText("40");
            add.findViewById(R.id.layPosition).performClick();
            dialogShows("总监");
            pick("总监");
            clickInDialog(R.id.btnSubmit);
            add.findViewById(R.id.btnNext).performClick();
            waitFor(() -> "".equals(((CommonOptionEdit) add.findViewById(R.id.layName)).getEditStr()));
        }
        returnResult(list, add);
        List<String> shown = waitShown(list.findViewById(R.id.recyclerView), "单吹");
        // Items of the base type must not carry the base-item line.
        assertFalse(shown.contains("含基础项: 洗剪吹"));
    }
}
