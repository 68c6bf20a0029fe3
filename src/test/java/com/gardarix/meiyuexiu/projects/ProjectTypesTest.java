/*
 * Checks project types and brands in all-shops mode, as BasicSettingActivity starts
 * ProjectSetActivity. The test picks two types and adds a brand for one boss. It then opens the
 * single-shop screen of shop 3 and checks that the same types and brand are listed there and that
 * it offers no add entry for types. tapWhenShown waits for a text and then taps it.
 */
package com.gardarix.meiyuexiu.projects;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetBasicFragment;
import com.gardarix.meiyuexiu.activity.fragment.ProjectSetBrandFragment;
import com.gardarix.meiyuexiu.activity.newhaird.setting.ProjectSetActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** #54: project types and brands (ProjectSetActivity as BasicSettingActivity starts it). */
public class ProjectTypesTest extends ProjectsAreaTest {
    @Test
    public void allShopsModeAddsProjectTypesAndBrandsToEveryShop() throws Exception {
        signIn("13800000002");
        Bundle all = new Bundle();
        all.putBoolean("commonKey", true);
        ProjectSetActivity activity = start(ProjectSetActivity.class, all);
        View types = fragmentView(activity, ProjectSetBasicFragment.class);
        tapWhenShown(types, "添加项目类型");
        // The type dialog's texts after the first are the five types that can be added, in this
        // order.
        assertEquals(List.of("洗剪吹", "烫发", "染发", "护理", "套餐"), shown(dialogView()).subList(1, 6));
        pick("护理", "套餐");
        forgetCachedAnswers();
        clickInDialog(R.id.btnSubmit);
        waitShown(types, "套餐");
        assertTrue(shown(types).containsAll(List.of("护理", "套餐")));

        View brands = fragmentView(activity, ProjectSetBrandFragment.class);
        tapWhenShown(brands, "使用产品品牌");
        ((TextView) dialogView().findViewById(R.id.editText)).setText("卡诗");
        forgetCachedAnswers();
        // Confirming the typed brand name adds it; the list is polled until it appears.
        clickInDialog(R.id.btnConfirm);
        waitShown(brands, "卡诗");

        // the other shop of this boss has them too: its single-shop screen lists them
        forgetCachedAnswers();
        Bundle shop3 = new Bundle();
        shop3.putInt("leaderId", 3);
        activity = start(ProjectSetActivity.class, shop3);
        View tabs = activity.findViewById(R.id.tabLayout);
        // The single-shop screen shows these three tabs once its data has loaded.
        assertEquals(List.of("基础项目", "套餐", "品牌"), waitShown(tabs, "品牌"));
        List<String> shown = waitShown(fragmentView(activity, ProjectSetBasicFragment.class), "护理");
        // The single-shop type list offers no entry for adding types.
        assertFalse(shown.contains("添加项目类型"));
        ((TabLayout) tabs).getTabAt(2).select();
        // Selecting the third tab shows the brand list, where the brand added in all-shops mode
        // must appear.
        waitShown(fragmentView(activity, ProjectSetBrandFragment.class), "卡诗");
    }

    /**
     * Used where a text appears only after loading.
     */
    static void tapWhenShown(View root, String text) {
        waitShown(root, text);
        tap(root, text);
    }
}
