/*
 * Checks a shop's staff screens against the test backend and its stored rows: the craftsmen tabs
 * and their counts, the rest action, a row without a header image, invites by phone, and the
 * manager list with its edit mode. Tests drive a screen, then read the stored staff rows through
 * membership to see what was written. membership only looks at leader 1, the shop these tests use.
 */
package com.gardarix.meiyuexiu.staff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.ImageScanActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.BarberManageActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.InviteCodeActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.InviteStoreManagerActivity;
import com.gardarix.meiyuexiu.activity.hairdressing.StoreManagerActivity;
import com.gardarix.meiyuexiu.bean.SubaccountItem;
import com.gardarix.meiyuexiu.view.SimpleConfirmDialog;
import com.gardarix.meiyuexiu.view.SimpleTipsDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 39, 46, 47: craftsmen at work or resting, invites by phone, managers and staff. */
public class CraftsmenTest extends StaffTestBase {
    /**
     * Extras carrying the leaderId the staff screens are started with.
     */
    private static Bundle leader(int id) {
        Bundle extras = new Bundle();
        extras.putInt("leaderId", id);
        return extras;
    }

    /**
     * Scans the stored staff rows for the row with this userId under leader 1, and answers null
     * when there is none. Callers dereference the result, so a missing row ends in a
     * NullPointerException.
     */
    private static JsonObject membership(int userId) throws Exception {
        for (JsonElement e : rows("staff"))
            if (e.getAsJsonObject().get("userId").getAsInt() == userId && e.getAsJsonObject().get("leaderId").getAsInt() == 1)
                return e.getAsJsonObject();
        return null;
    }

    @Test
    public void craftsmenTabsCountEachStateAndAWorkingCraftsmanGoesToRest() throws Exception {
        signIn("13800000001");
        BarberManageActivity activity = start(BarberManageActivity.class, leader(1));
        View tabs = activity.findViewById(R.id.tabLayout);
        // Tab titles carry counts: two craftsmen, one working and one resting.
        until(() -> texts(tabs).equals(Arrays.asList("全部 (2)", "工作中 (1)", "休息中 (1)")));
        // The working tab's own list, inside its fragment's view.
        RecyclerView working = activity.getWorking().getView().findViewById(R.id.recyclerView);
        until(() -> item(working, "张伟(13800000003)") != null);
        // The action on a working craftsman's row reads 休息.
        TextView rest = item(working, "张伟").findViewById(R.id.actionRight);
        assertEquals("休息", rest.getText().toString());

        forgetCachedAnswers();
        rest.performClick();
        // After the rest action, working drops to 0 and resting rises to 2, while the total stays
        // 2.
        until(() -> texts(tabs).equals(Arrays.asList("全部 (2)", "工作中 (0)", "休息中 (2)")));
        assertEquals("操作成功", toast());
        // The stored row for user 3 now has leaderSubState 2.
        assertEquals(2, membership(3).get("leaderSubState").getAsInt());

        SmartRefreshLayout pull = activity.getWorking().getView().findViewById(R.id.refreshLayout);
        pull.autoRefresh(); // the tab is empty now: its pull still ends
        until(() -> !pull.isRefreshing());
    }

    @Test
    public void craftsmanWithoutAHeaderImageOpensAnEmptyViewer() throws Exception {
        signIn("13800000001");
        BarberManageActivity activity = start(BarberManageActivity.class, leader(1));
        RecyclerView all = activity.getAll().getView().findViewById(R.id.recyclerView);
        until(() -> item(all, "张伟(13800000003)") != null);
        // Only user 3's item gets a null headerImg, set by reflection on the list the adapter
        // shows.
        for (SubaccountItem craftsman : activity.getAll().getList())
            if (craftsman.getSubUserId() == 3) ReflectionHelpers.setField(craftsman, "headerImg", null); // as the server may send
        // Rebinds the rows so the null value is used.
        all.getAdapter().notifyDataSetChanged();
        // Waits for the rebound row, whose layParent tag is then null.
        until(() -> item(all, "张伟").findViewById(R.id.layParent).getTag() == null);
        // Tapping the avatar of that row still opens ImageScanActivity.
        item(all, "张伟").findViewById(R.id.img_header).performClick();
        Intent viewer = nextStarted(activity);
        assertEquals(ImageScanActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void inviteByPhoneAddsACraftsmanOnce() throws Exception {
        signIn("13800000001");
        InviteCodeActivity activity = start(InviteCodeActivity.class, null);
        // An empty phone field is refused with 请输入手机号.
        click(activity, R.id.btnInvite);
        assertEquals("请输入手机号", toast());

        type(activity, R.id.editText, "13800000008");
        click(activity, R.id.btnInvite);
        // A tips dialog reporting 邀请成功 confirms the invite.
        assertTrue(texts(dialog(SimpleTipsDialog.class)).contains("邀请成功"));
        JsonObject added = membership(8);
        // A plain invite stores cutBaseDataId 1 and isVerify true; the manager invite in the last
        // test stores 5.
        assertEquals(1, added.get("cutBaseDataId").getAsInt());
        assertTrue(added.get("isVerify").getAsBoolean());
        forgetCachedAnswers();
        // The subaccount list for leader 1 reports totalCount 3 after the invite.
        assertTrue(http("GET", "api/services/app/sweepCut/GetSubaccountByLeaderId?leaderId=1&pageSize=10&pageIndex=1")
                .contains("\"totalCount\":3"));

        // The same phone a second time is refused with 该手机号已是本店员工; the toast is polled rather than
        // read at once.
        type(activity, R.id.editText, "13800000008");
        click(activity, R.id.btnInvite);
        until(() -> "该手机号已是本店员工".equals(toast()));
    }

    @Test
    public void managerListDeletesStaffInEditModeAndInvitesAManager() throws Exception {
        signIn("13800000001");
        StoreManagerActivity activity = start(StoreManagerActivity.class, leader(1));
        RecyclerView directors = activity.findViewById(R.id.recyclerView_director);
        RecyclerView staff = activity.findViewById(R.id.recyclerView_staff);
        // Five staff rows and the director row must be bound before the checks.
        until(() -> staff.getChildCount() == 5 && item(directors, "孙丽(13800000007)") != null);
        // Outside edit mode, the delete label on a staff row is hidden.
        assertEquals(View.GONE, item(staff, "刘洋").findViewById(R.id.tv_delete).getVisibility());

        // right_text switches the list into edit mode, which shows the delete labels.
        click(activity, R.id.right_text);
        until(() -> item(staff, "刘洋").findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
        item(staff, "刘洋(13800000004)").findViewById(R.id.tv_delete).performClick();
        forgetCachedAnswers();
        tap(dialog(SimpleConfirmDialog.class), "确定");
        // One staff row fewer, and the deleted one gone.
        until(() -> staff.getChildCount() == 4 && item(staff, "刘洋") == null);
        assertEquals("删除成功", toast());

        click(activity, R.id.card_add_manag);
        InviteStoreManagerActivity invite = startNext(activity);
        type(invite, R.id.editText, "13800000008");
        click(invite, R.id.btnInvite);
        dialog(SimpleTipsDialog.class);
        JsonObject manager = membership(8);
        // The manager invite stores isDirector true and cutBaseDataId 5.
        assertTrue(manager.get("isDirector").getAsBoolean());
        assertEquals(5, manager.get("cutBaseDataId").getAsInt());
    }
}
