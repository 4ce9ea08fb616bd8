/*
 * Opens the page of player 3 in contest 101 and checks the name, the contest and the vote count
 * against the server. It then votes and collects, and a second test checks that an ended contest
 * hides the vote button. The expected count is read from DataApi.getPlayerInfo, so the test holds
 * for whatever count the server has.
 */
package com.velmerex.mmxiang.presentation.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.net.ApiService;
import com.velmerex.mmxiang.presentation.mine.ActivePlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 选手主页: 选手姓名、所在活动和票数, 投票后票数加一, 收藏后出现在我的收藏里. */
public class ActivePlayerTest extends ServerTestBase {

    @Test
    public void playerPageShowsTheCompetitorAndTakesAVoteAndACollect() {
        long me = newUserLoggedIn();
        ActivePlayerActivity page = Robolectric.buildActivity(ActivePlayerActivity.class,
                ActivePlayerActivity.newIntent(RuntimeEnvironment.getApplication(), 3, 101)).setup().get();
        TextView votes = page.findViewById(R.id.tv_player_votes);
        waitFor("the player", () -> votes.length() > 0);
        assertEquals("李乐乐", ((TextView) page.findViewById(R.id.tv_player_name)).getText().toString());
        assertEquals("2018萌童才艺大赛", ((TextView) page.findViewById(R.id.tv_player_active)).getText().toString());
        // This server read gives the base for the plus-one check; for example, 12票 before the vote
        // must become 13票 after it.
        PlayerResult before = DataApi.getPlayerInfo(3, 101, me).toBlocking().first();
        assertEquals(before.getVote_count() + "票", votes.getText().toString());

        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_player_vote).getVisibility());
        page.findViewById(R.id.btn_player_vote).performClick();
        // The page must update its own count after the vote; waiting on the text rather than on
        // the toast catches a page that toasts but keeps the old number.
        waitFor("the vote", () -> ((before.getVote_count() + 1) + "票").equals(votes.getText().toString()));
        assertEquals("投票成功了！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_player_collect).performClick();
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh user has collected nothing else, so the first favorite the API returns for this
        // user must be this player.
        assertEquals(before.getId(), ApiService.getInstance().getFavorites(me, 2, 1, 20).toBlocking().first()
                .getResponse().getData().get(0).getId());
    }

    @Test
    public void anEndedContestTakesNoVotes() {
        newUserLoggedIn();
        ActivePlayerActivity page = Robolectric.buildActivity(ActivePlayerActivity.class,
                ActivePlayerActivity.newIntent(RuntimeEnvironment.getApplication(), 2, 103)).setup().get();
        waitFor("the player", () -> ((TextView) page.findViewById(R.id.tv_player_votes)).length() > 0);
        // Contest 103 is over; the button may be either invisible or gone, and both states pass.
        assertTrue(page.findViewById(R.id.btn_player_vote).getVisibility() != View.VISIBLE);
    }
}
