/*
 * Drives the staff setting screens under Robolectric against the test backend, then checks both
 * what the screens show and what the backend stored. Each test signs in, starts a screen with
 * start or startNext, and steers it with StaffTestBase's helpers. until waits on the main looper's
 * clock, item and label find rows and texts, and dialog and tap work the pickers. Before each
 * confirming tap that changes data, forgetCachedAnswers is called; after it, the test waits for
 * the screen to reflect the change. The results are read back with http, rows or row.
 */
package com.gardarix.meiyuexiu.staff;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkAddListActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkerAddOrUpdateActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkerDetailActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.WorkerTypeActivity;
import com.gardarix.meiyuexiu.bean.AccountRelation;
import com.gardarix.meiyuexiu.bean.ShopBasicData;
import com.gardarix.meiyuexiu.view.CommonListDialog;
import com.gardarix.meiyuexiu.view.CommonListManyDialog;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 44, 45: staff types and positions, the roster with add, level change, approval and end. */
public class RosterTest extends StaffTestBase {
    /**
     * Gets an app service path, parses the reply and returns element 0 of its "result" array; an
     * empty array makes get(0) throw instead of returning null.
     */
    private static JsonElement first(String path) throws Exception {
        return JsonParser.parseString(http("GET", "api/services/app/" + path)).getAsJsonObject().getAsJsonArray("result").get(0);
    }

    /**
     * Reads the layItemNew TextView in the row that contains the name; if no shown row contains
     * it, item returns null and this throws.
     */
    private static String state(RecyclerView list, String name) {
        return ((TextView) item(list, name).findViewById(R.id.layItemNew)).getText().toString();
    }

