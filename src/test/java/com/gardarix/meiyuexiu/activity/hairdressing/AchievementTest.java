/*
 * Checks the team income screen and one member's income screen for a boss account against the test
 * server's data. Months are picked by calling the DateSelectorDialog listener directly. Lists are
 * measured and laid out by hand at 1080 by 6000 so their rows exist as child views before texts or
 * findViewHolderForAdapterPosition read them. The member screen is started with the extras of the
 * intent the first team row launched, so it loads that member (subUserId 3).
 */
package com.gardarix.meiyuexiu.activity.hairdressing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gardarix.meiyuexiu.AppTest;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.utils.city.view.DateSelectorDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Team income of a month and one member's income rows (screens started directly: nothing starts them). */
public class AchievementTest extends AppTest {
    /**
     * Exact measure specs followed by layout make the RecyclerView bind and attach rows, with a
     * height large enough to lay out the rows read here.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Opens the month picker and confirms May 2024 (what its confirm button reports). */
    private static void pickMay2024(android.app.Activity screen) {
        screen.findViewById(R.id.tvDate).performClick();
        ((DateSelectorDialog) ShadowDialog.getLatestDialog()).listener.onConfirmed("2024年", "5月");
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bossSeesTheTeamIncomeOfAMonthAndAMembersRows() throws Exception {
        signIn("13800000001");
        AchievementActivity team = start(AchievementActivity.class, null);
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // Before any month is picked, six rows have loaded and the total reads 0.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("0", text(team, R.id.tvPrice));

        pickMay2024(team);
        waitFor(() -> "633.5".equals(text(team, R.id.tvPrice)));
        assertEquals("团队5月业绩", text(team, R.id.tvMonth));
        assertEquals("6", text(team, R.id.tvNumber));
        assertEquals(6, list.getAdapter().getItemCount());
        // texts gives each row's name followed by its points line, so the first six entries cover
        // three rows.
        assertEquals(asList("张伟", "推广积分： ¥580.00", "刘洋", "推广积分： ¥33.50", "郑浩", "推广积分： ¥20.00"),
                texts(laidOut(list)).subList(0, 6));

        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toPerson = nextStarted(team);
        assertEquals(3, toPerson.getIntExtra("subUserId", 0));
        AchievementPersonActivity person = start(AchievementPersonActivity.class, toPerson.getExtras());
        waitFor(() -> person.findViewById(R.id.dataNull).getVisibility() == View.VISIBLE); // this month: none
        pickMay2024(person); // loads the picked month at once
        SmartRefreshLayout refresh = person.findViewById(R.id.refreshLayout);
        RecyclerView rows = person.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals(asList("推广积分： ¥80.00", "推广积分： ¥20.00", "推广积分： ¥60.00"),
                texts(laidOut(rows)).subList(0, 3));
        // May's totals are income 580.0 over 11 orders, while ten rows are listed and load-more
        // stays enabled.
        assertEquals("收益：¥580.0", text(person, R.id.tvPrice));
        assertEquals("总订单：11", text(person, R.id.tvOrder));
        assertTrue(refresh.isEnableLoadmore());

        person.findViewById(R.id.tvDate).performClick(); // a month without income: its totals, not May's
        ((DateSelectorDialog) ShadowDialog.getLatestDialog()).listener.onConfirmed("2024年", "4月");
        waitFor(() -> person.findViewById(R.id.dataNull).getVisibility() == View.VISIBLE);
        // The April totals replace May's instead of keeping the last loaded values.
        assertEquals("收益：¥0.0", text(person, R.id.tvPrice));
        assertEquals("总订单：0", text(person, R.id.tvOrder));
    }
}
