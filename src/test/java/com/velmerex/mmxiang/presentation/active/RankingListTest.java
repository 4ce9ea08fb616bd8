/*
 * Checks the contest ranking screen against the server for contest 101: the podium and the
 * remaining list, switching areas through the area popup, voting, searching for a player, and the
 * login prompts a guest gets. openRanking opens the screen and returns once first place has a
 * name. switchArea and tapEmptyVotes are shared steps: switchArea expects the popup to list
 * exactly three areas, and tapEmptyVotes checks that podium places nobody holds react to taps with
 * no toast.
 */
package com.velmerex.mmxiang.presentation.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.presentation.mine.ActivePlayerActivity;
import com.velmerex.mmxiang.presentation.mine.MemberCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** 排行榜: 前三名与剩余名单, 切换赛区, 投票(含票数用完的会员弹窗), 搜索选手; 游客投票、搜索、看选手要先登录. */
public class RankingListTest extends ServerTestBase {

    private static RankingListActivity openRanking() {
        // The intent carries the contest id and its title.
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class,
                RankingListActivity.createIntent(RuntimeEnvironment.getApplication(), 101, "2018萌童才艺大赛")).setup().get();
        // The top-1 name view is checked for null before its length is read.
        waitFor("the ranking", () -> ranking.findViewById(R.id.tv_top1_name) != null
                && ((TextView) ranking.findViewById(R.id.tv_top1_name)).length() > 0);
        return ranking;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int votesOf(long competitor) {
        // Reads a competitor's vote count straight from the server, so vote checks do not depend
        // on the screen; the 0 is passed as is.
        return DataApi.getPlayerInfo(competitor, 101, 0).toBlocking().first().getVote_count();
    }

    @Test
    public void rankingShowsTheTopThreeAndSwitchesArea() {
        // A third area with no entrants is added, which is why the popup is expected to list three
        // areas.
        ownServer();
        server.addArea(101, "广州赛区");
        newUserLoggedIn();
        RankingListActivity ranking = openRanking();
        List<String> top = Arrays.asList(text(ranking.getWindow().getDecorView(), R.id.tv_top1_name), text(ranking.getWindow().getDecorView(), R.id.tv_top2_name), text(ranking.getWindow().getDecorView(), R.id.tv_top3_name));
        // containsAll makes the check independent of the podium order.
        assertTrue(top.toString(), top.containsAll(Arrays.asList("张朵朵", "王小星", "李乐乐")));
        // The vote count must be digits followed by 票, e.g. "12票".
        assertTrue(text(ranking.getWindow().getDecorView(), R.id.tv_top1_vote_num).matches("\\d+票"));
        assertTrue(text(ranking.getWindow().getDecorView(), R.id.tv_ranking_active_time).startsWith("距离投票结束:"));

        switchArea(ranking, 1);
        assertEquals("上海赛区", text(ranking.getWindow().getDecorView(), R.id.tv_switch_area));
        // Shanghai has loaded once the Beijing-only entrant has left first and second place.
        waitFor("the Shanghai ranking", () -> !text(ranking.getWindow().getDecorView(), R.id.tv_top2_name).equals("王小星")
                && !text(ranking.getWindow().getDecorView(), R.id.tv_top1_name).equals("王小星")); // 王小星 is in 北京赛区
        assertEquals("张朵朵", text(ranking.getWindow().getDecorView(), R.id.tv_top1_name));
        // In this area places two and three are empty.
        tapEmptyVotes(ranking, R.id.tv_top2_vote, R.id.tv_top3_vote);

        switchArea(ranking, 2); // 广州赛区: nobody entered
        RecyclerView rows = ranking.findViewById(R.id.rc_ranking_list);
        waitFor("the empty ranking", () -> text(ranking.getWindow().getDecorView(), R.id.tv_top1_name).isEmpty());
        // The adapter's data must be empty too, not only the podium.
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData().size());
        assertEquals("", text(ranking.getWindow().getDecorView(), R.id.tv_top2_name) + text(ranking.getWindow().getDecorView(), R.id.tv_top3_name));
        tapEmptyVotes(ranking, R.id.tv_top1_vote, R.id.tv_top2_vote, R.id.tv_top3_vote);
        switchArea(ranking, 0);
        // Row 0 is Beijing again; its first and second places differ from Shanghai's.
        waitFor("the Beijing ranking", () -> text(ranking.getWindow().getDecorView(), R.id.tv_top1_name).equals("王小星"));
        assertEquals("李乐乐", text(ranking.getWindow().getDecorView(), R.id.tv_top2_name));

