/*
 * Covers the contest list on the fourth main tab: its rows, opening details from a row, a refresh
 * that picks up a newly added contest, paging, reloading page 1 when the tab is shown again, and
 * the footer while the next page loads. The list always carries one extra item, the load-more
 * footer, so every expected count is contests plus one.
 */
package com.velmerex.mmxiang.presentation.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** 活动列表: 第四个栏目列出活动(名称、时间、状态), 点击一行进入活动详情. */
public class ActiveListTest extends ServerTestBase {

    @Test
    public void activityTabListsContestsAndOpensDetails() {
        ownServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_content);
        // Index 3 is the 活动 tab, the fourth of the labels checked in StartJobTest.
        tabs.setCurrentItem(3);
        RecyclerView list = main.findViewById(R.id.rv_active_content);
        waitFor("the contests", () -> list.getAdapter() != null && list.getChildCount() > 0);

        assertEquals(3 + 1, list.getAdapter().getItemCount()); // three contests and the load-more footer
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("2018萌童才艺大赛", "2018-05-01至2030-12-31", "投票中")));

        list.getChildAt(0).performClick();
        ActiveDetailsActivity details = launchNext(ActiveDetailsActivity.class);
        waitFor("the details", () -> ((android.widget.TextView) details.findViewById(R.id.tv_active_details_title)).length() > 0);

        // a pull reloads page 1, so a contest added on the server shows
        server.addContest("第4个大赛");
        ActiveListFragment tab = (ActiveListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActiveListFragment).findFirst().get();
        // onRefresh is called directly on the fragment, doing what a pull on the list would
        // trigger.
        tab.onRefresh();
        waitFor("the added contest", () -> list.getAdapter().getItemCount() == 4 + 1);
        assertEquals("第4个大赛", rowText(list, 3, R.id.tv_active_name));

        // paged to the end, then shown again: each contest once, in the server's order
        for (int i = 5; i <= 24; i++) server.addContest("第" + i + "个大赛");
        tab.onRefresh();
        // A page holds 20 contests here, so 24 contests give a full first page and then a second
        // page of 4, for counts of 20 + 1 and then 24 + 1.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 24 + 1);
        tabs.setCurrentItem(2);
        // Leaving for tab 2 and coming back reloads only page 1, so the count drops back to 20 + 1
        // with no contest repeated.
        tabs.setCurrentItem(3);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20 + 1);
        // Row i - 1 holds contest i; for example, row 3 holds 第4个大赛 and row 19 holds 第20个大赛.
        for (int i = 4; i <= 20; i++) assertEquals("第" + i + "个大赛", rowText(list, i - 1, R.id.tv_active_name));

        // the next page asked for, as the list scrolled to its end does: the footer shows the load, not a retry
        list.scrollToPosition(20);
        // Position 20 is the footer after the twenty contest rows; its holder must be laid out
        // before its views can be read.
        waitFor("the footer", () -> list.findViewHolderForAdapterPosition(20) != null);
        tab.onLoadMore();
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.loading_view).getVisibility());
        // While the next page is requested, the footer shows its loading view and keeps its error
        // view hidden.
        assertEquals(android.view.View.GONE, list.findViewById(R.id.error_view).getVisibility());
    }
}
