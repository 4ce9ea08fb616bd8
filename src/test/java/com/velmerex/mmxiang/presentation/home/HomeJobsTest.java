/*
 * Checks the home page of MainActivity against the test server's seeded data. It covers the banner
 * carousel, the star strip and the newest news, what each banner opens, the full star list paging
 * to its end, and that opening a star's page first asks a guest to log in. home builds
 * MainActivity and waits until the news list, the star list and the carousel's inner pager all
 * have adapters. row reads the texts of one bound list row, and NewsJobsTest reuses it.
 */
package com.velmerex.mmxiang.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.presentation.active.ActiveDetailsActivity;
import com.velmerex.mmxiang.presentation.active.RankingListActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsDetailsActivity;
import com.velmerex.mmxiang.presentation.home.news.NewsListActivity;
import com.velmerex.mmxiang.presentation.main.MainActivity;
import com.velmerex.mmxiang.presentation.mine.MyShowActivity;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 首页: 轮播图, 萌星条, 资讯; 点开各类轮播图; 萌星专区 (翻页到底); 打开萌星的主页 (游客先登录). */
public class HomeJobsTest extends ServerTestBase {

    /** The texts of list row {@code pos} as the list's own adapter binds it. */
    static List<String> row(RecyclerView list, int pos) {
        return texts(bound(list, pos));
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The && order matters: getChildCount() > 0 is checked before getChildAt(0) is used, since
        // on an empty carousel that call returns null and getAdapter() would throw.
        waitFor("home lists", () -> ((RecyclerView) main.findViewById(R.id.rv_news_list)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_meng_star)).getAdapter() != null
                && ((ViewGroup) main.findViewById(R.id.carouselView)).getChildCount() > 0
                && ((ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0)).getAdapter() != null);
        return main;
    }

    @Test
    public void homeShowsBannersStarsAndNewestNews() {
        MainActivity main = home();
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        // The seed data gives 4 banners, 3 stars and 3 news items. In a news row, text 0 is the
        // title and text 1 is the read count ending in 阅读.
        assertEquals(4, banners.getAdapter().getCount());
        RecyclerView stars = main.findViewById(R.id.rv_meng_star);
        assertEquals(3, stars.getAdapter().getItemCount());
        assertEquals("小星星", row(stars, 0).get(0));
        RecyclerView news = main.findViewById(R.id.rv_news_list);
        assertEquals(3, news.getAdapter().getItemCount());
        List<String> first = row(news, 0);
        assertEquals("光线、角度和背景的小技巧", first.get(0));
        // The first argument is the assertion message, so a failure prints the actual text.
        assertTrue(first.get(1), first.get(1).endsWith("阅读"));
        assertEquals("每位用户每天可投3票，会员每天10票", row(news, 2).get(0));

        // The "more" link must open NewsListActivity.
        main.findViewById(R.id.tv_news_more).performClick();
        launchNext(NewsListActivity.class);
    }

    /**
     * instantiateItem builds the page for position i directly, so each banner can be clicked
     * without swiping. The result is cast to View, which the adapter's pages are expected to be.
     */
    private static View bannerPage(MainActivity main, int i) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, i);
    }

    @Test
    public void eachBannerKindOpensItsScreen() {
        MainActivity main = home();
        // Banner 0 opens activity details with activityId 101. getLongExtra's default of 0 makes a
        // missing extra fail the check.
        bannerPage(main, 0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("activityId", 0));
        // Banner 1 opens the ranking list, banner 2 a news article, and banner 3 a web page served
        // by the test server.
        bannerPage(main, 1).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), next.getComponent().getClassName());

        bannerPage(main, 2).performClick();
        NewsDetailsActivity details = launchNext(NewsDetailsActivity.class);
        waitFor("the article", () -> texts(details.getWindow().getDecorView()).contains("光线、角度和背景的小技巧"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("如何拍出好看的参赛视频"));

        bannerPage(main, 3).performClick();
        BannerActivity web = launchNext(BannerActivity.class);
        assertEquals(server.baseUrl() + "files/about.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(web.getWindow().getDecorView()).contains("关于萌象"));
    }

    @Test
    public void mengStarAreaListsAllStarsToTheEnd() {
        home().findViewById(R.id.tv_all_meng_star).performClick();
        MengStarActivity stars = launchNext(MengStarActivity.class);
        RecyclerView list = stars.findViewById(R.id.rv_meng_star_list);
        waitFor("stars", () -> list.getAdapter() != null);
        // The 3 stars plus one footer item; the footer's first child is the LoadMoreView, which
        // must be in its end state after the first page.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("少儿街舞全国十强", row(list, 1).get(1));
        LoadMoreView footer = (LoadMoreView) ((ViewGroup) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter())
                .getFooterLayout()).getChildAt(0);
        assertTrue("paging ended", footer.isEndState());
    }

    @Test
    public void mengStarOpensTheUsersPageOnceLoggedIn() {
        MainActivity guest = home();
        RecyclerView stars = guest.findViewById(R.id.rv_meng_star);
        // As a guest, tapping a star must show the tourist_login dialog and start no activity.
        bound(stars, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("login asked", ask.isShowing() && texts(ask.getWindow().getDecorView()).contains(ask.getContext().getString(R.string.tourist_login)));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);

        // After a login, a freshly built home is used, and star row 1 opens MyShowActivity for 乐乐.
        newUserLoggedIn();
        RecyclerView list = home().findViewById(R.id.rv_meng_star);
        bound(list, 1).performClick();
        MyShowActivity page = launchNext(MyShowActivity.class);
        waitFor("乐乐's page", () -> texts(page.getWindow().getDecorView()).contains("乐乐"));
    }
}
