/*
 * Drives the older service item screens, which are started directly with the extras they read. One
 * test adds a category with two items, edits it down to one and deletes it. It works through the
 * left category list, the right item list, the add screen's rows and the per-row buttons shown
 * after right_text. Another assigns an item to craftsmen. The last opens the screen in select mode
 * for one staff member, built from a SubaccountItem parsed from JSON. row fills a form row and
 * inRow finds a button inside a list row.
 */
package com.gardarix.meiyuexiu.projects;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.hairdressing.ServicesProjectAddActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.ServicesProjectManageActivity;
import com.gardarix.meiyuexiu.bean.SubaccountItem;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** #58: the older service item screens (nothing starts them: started directly, with the extras they read). */
public class ServiceItemsTest extends ProjectsAreaTest {
    /**
     * Fills the name, price and discount fields of the i-th form row; the row must already exist
     * in layContainer.
     */
    private static void row(ServicesProjectAddActivity add, int i, String name, String price, String off) {
        View row = ((LinearLayout) add.findViewById(R.id.layContainer)).getChildAt(i);
        ((TextView) row.findViewById(R.id.tvName)).setText(name);
        ((TextView) row.findViewById(R.id.editText)).setText(price);
        ((TextView) row.findViewById(R.id.editAct)).setText(off);
    }

    /** The view with the id in the list row that shows the text. */
    private static View inRow(View list, String text, int id) {
        // The text must be shown under the list, otherwise withText returns null and the loop
        // below throws.
        View v = withText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        // Climbing up to the list's direct child gives the whole row, so the id is looked up
        // within that row only.
        return v.findViewById(id);
    }

    @Test
    public void addsEditsAndDeletesACategoryWithItsItems() throws Exception {
        signIn("13800000001");
        ServicesProjectManageActivity manage = start(ServicesProjectManageActivity.class, null);
        View left = manage.findViewById(R.id.recyclerViewLeft), right = manage.findViewById(R.id.recyclerViewRight);
        // The left list holds the categories; the right list starts with the items of the first
        // category.
        assertEquals(List.of("洗剪吹", "烫发"), waitShown(left, "烫发"));
        assertEquals(List.of("男士精剪", "68.00元", "女士洗剪吹", "128.00元"), shown(right));

        manage.findViewById(R.id.btnLeft).performClick();
        pick("剪发");
        ServicesProjectAddActivity add = follow(manage, ServicesProjectAddActivity.class);
        row(add, 0, "寸头", "50", "10");
        View first = ((LinearLayout) add.findViewById(R.id.layContainer)).getChildAt(0);
        // The pay field is derived from price minus discount: 50 - 10 = 40.
        assertEquals("40", ((TextView) first.findViewById(R.id.editYY)).getText().toString());
        first.findViewById(R.id.layInclude).performClick();
        pick("洗", "剪");
        clickInDialog(R.id.btnSubmit);
        add.findViewById(R.id.btnAdd).performClick();
        // An empty discount is accepted for the second row.
        row(add, 1, "修面", "30", "");
        add.findViewById(R.id.tvSubmit).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        returnResult(manage, add);
        tap(left, "剪发");
        // Prices are listed with two decimals and "元".
        assertEquals(List.of("寸头", "50.00元", "修面", "30.00元"), shown(right));

        // right_text is pressed before each use of a row's update or delete button, because those
        // buttons are reached only after it.
        manage.findViewById(R.id.right_text).performClick();
        inRow(left, "剪发", R.id.btnUpdate).performClick();
        ServicesProjectAddActivity edit = follow(manage, ServicesProjectAddActivity.class);
        View item = ((LinearLayout) edit.findViewById(R.id.layContainer)).getChildAt(0);
        // The edit screen restores the first item's name, price, discount, derived pay and
        // included services joined by ",".
        assertEquals(List.of("寸头", "50", "10", "40", "包含服务", "洗,剪"), texts(item).subList(0, 6));
        // Deleting a row leaves only 寸头, which is all the list shows after saving.
        edit.findViewById(R.id.btnDelete).performClick();
        row(edit, 0, "寸头", "60", "10");
        edit.findViewById(R.id.tvSubmit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        returnResult(manage, edit);
        manage.findViewById(R.id.right_text).performClick();
        // The tap is repeated on every poll because the category list reloads asynchronously after
        // the edit.
        waitFor(() -> {
            tap(left, "剪发");
            return shown(right).equals(List.of("寸头", "60.00元"));
        });

        manage.findViewById(R.id.right_text).performClick();
        inRow(left, "剪发", R.id.btnDelete).performClick();
        forgetCachedAnswers();
        clickInDialog(R.id.btnConfirm);
        waitFor(() -> !shown(left).contains("剪发"));
    }

    /** Needs sweepCut/GetAllSubAccount (orders area) for the craftsman list. */
    @Test
    public void assignsItemsToCraftsmen() throws Exception {
        signIn("13800000001");
        ServicesProjectManageActivity manage = start(ServicesProjectManageActivity.class, null);
        View right = manage.findViewById(R.id.recyclerViewRight);
        manage.findViewById(R.id.btnRight).performClick();
        // Assigning with no item selected is refused with a toast.
        assertEquals("请选择服务项目", toast());
        tap(right, "男士精剪");
        manage.findViewById(R.id.btnRight).performClick();
        // The craftsman list loads asynchronously, so the test waits for a name before picking
        // two.
        dialogShows("郑浩");
        pick("张伟", "郑浩");
        clickInDialog(R.id.btn);
        waitFor(() -> "分配成功".equals(toast()));
    }

    /**
     * Select mode is set by the IS_SELECT extra plus a SubaccountItem parsed by Gson from lenient,
     * unquoted JSON; only subUserId changes, and the skill list always holds 男士精剪 for subUserId 3.
     */
    private ServicesProjectManageActivity selectFor(int subUserId) throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putBoolean(ServicesProjectManageActivity.Companion.getIS_SELECT(), true);
        extras.putSerializable(ServicesProjectManageActivity.Companion.getITEM(), GSON.fromJson("{subUserId:" + subUserId
                + ",leaderId:1,leaderSubState:1,leaderCutSkillList:[{subUserId:3,skuId:1,skuName:'洗剪吹',skuItemId:1,skuItemName:'男士精剪',price:68}]}",
                SubaccountItem.class));
        return start(ServicesProjectManageActivity.class, extras);
    }

    @Test
    public void setsOneStaffMembersItemsStartingFromTheirOwn() throws Exception {
        ServicesProjectManageActivity select = selectFor(3);
        View right = select.findViewById(R.id.recyclerViewRight);
        waitShown(right, "男士精剪");
        // The staff member's own item is preselected when the screen opens.
        assertTrue(inRow(right, "男士精剪", R.id.imageView).isSelected());
        tap(right, "女士洗剪吹");
        select.findViewById(R.id.right_text).performClick();
        waitFor(select::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // A subUserId the server does not know gets a toast, and the screen stays open.
        select = selectFor(8);
        waitShown(select.findViewById(R.id.recyclerViewRight), "男士精剪");
        select.findViewById(R.id.right_text).performClick();
        ServicesProjectManageActivity notStaff = select;
        waitFor(() -> "员工不存在".equals(toast()));
        assertFalse(notStaff.isFinishing());
    }
}