        // an area picked, then the popup closed: the Beijing ranking stays, under its own name
        ranking.findViewById(R.id.tv_switch_area).performClick();
        // The popup is read through ActiveDetailsTest.popup() each time, since every tap on the
        // area label opens a new one.
        View areaPopup = ActiveDetailsTest.popup().getContentView();
        RecyclerView areas = areaPopup.findViewById(R.id.rv_competition_area);
        waitFor("the areas", () -> areas.getChildCount() == 3);
        areas.getChildAt(1).performClick();
        // Closing instead of confirming drops the row picked above, so the label keeps the Beijing
        // name.
        areaPopup.findViewById(R.id.fl_close_popwindow).performClick();
        assertEquals("北京赛区", text(ranking.getWindow().getDecorView(), R.id.tv_switch_area));
    }

    /** Votes on podium places nobody holds send nothing and leave the screen up. */
    private static void tapEmptyVotes(RankingListActivity ranking, int... votes) {
        // Cleared first so that a toast from an earlier step cannot make the null check fail.
        ShadowToast.reset();
        for (int id : votes) ranking.findViewById(id).performClick();
        waitFor("no answer", () -> true);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(!ranking.isFinishing());
    }

    private static void switchArea(RankingListActivity ranking, int row) {
        // Opens the popup, waits until all three area rows exist, taps the wanted row and
        // confirms; the row index follows the popup's list order.
        ranking.findViewById(R.id.tv_switch_area).performClick();
        View areaPopup = ActiveDetailsTest.popup().getContentView();
        RecyclerView areas = areaPopup.findViewById(R.id.rv_competition_area);
        waitFor("the areas", () -> areas.getChildCount() == 3);
        areas.getChildAt(row).performClick();
        areaPopup.findViewById(R.id.tv_complete_select_area).performClick();
    }

    @Test
    public void guestMustLogInToVoteSearchOrSeeAPlayer() {
        RankingListActivity ranking = openRanking();
        // A guest taps a vote, the search and an avatar in turn; each must open a showing
        // AlertDialog, which is dismissed before the next tap.
        for (int id : new int[] {R.id.tv_top1_vote, R.id.tv_ranking_search, R.id.iv_top1_avatar}) {
            ShadowDialog.reset();
            ranking.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // None of the three taps may start another activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void threeVotesADayThenTheMembershipOffer() {
        newUserLoggedIn();
        RankingListActivity ranking = openRanking();
        // Each vote goes to whoever holds third place at that moment; the name is read again
        // before every vote.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            String name = text(ranking.getWindow().getDecorView(), R.id.tv_top3_name);
            // Looks up the competitor's id by searching their full name and takes the first hit.
            long competitor = DataApi.searchPlayers(101, name).toBlocking().first().get(0).getId();
            int before = votesOf(competitor);
            ranking.findViewById(R.id.tv_top3_vote).performClick();
            waitFor("the vote", () -> "投票成功了！".equals(ShadowToast.getTextOfLatestToast()));
            // The server count must rise by exactly one per vote.
            assertEquals(before + 1, votesOf(competitor));
        }
        // The fourth vote of the day must not be counted; it opens the popup that offers
        // membership.
        ranking.findViewById(R.id.tv_top1_vote).performClick();
        waitFor("the too-many-votes popup", () -> ActiveDetailsTest.popup() != null
                && ActiveDetailsTest.popup().getContentView().findViewById(R.id.tv_to_member) != null);
        ActiveDetailsTest.popup().getContentView().findViewById(R.id.tv_to_member).performClick();
        launchNext(MemberCenterActivity.class);
    }

    @Test
    public void searchFindsAPlayerByNameAndOpensTheirPage() {
        newUserLoggedIn();
        openRanking().findViewById(R.id.tv_ranking_search).performClick();
        SearchPlayerActivity search = launchNext(SearchPlayerActivity.class);
        search.findViewById(R.id.tv_search_player).performClick();
        // Searching with an empty field only shows the prompt toast.
        assertEquals("请输入选手姓名或编号", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search_player)).setText("没有这个人");
        search.findViewById(R.id.tv_search_player).performClick();
        waitFor("no result", () -> search.findViewById(R.id.tv_search_no_result).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.et_search_player)).setText("乐乐");
        search.findViewById(R.id.tv_search_player).performClick();
        RecyclerView found = search.findViewById(R.id.rv_search_player);
        waitFor("the result", () -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0);
        // The partial name must match exactly one entrant.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("李乐乐", text(found.getChildAt(0), R.id.tv_player_name));
        found.getChildAt(0).performClick();
        ActivePlayerActivity player = launchNext(ActivePlayerActivity.class);
        waitFor("the player", () -> "李乐乐".equals(text(player.getWindow().getDecorView(), R.id.tv_player_name)));
    }
}
