/*
 * Covers salary templates, salary binding, commission tiers and card commission. Every test
 * reaches these screens from settings extras, either commonKey true for all shops or leaderId 1
 * for one shop. After an editor saves, the test drops cached answers and delivers the editor's
 * result to the list screen, and the list must then reload with the change. Lists are measured and
 * laid out by hand, because rows exist only after layout and both row text and clicks need them.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.bean.AccountRelation;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.RoyaltySetItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Salary templates, salary binding, commission tiers and card commission, from the settings entries. */
public class SalaryTest extends AppTest {
    private static final String BOSS = "13800000001";

    /**
     * commonKey true selects all-shops mode, where the boss may add and edit.
     */
    private static Bundle all() {
        Bundle extras = new Bundle();
        extras.putBoolean("commonKey", true);
        return extras;
    }

    /** The list measured and laid out tall enough for all its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Rows of a RecyclerView are only created by layout, so the list is laid out at 1080 by
        // 6000 to hold every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out first, because findViewHolderForAdapterPosition returns null for a
        // position without a bound row.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void edit(Activity activity, int id, String text) {
        ((CommonOptionEdit) activity.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Wraps the checked IOException so the call can sit inside waitFor lambdas.
     */
    private static String get(String path) {
        try {
            return http("GET", "api/services/app/" + path);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The template list starts with an add cell and one template. Saving a template needs months,
     * and the form clears after a save. Reloading shows the new template numbered after the
     * existing one, and editing the existing template changes its price on the backend.
     */
    @Test
    public void bossAddsAndEditsSalaryTemplates() throws Exception {
        signIn(BOSS);
        SalarySettingActivity setting = start(SalarySettingActivity.class, all());
        click(setting, R.id.layRoyalty);
        SalarySettingSonActivity son = start(SalarySettingSonActivity.class, nextStarted(setting).getExtras());
        RecyclerView list = son.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("添加", "底薪+提成1", "2500元", "12月"), texts(laidOut(list)));

        row(list, 0).performClick();
        Intent toAdd = nextStarted(son);
        SalarySettingDetailActivity add = start(SalarySettingDetailActivity.class, toAdd.getExtras());
        edit(add, R.id.layMoney, "4000");
        click(add, R.id.right_text);
        // Without months the save sends nothing, so no toast appears.
        assertNull(toast()); // no months: nothing is sent
        edit(add, R.id.layTime, "6");
        click(add, R.id.right_text);
        waitFor(() -> "保存成功".equals(toast()));
        assertEquals("", ((CommonOptionEdit) add.findViewById(R.id.layMoney)).getEditStr());

        forgetCachedAnswers();
        // The list reloads only when the editor's result arrives, and the cache is dropped first
        // so the reload fetches the new template.
        shadowOf(son).receiveResult(toAdd, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("底薪+提成2", "4000元", "6月"), texts(row(list, 2)));

        row(list, 1).performClick();
        SalarySettingDetailActivity change = start(SalarySettingDetailActivity.class, nextStarted(son).getExtras());
        assertEquals("2500", ((CommonOptionEdit) change.findViewById(R.id.layMoney)).getEditStr());
        edit(change, R.id.layMoney, "2600");
        click(change, R.id.right_text);
        // Saving is asynchronous, so the test polls the backend list until the edited template's
        // price reads 2600.0.
        waitFor(() -> get("hairCut/GetHairSalaryDataList?salaryType=2").contains("\"id\":2,\"leaderUserId\":1,\"salaryType\":2,\"salaryPrice\":2600.0"));
    }

    /**
     * A non-boss sees the same templates in one-shop mode, but tapping either the first or the
     * second row starts no screen.
     */
    @Test
    public void staffSeeTheBossTemplatesButCannotAdd() throws Exception {
        signIn("13800000007");
        Bundle single = new Bundle();
        single.putInt("leaderId", 1);
        SalarySettingActivity setting = start(SalarySettingActivity.class, single);
        click(setting, R.id.layBottomGuard);
        SalarySettingSonActivity son = start(SalarySettingSonActivity.class, nextStarted(setting).getExtras());
        RecyclerView list = son.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("保底1", "3000元", "3月"), texts(row(list, 1)));
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertNull(shadowOf(son).getNextStartedActivity());

        click(setting, R.id.layRoyalty);
        SalarySettingSonActivity withCommission = start(SalarySettingSonActivity.class, nextStarted(setting).getExtras());
        RecyclerView rows = withCommission.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(asList("底薪+提成1", "2500元", "12月"), texts(row(rows, 1)));
    }