    /**
     * Sets the text of the EditText held by a CommonOptionEdit field, as typing would.
     */
    private static void edit(WorkerAddOrUpdateActivity activity, int id, String text) {
        ((CommonOptionEdit) activity.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Waits until the screen has its selectable positions before clicking layPosition, so the
     * CommonListDialog that opens can contain the given position.
     */
    private static void choosePosition(WorkerAddOrUpdateActivity activity, String position) {
        until(() -> activity.getCanSelectPosition() != null);
        click(activity, R.id.layPosition);
        tap(dialog(CommonListDialog.class), position);
    }

    /**
     * Adds a staff type through the multi-choice dialog, adds a position under it, then removes
     * that position with a long click and a confirmation, checking the backend after each step.
     */
    @Test
    public void staffTypesAndPositionsAreChosenForEveryShopOfTheBoss() throws Exception {
        signIn("13800000002");
        WorkerTypeActivity activity = start(WorkerTypeActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list must have exactly one row before child 0 is clicked to open the type dialog.
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        View types = dialog(CommonListManyDialog.class);
        tap(types, "发型师");
        forgetCachedAnswers();
        tap(types, "确定");
        until(() -> item(list, "发型师") != null);
        // The new type must be stored in the backend, not only shown in the list.
        assertTrue(http("GET", "api/services/app/hairCut/GetHairCutShopData?leaderId=3&cutBaseParentId=0&attrType=1")
                .contains("\"cutBaseName\":\"发型师\""));

        // layTop of the type's row opens the position dialog for that type.
        item(list, "发型师").findViewById(R.id.layTop).performClick();
        View positions = dialog(CommonListManyDialog.class);
        tap(positions, "总监");
        forgetCachedAnswers();
        tap(positions, "确定");
        until(() -> label(item(list, "发型师"), "总监") != null);

        // A long click on the position's label asks for confirmation, and confirming deletes it.
        label(item(list, "发型师"), "总监").performLongClick();
        forgetCachedAnswers();
        tap(dialog(SimpleConfirmDialog.class), "确定");
        // Waits for both the success toast and the label's removal, since the list redraws after
        // the toast.
        until(() -> "删除成功".equals(toast()) && label(item(list, "发型师"), "总监") == null);
        assertFalse(http("GET", "api/services/app/hairCut/GetHairCutShopData?leaderId=3&cutBaseParentId=1&attrType=2")
                .contains("总监"));
    }

    /**
     * Approves an applicant from the first fragment's list, then adds a staff member by phone and
     * position and checks the new backend row.
     */
    @Test
    public void bossApprovesAnApplicantAndAddsStaffInTheRoster() throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        extras.putBoolean("commonKey", false);
        extras.putInt("leaderId", 1);
        WorkAddListActivity activity = start(WorkAddListActivity.class, extras);
        // The screen must have built all five fragments and the first one's view before its
        // RecyclerView can be looked up.
        until(() -> activity.getFragments().size() == 5 && activity.getFragments().get(0).getView() != null);
        RecyclerView list = activity.getFragments().get(0).getView().findViewById(R.id.recyclerView);
        until(() -> item(list, "冯磊") != null && item(list, "张伟  总监") != null);
        assertEquals("未认证", state(list, "冯磊"));

        // Clicking layItemNew asks for WorkerDetailActivity, which startNext builds from that
        // intent.
        item(list, "冯磊").findViewById(R.id.layItemNew).performClick();
        WorkerDetailActivity detail = startNext(activity);
        assertTrue(texts(detail.findViewById(R.id.tvDate)).contains("申请时间:  2024-05-20"));
        forgetCachedAnswers();
        // layBlue approves the applicant; the detail screen closes and the row's state text
        // changes to "已认证".
        click(detail, R.id.layBlue);
        until(() -> detail.isFinishing() && "已认证".equals(state(list, "冯磊")));

        // Child 0 of the list opens WorkerAddOrUpdateActivity, the add form.
        list.getChildAt(0).performClick();
        WorkerAddOrUpdateActivity add = startNext(activity);
        // Submitting with an empty phone is refused with a toast, and the screen stays open.
        click(add, R.id.btnSubmit);
        assertEquals("请输入手机号", toast());
        edit(add, R.id.layPhone, "13800000008");
        choosePosition(add, "高级发型师");
        forgetCachedAnswers();
        click(add, R.id.btnSubmit);
        // The list count reaching 5 shows it reloaded with the new member.
        until(() -> add.isFinishing() && list.getAdapter().getItemCount() == 5);
        assertEquals("添加成功", toast());
        // The new member is taken to be the last staff row, with userId 8 and the chosen position
        // name.
        JsonObject added = rows("staff").get(rows("staff").size() - 1).getAsJsonObject();
        assertEquals(8, added.get("userId").getAsInt());
        assertEquals("高级发型师", added.get("position").getAsString());
    }

    /**
     * Opens the detail of a staff member already in place, changes the position, then ends the
     * cooperation, which deletes staff row 1.
     */
    @Test
    public void bossChangesALevelAndEndsACooperation() throws Exception {
        signIn("13800000001");
        Bundle extras = new Bundle();
        // The extras come from the backend's first answer for each query, turned into the beans
        // the screen reads.
        extras.putSerializable("commonBean", GSON.fromJson(
                first("hairCut/GetHairCutShopData?leaderId=1&cutBaseParentId=0&attrType=1"), ShopBasicData.class));
        extras.putSerializable("commonBean_", GSON.fromJson(
                first("user/GetSubAccountRelation?leaderId=1&cutBaseDataId=1"), AccountRelation.class));
        extras.putInt("leaderId", 1);
        WorkerDetailActivity detail = start(WorkerDetailActivity.class, extras);
        assertTrue(texts(detail.findViewById(R.id.tvDate)).contains("入驻时间:  2023-03-01"));
        // layBlue is hidden for staff who are already in place.
        assertEquals(View.GONE, detail.findViewById(R.id.layBlue).getVisibility());

        // right_text opens the edit form, filled in with the member's phone.
        click(detail, R.id.right_text);
        WorkerAddOrUpdateActivity update = startNext(detail);
        assertEquals("13800000003", ((CommonOptionEdit) update.findViewById(R.id.layPhone)).getEditStr());
        choosePosition(update, "高级发型师");
        click(update, R.id.btnSubmit);
        until(update::isFinishing);
        assertEquals("修改成功", toast());
        // Both the stored id and name of the position must change.
        assertEquals(101, row("staff", 1).get("positionId").getAsInt());
        assertEquals("高级发型师", row("staff", 1).get("position").getAsString());

        // layRed ends the cooperation, closes the screen and removes the member's row.
        click(detail, R.id.layRed);
        until(detail::isFinishing);
        assertNull(row("staff", 1));
    }
}
