/*
 * Exercises the video tab of the main screen and the search screen under Robolectric. It covers
 * the three feeds, taps by guests and by logged-in users, failed pulls, paging, recreation, and
 * search by title or by nickname. The static helpers work together: list waits for a tab
 * fragment's RecyclerView to get an adapter, row binds and optionally taps one position, and ended
 * reads the load-more footer; VideoDetailsTest also uses ended. Titles and counts checked without
 * first creating data are data the server already holds, and each expected count is written as
 * rows + 1 for the extra adapter item.
 */
package com.velmerex.mmxiang.presentation.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.MyShowActivity;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** 视频栏目: 精选/最新/官方三个列表 (游客点开先登录); 按标题搜视频, 按昵称搜用户. */
public class VideoTabTest extends ServerTestBase {

    /** The texts of list row {@code pos} as the list's own adapter binds it; a tap on it when asked. */
    static List<String> row(RecyclerView list, int pos, boolean tap) {
        // bound gives the row view as the adapter binds it at that position; the tap, when asked
        // for, happens before the texts are read.
        android.view.View row = bound(list, pos);
        if (tap) row.performClick();
        return texts(row);
    }

    /**
     * Waits until a fragment of the given class has a view and its list has an adapter, then scans
     * again and returns that list. The closing AssertionError is reached only if the fragment is
     * gone by the second scan.
     */
    static RecyclerView list(android.support.v4.app.FragmentActivity host, Class<?> tab, int id) {
        waitFor(tab.getSimpleName(), () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // The view check comes before findViewById, because a fragment that has been added
                // but not yet created has no view.
                if (tab.isInstance(f) && f.getView() != null && ((RecyclerView) f.getView().findViewById(id)).getAdapter() != null) return true;
            }
            return false;
        });
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError();
    }

    static boolean ended(RecyclerView list) {
        // The cast fails unless the adapter is a BaseQuickAdapter. The footer layout holds the
        // load-more view as its first child, and that view's end state means no further page
        // follows.
        ViewGroup footers = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getFooterLayout();
        return ((LoadMoreView) footers.getChildAt(0)).isEndState();
    }

    static MainActivity videoTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(1);
        return main;
    }

    @Test
    public void threeFeedsListVideosAndAGuestIsAskedToLogIn() {
        MainActivity main = videoTab();
        RecyclerView chosen = list(main, RecommendVideoFragment.class, R.id.rv_recommend_video);
        // Three videos, all on the first page, so the footer is already in its end state.
        assertEquals(3 + 1, chosen.getAdapter().getItemCount());
        // A row's texts come in the order duration, title, poster name. A guest's tap raises a
        // login dialog and starts no activity.
        assertEquals(Arrays.asList("01:02", "小星星唱《小幸运》", "小星星"), row(chosen, 0, true));
        assertTrue(ended(chosen));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("login asked", ask != null && ask.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        ask.dismiss();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Calling onRefresh directly shows a new loading dialog. Once it hides, the list still
            // holds three rows, so the page was replaced rather than appended.
            if (f instanceof RecommendVideoFragment) ((RecommendVideoFragment) f).onRefresh();
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != ask && loading.isShowing());
        waitFor("the refresh", () -> !loading.isShowing());
        assertEquals("a refresh replaces the list", 3 + 1, chosen.getAdapter().getItemCount());

        main.findViewById(R.id.rl_today_news).performClick();
        RecyclerView latest = list(main, LatestVideoFragment.class, R.id.rv_recommend_video);
        // The latest feed holds at least four rows; its last row sits at count minus 2, because
        // the final adapter item is the extra one.
        assertTrue(latest.getAdapter().getItemCount() >= 4 + 1);
        assertTrue(row(latest, latest.getAdapter().getItemCount() - 2, false).contains("萌童才艺大赛宣传片"));

        main.findViewById(R.id.rl_official_alone).performClick();
        RecyclerView official = list(main, OfficialVideoFragment.class, R.id.rv_recommend_video);
        // Two official videos.
        assertEquals(2 + 1, official.getAdapter().getItemCount());
        assertEquals(Arrays.asList("03:00", "上届冠军精彩回顾", "萌象官方"), row(official, 0, false));
    }

    @Test
    public void loggedInTapOpensTheVideoDetails() {
        newUserLoggedIn();
        RecyclerView chosen = list(videoTab(), RecommendVideoFragment.class, R.id.rv_recommend_video);
        // Logged in, a tap on row 1 opens the details screen instead of the login dialog.
        row(chosen, 1, true);
        VideoDetailsActivity details = launchNext(VideoDetailsActivity.class);
        waitFor("the video", () -> texts(details.getWindow().getDecorView()).contains("上届冠军精彩回顾"));
    }

    /**
     * Returns the first fragment of the type; it fails with the type's name if no such fragment
     * was added.
     */
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    static boolean spinning(Fragment tab) {
        // Queued work is given a turn through an always-true wait before the swipe spinner's state
        // is read.
        waitFor("the spinner to settle", () -> true);
        return ((android.support.v4.widget.SwipeRefreshLayout) tab.getView().findViewById(R.id.refresh_recommend_video)).isRefreshing();
    }

    @Test
    public void aPullThatFailsStopsItsSpinner() {
        MainActivity main = videoTab();
        main.findViewById(R.id.rl_official_alone).performClick();
        list(main, OfficialVideoFragment.class, R.id.rv_recommend_video);
        OfficialVideoFragment official = tab(main, OfficialVideoFragment.class);
        // networkDown runs the refresh with requests failing, and the failure path must stop the
        // spinner as well.
        networkDown(official::onRefresh);
        assertFalse(spinning(official));
    }

    @Test
    public void loadMoreAfterAFailedPullFetchesTheNextPage() {
        ownServer();
        // The three selected videos already there plus these eight make 11. The first page shows
        // 10, and a failed refresh must not stop load-more from fetching page 2 with the one left,
        // after which the footer reports the end.
        for (int i = 1; i <= 8; i++) server.addSelectedVideo("精选" + i);
        MainActivity main = videoTab();
        RecyclerView chosen = list(main, RecommendVideoFragment.class, R.id.rv_recommend_video);
        assertEquals(10 + 1, chosen.getAdapter().getItemCount());
        RecommendVideoFragment recommend = tab(main, RecommendVideoFragment.class);
        networkDown(recommend::onRefresh);
        assertFalse(spinning(recommend));
        scrollToEnd(chosen);
        waitFor("page 2", () -> chosen.getAdapter().getItemCount() != 10 + 1);
        assertEquals(11 + 1, chosen.getAdapter().getItemCount());
        assertTrue(ended(chosen));
    }

    @Test
    public void afterTheScreenIsRecreatedAnotherTabHidesTheFirst() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.vp_content)).setCurrentItem(1);
        list(c.get(), RecommendVideoFragment.class, R.id.rv_recommend_video);
        // recreate brings back the old fragments. Switching to the latest feed must then hide the
        // restored selected feed, so the two never show together.
        c.recreate();
        MainActivity main = c.get();
        list(main, RecommendVideoFragment.class, R.id.rv_recommend_video);
        main.findViewById(R.id.rl_today_news).performClick();
        list(main, LatestVideoFragment.class, R.id.rv_recommend_video);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendVideoFragment) assertTrue("精选 still shown", f.isHidden());
        }
    }

    /**
     * Opens search from the video tab, picks a tab by its view id, lets it settle, then submits
     * the keyword.
     */
    static SearchActivity search(int tab, String keyword) {
        videoTab().findViewById(R.id.btn_search_video).performClick();
        SearchActivity search = launchNext(SearchActivity.class);
        search.findViewById(tab).performClick();
        waitFor("the tab", () -> true);
        enter(search, keyword);
        return search;
    }

    static void enter(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.et_search_video_content);
        box.setText(keyword);
        // Only an ENTER key-down is dispatched, and the search box treats it as the submit.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchByTitleFindsVideosAndOpensOne() {
        newUserLoggedIn();
        // A blank keyword is refused with a toast.
        SearchActivity search = search(R.id.rl_search_by_video_name, "  ");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        enter(search, "街舞");
        RecyclerView found = list(search, SearchVideoFragment.class, R.id.rv_search_video);
        // Exactly one video matches; tapping it opens its details.
        assertEquals(1 + 1, found.getAdapter().getItemCount());
        assertEquals(Arrays.asList("00:45", "乐乐的街舞练习", "乐乐"), row(found, 0, true));
        VideoDetailsActivity details = launchNext(VideoDetailsActivity.class);
        waitFor("the video", () -> texts(details.getWindow().getDecorView()).contains("乐乐的街舞练习"));
    }

    @Test
    public void searchByNicknameFindsUsersAndOpensTheirPage() {
        newUserLoggedIn();
        SearchActivity search = search(R.id.rl_search_by_video_user, "朵朵");
        RecyclerView found = list(search, SearchUserFragment.class, R.id.rv_search_video);
        assertEquals(1 + 1, found.getAdapter().getItemCount());
        assertEquals(Arrays.asList("朵朵"), row(found, 0, true));
        MyShowActivity page = launchNext(MyShowActivity.class);
        waitFor("朵朵's page", () -> texts(page.getWindow().getDecorView()).contains("朵朵"));
    }

    @Test
    public void searchesPageOnAndANewKeywordStartsAfresh() {
        ownServer();
        // Twenty new accounts plus the logged-in one make 21, and together with the official
        // account 22 users match. The first page shows 20 and the next page the other 2.
        for (int i = 0; i < 20; i++) register(newMobile(), "123456");
        long me = newUserLoggedIn();
        VideoDetailsTest.member(me);
        // The new user becomes a member and posts 21 videos whose titles contain the keyword, one
        // more than a page.
        for (int i = 0; i < 21; i++) VideoDetailsTest.upload(me, "萌象的视频" + i);
        SearchActivity search = search(R.id.rl_search_by_video_user, "萌象");
        RecyclerView users = list(search, SearchUserFragment.class, R.id.rv_search_video);
        waitFor("a page of users", () -> users.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(users);
        waitFor("the next page", () -> ended(users));
        assertEquals("萌象官方 and 21 accounts", 22 + 1, users.getAdapter().getItemCount());
        // Switching to the title tab reruns the same keyword: 20 videos on page one, 1 on page
        // two.
        search.findViewById(R.id.rl_search_by_video_name).performClick();
        RecyclerView videos = list(search, SearchVideoFragment.class, R.id.rv_search_video);
        waitFor("a page of videos", () -> videos.getAdapter().getItemCount() == 20 + 1);
        scrollToEnd(videos);
        waitFor("the next page", () -> ended(videos));
        assertEquals(21 + 1, videos.getAdapter().getItemCount());

        // A new keyword must replace both lists from page one rather than add to them, so each tab
        // ends with its single match.
        search.findViewById(R.id.iv_clear_content).performClick();
        enter(search, "乐乐");
        waitFor("乐乐's video alone", () -> videos.getAdapter().getItemCount() == 1 + 1);
        assertEquals("乐乐的街舞练习", row(videos, 0, false).get(1));
        search.findViewById(R.id.rl_search_by_video_user).performClick();
        waitFor("乐乐 alone", () -> users.getAdapter().getItemCount() == 1 + 1);
        assertEquals(Arrays.asList("乐乐"), row(users, 0, false));
    }

    @Test
    public void aRecreatedSearchHoldsOneListATab() {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.recreate();
        waitFor("the tab", () -> true);
        // After recreation the tab container must hold exactly one child, so the restored list and
        // a new one do not stack.
        assertEquals(1, ((ViewGroup) search.get().findViewById(R.id.fl_search_type)).getChildCount());
    }

    @Test
    public void guestSearchIsAskedToLogIn() {
        search(R.id.rl_search_by_video_name, "街舞");
        // A guest's search raises the login prompt dialog.
        waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有登录，是否前往登录？"));
    }
}