    /**
     * Binding: the first fragment lists three barbers, and tapping one passes its AccountRelation.
     * In the bind screen, submitting with nothing chosen keeps it open. Choosing a category on the
     * left and a template on the right saves, and the barber's row then shows the template.
     */
    @Test
    public void bossBindsASalaryTemplateToABarber() throws Exception {
        signIn(BOSS);
        Bundle single = new Bundle();
        single.putInt("leaderId", 1);
        SalaryBindActivity bind = start(SalaryBindActivity.class, single);
        Fragment barbers = bind.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = barbers.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("张伟  总监", "电话: 13800000003"), texts(row(list, 0)));

        row(list, 0).performClick();
        Intent toSon = nextStarted(bind);
        assertEquals(1, ((AccountRelation) toSon.getSerializableExtra("commonBean")).getStaffId());
        SalaryBindSonActivity son = start(SalaryBindSonActivity.class, toSon.getExtras());
        RecyclerView right = son.findViewById(R.id.recyclerViewRight);
        // Waits until the right list has an adapter and exactly one template has loaded.
        waitFor(() -> right.getAdapter() != null && son.getListRightSalary().size() == 1);
        click(son, R.id.right_text);
        assertFalse(son.isFinishing()); // nothing chosen: nothing is sent
        row(son.findViewById(R.id.recyclerViewLeft), 1).performClick();
        assertEquals(asList("底薪+提成1", "2500元"), texts(row(right, 0)));
        row(right, 0).performClick();
        click(son, R.id.right_text);
        waitFor(son::isFinishing);
        assertEquals("设置成功", toast());

