/*
 * Tests the fans list and the following list, opened from the counts on the 我的 tab. Row buttons
 * are pressed with MineJobTest.tap as touches on the list, and rows are located with
 * MineJobTest.row. After each tap, the next row lookup waits for the new button text, and
 * followState then reads the relation from the server.
 */
package com.velmerex.mmxiang.presentation.mine;

import static com.velmerex.mmxiang.presentation.mine.MineJobTest.row;
import static com.velmerex.mmxiang.presentation.mine.MineJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.domain.UserManager;

import org.junit.Test;

/** 粉丝列表 (回关/取消关注, 头像进主页) 与关注列表 (取消关注). */
public class SocialListJobTest extends ServerTestBase {

    /**
     * Reads follow_state of the target as seen by the logged-in user. As these tests use it, 0
     * means not following, 1 following and 2 mutual.
     */
    private static int followState(long target) {
        return DataApi.getOtherUserDetails(target, UserManager.getInstance().getUserId()).toBlocking().first().getFollow_state();
    }

    @Test
    public void fansListFollowsBackAndUnfollows() {
        String mobile = register(newMobile(), "123456");
        long me = loginAs(mobile, "123456");
        String fanMobile = register(newMobile(), "123456");
        long fan = loginAs(fanMobile, "123456");
        // The fan follows me, so my fans list shows the fan with 加关注. The first tap makes the row
        // 互相关注 with state 2, and the second tap brings the state back to 0.
        DataApi.followUser(new AttentionBody(fan, me)).toBlocking().first();
        loginAs(mobile, "123456");

        MineJobTest.mineTab().getView().findViewById(R.id.tv_mine_fans_num).performClick();
        FansListActivity fans = launchNext(FansListActivity.class);
        RecyclerView list = fans.findViewById(R.id.rv_fans_list);
        String fanName = "萌象" + fanMobile.substring(7);
        View row = row(list, fanName);
        assertTrue(texts(row).contains("加关注"));

        tap(list, row.findViewById(R.id.tv_add_attention));
        View mutual = row(list, "互相关注");
        assertEquals(2, followState(fan));

        tap(list, mutual.findViewById(R.id.tv_add_attention));
        row(list, "加关注");
        assertEquals(0, followState(fan));

        // The row is looked up again before tapping the avatar, because the tap has to hit the
        // currently shown row. The page it opens must carry the fan's id as targetId.
        tap(list, row(list, fanName).findViewById(R.id.iv_fans_avatar));
        MyShowActivity show = launchNext(MyShowActivity.class);
        assertEquals(fan, show.getIntent().getLongExtra("targetId", 0));
    }

    @Test
    public void followingListUnfollows() {
        long me = newUserLoggedIn();
        // Following user 3, 乐乐, puts one row in the following list, which reuses the fans screen's
        // list id.
        DataApi.followUser(new AttentionBody(me, 3)).toBlocking().first();

        MineJobTest.mineTab().getView().findViewById(R.id.tv_mine_attention_num).performClick();
        AttentionListActivity following = launchNext(AttentionListActivity.class);
        RecyclerView list = following.findViewById(R.id.rv_fans_list);
        View row = row(list, "乐乐");
        assertTrue(texts(row).contains("已关注"));

        tap(list, row.findViewById(R.id.tv_add_attention));
        waitFor("unfollowed", () -> followState(3) == 0);
        // After the unfollow, the row must leave the list: the wait ends only when no shown child
        // has the text 乐乐.
        waitFor("the row gone", () -> {
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("乐乐")) return false;
            return true;
        });
    }
}
