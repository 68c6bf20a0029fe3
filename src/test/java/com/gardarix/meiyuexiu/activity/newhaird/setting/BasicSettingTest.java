/*
 * Checks the basic-settings hub and the screens it opens. Started with commonKey true, the hub
 * works on all shops; started with leaderId, it works on one shop, and each mode shows a different
 * set of rows. Every expectation is the label of a visible row paired with the opened helper's
 * text for the intent that row starts. Later tests follow the hub into project, staff, salary and
 * card screens and wait until each shows data for the chosen shop.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;

import org.junit.Test;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BasicSettingTest extends AppTest {
    /**
     * rows() visits the ids in this order, so the expected lists follow it, and rows not visible
     * in a mode are skipped.
     */
    private static final int[] ROWS = {R.id.tvWorkerSet, R.id.tvWorkerAdd, R.id.tvProjectSet, R.id.tvSalarySet,
            R.id.tvSalaryBind, R.id.tvRoyaltySet, R.id.tvMemberSet, R.id.tvMemberRoyalty, R.id.tvGD};

    /**
     * All-shops mode shows worker types and shareholders but hides staff management and salary
     * binding. One-shop mode does the opposite, and every row there passes leaderId on.
     */
    @Test
    public void eachRowOpensTheScreenItNames() throws IOException {
        signIn("13800000001");
        Bundle all = new Bundle();
        all.putBoolean("commonKey", true);
        assertEquals(Arrays.asList("员工类型与职位 -> WorkerTypeActivity{}", "项目设置 -> ProjectSetActivity{commonKey=true}",
                "薪资设置 -> SalarySettingActivity{commonKey=true}", "提成设置 -> RoyaltySetActivity{commonKey=true}",
                "会员卡设置 -> MemberSettingActivity{commonKey=true}", "会员卡提成 -> MemberCommissionActivity{commonKey=true}",
                "股东设置 -> RN{page=ShareHolderSet}"), rows(all));
        Bundle one = new Bundle();
        one.putInt("leaderId", 1);
        assertEquals(Arrays.asList("员工管理 -> WorkAddListActivity{leaderId=1}", "项目设置 -> ProjectSetActivity{leaderId=1}",
                "薪资设置 -> SalarySettingActivity{leaderId=1}", "薪资绑定 -> SalaryBindActivity{leaderId=1}",
                "提成设置 -> RoyaltySetActivity{leaderId=1}", "会员卡设置 -> MemberSettingActivity{leaderId=1}",
                "会员卡提成 -> MemberCommissionActivity{leaderId=1}"), rows(one));
    }

    /**
     * For the first account, the single-shop button goes straight to leaderId 1. For the second
     * account it first opens the React Native shop picker, and the picked leaderId 3 is passed on.
     */
    @Test
    public void bossSetsAllShopsOrPicksOne() throws IOException {
        signIn("13800000001");
        BasicSettingBossActivity boss = start(BasicSettingBossActivity.class, null);
        click(boss, R.id.layAll);
        assertEquals("BasicSettingActivity{commonKey=true}", opened(nextStarted(boss)));
        click(boss, R.id.laySingle);
        assertEquals("BasicSettingActivity{leaderId=1}", opened(nextStarted(boss)));

        signIn("13800000002");
        boss = start(BasicSettingBossActivity.class, null);
        click(boss, R.id.laySingle);
        Intent pick = nextStarted(boss);
        assertEquals("RN{page=ApplyOrSelectShop}", opened(pick));
        shadowOf(boss).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"leaderId\":3,\"shopName\":\"剪艺沙龙(西溪店)\"}"));
        Intent picked = nextStarted(boss);
        assertEquals("BasicSettingActivity{leaderId=3}", opened(picked));

        // the picked shop's projects and meal tab, not those of his first shop
        http("POST", "api/services/app/hairCut/AddShopData?leaderId=3&shopDataInputInputJson=" + URLEncoder.encode(
                "[{cutBaseId:121,cutBaseParentId:0,cutBaseName:'烫发',attrType:4},{cutBaseId:124,cutBaseParentId:0,cutBaseName:'套餐',attrType:4}]", "UTF-8"));
        // The hub is started with the picked extras, so project settings must show shop 3's data
        // and tabs rather than another shop's.
        BasicSettingActivity hub = start(BasicSettingActivity.class, picked.getExtras());
        click(hub, R.id.tvProjectSet);
        ProjectSetActivity settings = start(ProjectSetActivity.class, nextStarted(hub).getExtras());
        waitShown(settings, "烫发");
        assertEquals(Arrays.asList("基础项目", "套餐", "品牌"), texts(settings.findViewById(R.id.tabLayout)));
    }

    @Test
    public void storeManagerWorksOnHisShop() throws IOException {
        signIn("13800000007");
        // Started without extras, the hub must still open each screen on the manager's own shop,
        // as each screen's shop data shows.
        BasicSettingActivity hub = start(BasicSettingActivity.class, null); // as the main screen opens it
        click(hub, R.id.tvWorkerAdd);
        waitShown(start(WorkAddListActivity.class, nextStarted(hub).getExtras()), "发型师");
        click(hub, R.id.tvProjectSet);
        waitShown(start(ProjectSetActivity.class, nextStarted(hub).getExtras()), "洗剪吹");
        click(hub, R.id.tvMemberRoyalty);
        waitShown(start(MemberCommissionActivity.class, nextStarted(hub).getExtras()), "金卡");
        click(hub, R.id.tvSalarySet);
        SalarySettingActivity salary = start(SalarySettingActivity.class, nextStarted(hub).getExtras());
        click(salary, R.id.layBottomGuard);
        waitShown(start(SalarySettingSonActivity.class, nextStarted(salary).getExtras()), "3000元");
        click(salary, R.id.layRoyalty);
        waitShown(start(SalarySettingSonActivity.class, nextStarted(salary).getExtras()), "2500元");
    }

    /** Waits until the screen, laid out, shows the text. */
    private static void waitShown(Activity a, String text) {
        // Each poll measures and lays out the root at 1080 by 6000 so lists create their rows,
        // because texts only finds views that exist.
        View root = a.getWindow().getDecorView();
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
            return texts(root).contains(text);
        });
    }

    /** Clicks every visible row of the hub started with these extras: "label -> screen{extras}". */
    private static List<String> rows(Bundle extras) {
        BasicSettingActivity a = start(BasicSettingActivity.class, extras);
        List<String> rows = new ArrayList<>();
        for (int id : ROWS) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) {
                click(a, id);
                // The label is read from the row itself, so the expected strings also check each
                // row's text.
                rows.add(((TextView) a.findViewById(id)).getText() + " -> " + opened(nextStarted(a)));
            }
        }
        return rows;
    }
}
