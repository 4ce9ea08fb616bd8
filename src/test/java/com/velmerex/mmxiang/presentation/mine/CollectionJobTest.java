/*
 * Tests the collection screen reached from the mine tab, using server data created through DataApi
 * and the shared row and tap helpers from MineJobTest. It covers removing a collected dynamic by
 * long press and the paging of collected players under two end-of-list drags. It also checks the
 * tab fragments after recreation, and a collected player's status, its vote and details links, and
 * its deletion. Each removal is confirmed by polling the server until its list is empty, not only
 * by the screen.
 */
package com.velmerex.mmxiang.presentation.mine;

import static com.velmerex.mmxiang.presentation.mine.MineJobTest.row;
import static com.velmerex.mmxiang.presentation.mine.MineJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.RankResult;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.presentation.active.PromotionTest;
import com.velmerex.mmxiang.presentation.active.RankingListActivity;

import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** 我的收藏: 收藏的动态 (长按删除) 与收藏的选手 (状态, 投票, 详情, 删除). */
public class CollectionJobTest extends ServerTestBase {

    /**
     * Clicks the collect entry on the mine tab and returns the CollectionActivity that this click
     * started.
     */
    private static CollectionActivity collection() {
        MineJobTest.mineTab().getView().findViewById(R.id.ll_mine_collect).performClick();
        return launchNext(CollectionActivity.class);
    }

    @Test
    public void collectedDynamicIsRemovedByLongPress() {
        long me = newUserLoggedIn();
        // Posts a moment through the multipart call. Its id is then read back as the first entry
        // of the user's own dynamic list, where a fresh user has just this one.
        DataApi.createMomentMultipart(RequestBody.create(null, "" + me), RequestBody.create(null, "1"), new HashMap<>(),
                RequestBody.create(null, "值得收藏的动态")).toBlocking().first();
        long moment = DataApi.getDynamicList(me, me, 1, 10).toBlocking().first().getData().get(0).getId();
        // The moment is collected with first argument 1, while players below use 2 in the same
        // body type.
        DataApi.collectItem(new CollectBody(1, moment, me)).toBlocking().first();

        RecyclerView list = collection().findViewById(R.id.rv_collection_dynamic);
        row(list, "值得收藏的动态").performLongClick();
        // The long press opens a confirmation dialog. Its positive button removes the collection,
        // and the server's favourites page is polled until it is empty.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该动态？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("uncollected", () -> DataApi.getFavoriteDynamics(me, 1, 1, 10).toBlocking().first().getData().isEmpty());
        waitFor("the row gone", () -> !texts(list).contains("值得收藏的动态"));
    }

    @Test
    public void twoScrollsToTheEndFetchTheNextPageOnce() {
        // ownServer comes before the eleven entrants are added, and eleven is more than the ten
        // players the first screen page shows.
        ownServer();
        for (int i = 0; i < 11; i++) PromotionTest.approvedEntrant();
        long me = newUserLoggedIn();
        int players = 0;
        for (int page = 1; page <= 2; page++) {
            // Collects every competitor from the first two rank pages and counts them in players.
            for (RankResult.DataBean.CompetitorsBean p : DataApi.getRankList(101, 0, page).toBlocking().first().getData().getCompetitors()) {
                DataApi.collectItem(new CollectBody(2, p.getId(), me)).toBlocking().first();
                players++;
            }
        }
        CollectionActivity c = collection();
        c.findViewById(R.id.rl_collection_active_player).performClick();
        waitFor("the player tab", () -> c.findViewById(R.id.rv_active_player) != null);
        RecyclerView list = c.findViewById(R.id.rv_active_player);
        // The first page holds ten players plus one more adapter item, so position 10 is the last
        // item.
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 + 1);
        list.scrollToPosition(10);
        waitFor("the end of the list", () -> list.findViewHolderForAdapterPosition(10) != null);
        // two slow drags at the end, the second before page 2 has come
        long t = android.os.SystemClock.uptimeMillis();
        // Both drags start at the centre of the list.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        for (int i = 0; i < 2; i++) {
            // Each drag moves 100 px upward, with its move and up events stamped ten seconds after
            // a down time t shared by both drags.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_MOVE, x, y - 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, x, y - 100, 0));
        }
        // all is every collected player plus the one extra item seen on page 1.
        int all = players + 1;
        waitFor("page 2", () -> list.getAdapter().getItemCount() >= all);
        // Waits half a second of wall time after page 2 appears. A second fetch answering in that
        // time would push the count above all.
        long settled = System.currentTimeMillis() + 500;
        waitFor("any other answer", () -> System.currentTimeMillis() > settled);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void recreatedCollectionKeepsOneFragmentATab() {
        newUserLoggedIn();
        ActivityController<CollectionActivity> c = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup();
        c.get().findViewById(R.id.rl_collection_active_player).performClick();
        waitFor("the player tab", () -> c.get().findViewById(R.id.rv_active_player) != null);
        // The player tab is open when the activity is rebuilt.
        c.recreate();
        // The dynamic list's presence shows that the new activity has built its views.
        waitFor("recreated", () -> c.get().findViewById(R.id.rv_collection_dynamic) != null);
        List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionDynamicFragment || f instanceof CollectionPlayerFragment).collect(Collectors.toList());
        // Exactly one dynamic and one player fragment must remain, and the fragment list is
        // printed if the count differs.
        assertEquals(tabs.toString(), 2, tabs.size());
        assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void collectedPlayerVotesOpensAndDeletes() {
        long me = newUserLoggedIn();
        // Takes the first competitor of a rank page and collects it for the new user.
        RankResult.DataBean.CompetitorsBean player = DataApi.getRankList(101, 11, 1).toBlocking().first().getData().getCompetitors().get(0);
        DataApi.collectItem(new CollectBody(2, player.getId(), me)).toBlocking().first();

        CollectionActivity c = collection();
        c.findViewById(R.id.rl_collection_active_player).performClick();
        waitFor("the player tab", () -> c.findViewById(R.id.rv_active_player) != null);
        RecyclerView list = c.findViewById(R.id.rv_active_player);
        View row = row(list, player.getEntry_form().getName());
        // The row shows the competitor's in-match status and the contest name.
        assertTrue(texts(row).contains("比赛中"));
        assertTrue(texts(row).contains("2018萌童才艺大赛"));

        // tap gets the list and a child view. Voting opens RankingListActivity, and the nickname
        // starts ActivePlayerActivity, which is read from the application's next started activity.
        tap(list, row.findViewById(R.id.btn_vote));
        launchNext(RankingListActivity.class);
        tap(list, row.findViewById(R.id.tv_player_nick_name));
        assertEquals(ActivePlayerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The delete view acts on a plain click with no dialog confirmed. The server list is then
        // polled until it is empty.
        row.findViewById(R.id.delete_collection).performClick();
        waitFor("deleted", () -> DataApi.getCollectionPlayers(me, 2, 1, 10).toBlocking().first().getData().isEmpty());
    }
}
