/*
 * Drives the all-shops member card settings ("commonKey" true) through discount cards on tab 0 and
 * count cards on tab 1. addKindAndOpen signs in, starts MemberSettingActivity, adds a card kind
 * through the tab's header dialog, then taps that kind to open its editor; it stores the screen in
 * the settings field, which tab() and returnResult need later, so it must run first in each test.
 * The editors are filled, submitted and their result handed back, after which the tab's list text
 * is checked. Form checks are driven by tables of inputs and the toasts they must raise.
 */
package com.gardarix.meiyuexiu.projects;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.newhaird.setting.MemberAddActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.MemberNumAddActivity;
import com.gardarix.meiyuexiu.activity.newhaird.setting.MemberSettingActivity;
import com.gardarix.meiyuexiu.adapter.MemberAdapter;
import com.gardarix.meiyuexiu.bean.ShopBasicData;
import com.gardarix.meiyuexiu.view.CommonOptionEdit;
import com.gardarix.meiyuexiu.view.MemberAddItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.gardarix.meiyuexiu.projects.ProjectItemsTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** #57: discount and count member cards, set up from the all-shops member card settings. */
public class MemberCardsTest extends ProjectsAreaTest {
    /**
     * Set only by addKindAndOpen; tab() dereferences it, so calling tab() earlier throws.
     */
    private MemberSettingActivity settings;

    /** Tab 0 (discount cards) or 1 (count cards): adds the card kind through the header and opens it. */
    private <T extends android.app.Activity> T addKindAndOpen(int tab, String header, String kind, Class<T> editor) throws Exception {
        signIn("13800000001");
        Bundle all = new Bundle();
        all.putBoolean("commonKey", true);
        settings = start(MemberSettingActivity.class, all);
        View list = tab(tab);
        // the header does nothing until the card kinds are loaded
        waitFor(() -> {
            // The tap is repeated on every poll because a tap before the kinds load opens nothing;
            // the poll ends only once the latest dialog is showing and lists the wanted kind.
            tap(list, header);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shown(dialogView()).contains(kind);
        });
        pick(kind);
        forgetCachedAnswers();
        clickInDialog(R.id.btnSubmit);
        // Tapping the newly listed kind opens its editor; follow checks that the started intent
        // names the expected editor class and builds that screen.
        tap(list, kind);
        return follow(settings, editor);
    }

    private View tab(int i) {
        // Fragment order in the manager gives the tab index: 0 is the discount list and 1 the
        // count list.
        return settings.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static void projectRow(MemberAddActivity add, int i, String project, String discount) {
        // Rows are MemberAddItem children of layContainer, in the order they were added.
        MemberAddItem row = (MemberAddItem) ((LinearLayout) add.findViewById(R.id.layContainer)).getChildAt(i);
        row.getLayProject().performClick();
        // The project dialog fills asynchronously, so the helper waits for the project before
        // picking it.
        dialogShows(project);
        pick(project);
        fill(row.getLayZK(), discount);
    }

    @Test
    public void setsUpADiscountCardAndTogglesItsSale() throws Exception {
        MemberAddActivity add = addKindAndOpen(0, "选择门店折扣卡类别", "银卡", MemberAddActivity.class);
        // A new discount card starts with exactly one project row.
        waitFor(() -> ((LinearLayout) add.findViewById(R.id.layContainer)).getChildCount() == 1);
        fill(add.findViewById(R.id.layMoneySale), "1000");
        fill(add.findViewById(R.id.layMoneyRechare), "800");
        projectRow(add, 0, "洗剪吹", "8.5");
        // btnAdd appends the second row, which projectRow then reaches at index 1.
        add.findViewById(R.id.btnAdd).performClick();
        projectRow(add, 1, "烫发", "9");
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(add::isFinishing);
        assertEquals("设置成功", toast());
        returnResult(settings, add);
        List<String> shown = waitShown(tab(0), "售价:1000");
        // Each project appears in the discount line as its name, its discount and "折", followed by
        // two spaces, including after the last one.
        assertTrue(shown.containsAll(List.of("出售中", "充值价：800", "折扣：洗剪吹8.5折  烫发9折  ")));

        forgetCachedAnswers();
        // Tapping the sale status toggles it, and the list then shows "已限售" in its place.
        tap(tab(0), "出售中");
        waitShown(tab(0), "已限售");

        tap(tab(0), "银卡");
        MemberAddActivity edit = follow(settings, MemberAddActivity.class);
        // Reopening the saved card restores both project rows and their values.
        waitFor(() -> ((LinearLayout) edit.findViewById(R.id.layContainer)).getChildCount() == 2);
        assertEquals("800", ((CommonOptionEdit) edit.findViewById(R.id.layMoneyRechare)).getEditStr());
        assertTrue(texts(edit.findViewById(R.id.layContainer)).containsAll(List.of("洗剪吹", "8.5", "烫发", "9")));

        // the row, bound again to a kind without a card, keeps none of this card's values
        RecyclerView rows = tab(0).findViewById(R.id.recyclerView);
        // The holder of the second list child is reused, so the test sees whether onBind leaves
        // earlier values behind.
        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(1));
        ShopBasicData noCard = new ShopBasicData();
        noCard.setCutBaseName("金卡");
        ((MemberAdapter) rows.getAdapter()).onBind(row, 0, noCard);
        // A ShopBasicData with only a name set must leave the recharge label bare.
        assertEquals("充值价：", ((TextView) row.itemView.findViewById(R.id.tvRechreOrNum)).getText().toString());
    }