        forgetCachedAnswers();
        shadowOf(bind).receiveResult(toSon, Activity.RESULT_OK, null);
        waitFor(() -> texts(row(list, 0)).contains("2500元"));
        assertEquals(asList("张伟  总监", "电话: 13800000003", "底薪+提成1", "2500元", "12月"), texts(row(list, 0)));
    }

    /**
     * Fills the index-th tier row of the container, for example index 1 being the row btnAdd
     * appended.
     */
    private static void tier(RoyaltyAddActivity add, int index, String money, String ratio) {
        RoyaltySetItem item = (RoyaltySetItem) ((ViewGroup) add.findViewById(R.id.layContainer)).getChildAt(index);
        item.getEtMoney().setText(money);
        item.getEtBl().setText(ratio);
    }

    /**
     * Adds a tier: the first row is filled, a second is added and filled, and submit is refused
     * until positions are chosen. Picking the third and fifth of the eight offered positions
     * stores them as the new tier's bound positions.
     */
    @Test
    public void bossAddsACommissionTierForPositions() throws Exception {
        signIn(BOSS);
        RoyaltySetActivity tiers = start(RoyaltySetActivity.class, all());
        RecyclerView list = tiers.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList("提成比例1", "编辑", "目标1", "10000元", "5%", "目标2", "20000元", "8%", "已绑定职位: 总监, 高级发型师"),
                texts(row(list, 0)));

        click(tiers, R.id.right_text);
        Intent toAdd = nextStarted(tiers);
        RoyaltyAddActivity add = start(RoyaltyAddActivity.class, toAdd.getExtras());
        tier(add, 0, "3000", "3");
        click(add, R.id.btnAdd);
        tier(add, 1, "6000", "5");
        click(add, R.id.btnSubmit);
        assertEquals("请选择绑定职位", toast());
        // The position list loads asynchronously, so the dialog is opened only once it exists.
        waitFor(() -> add.getPositions() != null);
        click(add, R.id.layPosition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.recyclerView);
        assertEquals(asList("总监", "高级发型师", "发型师", "高级助理", "助理", "前台", "股东", "店长"), texts(laidOut(choices)));
        row(choices, 2).performClick();
        row(choices, 4).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        click(add, R.id.btnSubmit);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());

        forgetCachedAnswers();
        shadowOf(tiers).receiveResult(toAdd, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("提成比例2", "编辑", "目标1", "3000元", "3%", "目标2", "6000元", "5%", "已绑定职位: 发型师, 助理"),
                texts(row(list, 1)));
    }

    /** The boss's tier list, and the editor of its first tier opened from it. */
    private static RoyaltyAddActivity editFirstTier() throws IOException {
        signIn(BOSS);
        RoyaltySetActivity tiers = start(RoyaltySetActivity.class, all());
        RecyclerView list = tiers.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.layTop).performClick();
        return start(RoyaltyAddActivity.class, nextStarted(tiers).getExtras());
    }

    /**
     * The editor starts with the two stored rows and their positions. An added empty third row
     * makes submit refuse. Two deletes then remove the last two rows, so only 10000 at 5 remains
     * and is saved with position ids 100 and 101.
     */
    @Test
    public void bossEditsATierAndAnIncompleteTierIsRefused() throws Exception {
        RoyaltyAddActivity edit = editFirstTier();
        assertEquals(asList("目标1", "10000", "5", "目标2", "20000", "8"), texts(edit.findViewById(R.id.layContainer)));
        assertEquals("总监, 高级发型师", ((CommonOptionEdit) edit.findViewById(R.id.layPosition)).getEditStr());

        click(edit, R.id.btnAdd);
        click(edit, R.id.btnSubmit);
        assertEquals("请输入完整", toast());
        click(edit, R.id.btnDelete);
        click(edit, R.id.btnDelete);
        click(edit, R.id.btnSubmit);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertTrue(get("hairCut/GetShopCashBonusList").contains(
                "\"id\":1,\"leaderUserId\":1,\"name\":\"\",\"targetRatioStr\":\"10000.0,5.0\",\"positionIdStr\":\"100,101\""));
    }

    /**
     * Deleting both stored rows leaves no tier row, and submit is refused the same way, keeping
     * the editor open.
     */
    @Test
    public void aTierWithoutRowsIsRefused() throws Exception {
        RoyaltyAddActivity edit = editFirstTier();
        click(edit, R.id.btnDelete);
        click(edit, R.id.btnDelete);
        click(edit, R.id.btnSubmit);
        assertEquals("请输入完整", toast());
        assertFalse(edit.isFinishing());
    }

    /**
     * A card row shows its ratio or a prompt to set one. An empty value sends nothing, 150 is
     * refused as outside 0 to 100, and 3.5 is saved and shown after the reload.
     */
    @Test
    public void bossSetsTheSalesCommissionOfACard() throws Exception {
        signIn(BOSS);
        MemberCommissionActivity cards = start(MemberCommissionActivity.class, all());
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("金卡", "5 %", "洗发次卡", "请设置"), texts(laidOut(list)));

        row(list, 1).performClick();
        Intent toSet = nextStarted(cards);
        MemberCommissionSetActivity set = start(MemberCommissionSetActivity.class, toSet.getExtras());
        assertEquals("洗发次卡", ((TextView) set.findViewById(R.id.center_text)).getText().toString());
        click(set, R.id.btnSubmit);
        assertNull(toast()); // empty: nothing is sent
        edit(set, R.id.layMoneySale, "150");
        click(set, R.id.btnSubmit);
        waitFor(() -> "提成比例应在0到100之间".equals(toast()));
        assertFalse(set.isFinishing());
        edit(set, R.id.layMoneySale, "3.5");
        click(set, R.id.btnSubmit);
        waitFor(set::isFinishing);

        forgetCachedAnswers();
        shadowOf(cards).receiveResult(toSet, Activity.RESULT_OK, null);
        waitFor(() -> texts(laidOut(list)).contains("3.5 %"));
    }

    /**
     * In one-shop mode the boss only views: the tier row lacks the edit label, the add button and
     * the tier's top area start nothing, and tapping a card starts nothing.
     */
    @Test
    public void oneShopModeOnlyShowsTiersAndCardRatios() throws Exception {
        signIn(BOSS);
        Bundle single = new Bundle();
        single.putInt("leaderId", 1);
        RoyaltySetActivity tiers = start(RoyaltySetActivity.class, single);
        RecyclerView list = tiers.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("提成比例1", texts(row(list, 0)).get(0));
        assertFalse(texts(row(list, 0)).contains("编辑"));
        click(tiers, R.id.right_text);
        row(list, 0).findViewById(R.id.layTop).performClick();
        assertNull(shadowOf(tiers).getNextStartedActivity());

        MemberCommissionActivity cards = start(MemberCommissionActivity.class, single);
        RecyclerView cardList = cards.findViewById(R.id.recyclerView);
        waitFor(() -> cardList.getAdapter().getItemCount() == 2);
        row(cardList, 0).performClick();
        assertNull(shadowOf(cards).getNextStartedActivity());
    }
}