    @Test
    public void setsUpACountCardWithItsPricePerUse() throws Exception {
        MemberNumAddActivity add = addKindAndOpen(1, "选择门店次数卡类别", "护理次卡", MemberNumAddActivity.class);
        CommonOptionEdit project = add.findViewById(R.id.layProject);
        // The editor preloads a project; the test waits for it before filling so a late load
        // cannot overwrite the inputs.
        waitFor(() -> "洗剪吹".equals(project.getEditStr()));
        fill(add.findViewById(R.id.laySale), "300");
        // A count of 0 must be refused with a toast while the screen stays open.
        fill(add.findViewById(R.id.layNum), "0");
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "次数须大于0".equals(toast()));
        assertFalse(add.isFinishing());
        fill(add.findViewById(R.id.layNum), "12");
        // The price per use is derived from the sale price and the count: 300 / 12 = 25.
        assertEquals("25", ((CommonOptionEdit) add.findViewById(R.id.layNumSale)).getEditStr());
        project.performClick();
        pick("烫发");
        clickInDialog(R.id.btnSubmit);
        add.findViewById(R.id.btnSubmit).performClick();
        waitFor(add::isFinishing);
        returnResult(settings, add);
        List<String> shown = waitShown(tab(1), "次数：12");
        assertTrue(shown.containsAll(List.of("售价:300", "每次：25")));
        // The saved card is read back from the server to check that the project picked later
        // replaced the preloaded one.
        assertTrue(http("GET", "api/services/app/hairCut/GetLeaderCardSku?cutBaseId=141").contains("\"skuName\":\"烫发\",\"skuCutBaseId\":121"));
    }

    @Test
    public void asksForEveryDiscountCardField() throws Exception {
        MemberAddActivity add = addKindAndOpen(0, "选择门店折扣卡类别", "银卡", MemberAddActivity.class);
        waitFor(() -> ((LinearLayout) add.findViewById(R.id.layContainer)).getChildCount() == 1);
        // Each step is {sale price, recharge price, expected toast}; the third step fills both
        // prices and still fails because the project row is incomplete.
        String[][] steps = {{"", "", "请输入售价"}, {"500", "", "请输入充值价"}, {"500", "500", "请输入完整"}};
        for (String[] s : steps) {
            fill(add.findViewById(R.id.layMoneySale), s[0]);
            fill(add.findViewById(R.id.layMoneyRechare), s[1]);
            add.findViewById(R.id.btnSubmit).performClick();
            assertEquals(s[2], toast());
        }
        // A chosen project with an empty discount is still rejected.
        projectRow(add, 0, "洗剪吹", "");
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入完整", toast());
        assertFalse(add.isFinishing());
    }
}
