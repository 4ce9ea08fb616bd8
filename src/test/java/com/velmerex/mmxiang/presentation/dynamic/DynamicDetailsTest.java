/*
 * Covers the moment details screen: the moment and its comments, liking, commenting and replying,
 * copying a comment, deleting one's own comment, collecting and uncollecting, and deleting the
 * moment. momentWithComment makes a new author with one commented moment, and viewer switches to
 * another user. open, comment, commentMenu, send and morePopup drive the screen, while comments
 * reads the server's list for the current user, so each test checks screen and server side by
 * side.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 动态详情: 头部与评论, 点赞, 评论/回复, 复制评论, 删除自己的评论, 收藏/取消收藏, 删除自己的动态. */
public class DynamicDetailsTest extends ServerTestBase {

    /** A text moment by a new user, with one comment of that user on it; the author stays logged in. */
    static long momentWithComment(String text, String comment) {
        // The moment's id is taken as the first entry of the author's own first page of 20, so it
        // relies on this new user's newest moment coming first.
        long author = newUserLoggedIn();
        DataApi.createTextMoment(author, 1, text).toBlocking().first();
        long id = DataApi.getMyDynamics(author, 1, 20).toBlocking().first().getData().get(0).getId();
        DataApi.createMomentComment(new CreateReplyCommentBody(author, id, comment)).toBlocking().first();
        return id;
    }

    /** Another new user; the author is logged out first, so the login really waits for the new one. */
    static long viewer() {
        // Logging out first means the following login waits for the new user rather than finding
        // the author still logged in.
        UserManager.getInstance().logout();
        return newUserLoggedIn();
    }

    /** The details screen opened by id (as from a comment notification), with its comments shown. */
    static DynamicDetailsActivity open(long id, int comments) {
        DynamicDetailsActivity d = Robolectric.buildActivity(DynamicDetailsActivity.class,
                DynamicDetailsActivity.newIntentById(RuntimeEnvironment.getApplication(), id)).setup().get();
        RecyclerView list = d.findViewById(R.id.rv_news_comment_list_content);
        // Position 0 comes before the comments (comment i sits at 1 + i), and one more item
        // follows them, hence 1 + comments + 1; with one comment that is 3.
        waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + comments + 1);
        return d;
    }

    static List<NewsCommentList.DataBean> comments(long id) {
        // Page 1 of up to 20 comments, fetched for whoever is logged in now.
        return DataApi.getMomentComments(id, 1, 20, UserManager.getInstance().getUserId()).toBlocking().first().getData();
    }

    /** Comment {@code i} bound as the list binds it. */
    static View comment(DynamicDetailsActivity d, int i) {
        return bound(d.findViewById(R.id.rv_news_comment_list_content), 1 + i);
    }

    /** Opens a comment's float menu and taps one of its items. */
    static void commentMenu(View row, int item) {
        // The first child opens the float menu; the item is then looked up inside the same view
        // group.
        ViewGroup menu = row.findViewById(R.id.iv_news_comment_select);
        menu.getChildAt(0).performClick();
        menu.findViewById(item).performClick();
    }

    static void send(DynamicDetailsActivity d, String text) {
        ((EditText) d.findViewById(R.id.et_news_comment_reply_input)).setText(text);
        d.findViewById(R.id.tv_news_comment_reply_release).performClick();
    }

    static View morePopup(DynamicDetailsActivity d) {
        Toolbar bar = d.findViewById(R.id.toolbar);
        // The toolbar item may appear only after the moment has loaded.
        waitFor("the menu", () -> bar.getMenu().findItem(R.id.action_dynamic) != null);
        bar.getMenu().performIdentifierAction(R.id.action_dynamic, 0);
        // The popup is taken as the latest popup window, so the menu action must have opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void detailsShowTheMomentCommentsAndLikes() {
        long id = momentWithComment("周末去公园", "好开心");
        long viewer = viewer();
        DynamicDetailsActivity d = open(id, 1);
        List<String> shown = texts(d.getWindow().getDecorView());
        // "(1)" is the comment count shown for the single comment.
        assertTrue(shown.toString(), shown.contains("动态详情") && shown.contains("周末去公园") && shown.contains("(1)"));
        assertTrue(texts(comment(d, 0)).contains("好开心"));

        d.findViewById(R.id.iv_like).performClick();
        TextView likes = d.findViewById(R.id.tv_like_amount);
        waitFor("the like", () -> likes.getText().toString().equals("1"));
        // A like must show on the icon and in the server's details for the viewer.
        assertTrue(d.findViewById(R.id.iv_like).isSelected());
        assertTrue(DataApi.getDynamicDetail(id, viewer).toBlocking().first().isLiked());

        commentMenu(comment(d, 0), R.id.news_comment_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好开心", cm.getText().toString());
    }

    @Test
    public void commentThenReplyToAComment() {
        long id = momentWithComment("学会了骑车", "真棒");
        viewer();
        DynamicDetailsActivity d = open(id, 1);
        d.findViewById(R.id.tv_news_comment_reply_click).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_news_comment_reply_input).getVisibility());
        // Text of blanks only is refused before anything is sent.
        send(d, "   ");
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        send(d, "加油");
        waitFor("the comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server returns the newest comment first, so the new comment is at index 0.
        assertEquals("加油", comments(id).get(0).getContent());
        waitFor("two comments", () -> texts(comment(d, 0)).contains("加油"));
        assertEquals(View.GONE, d.findViewById(R.id.rl_news_comment_reply_input).getVisibility());

        // After the new comment, the original one is at index 1 both on the server and in the
        // list.
        NewsCommentList.DataBean first = comments(id).get(1);
        commentMenu(comment(d, 1), R.id.news_comment_reply);
        // Choosing reply puts 回复, the commenter's nickname and a colon above the input.
        assertEquals("回复" + first.getUser().getNick_name() + ":",
                ((TextView) d.findViewById(R.id.tv_news_comment_reply_name)).getText().toString());
        send(d, "谢谢");
        waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply becomes the newest comment and refers to the comment that was replied to.
        assertEquals(first.getId(), comments(id).get(0).getRefer_id());
    }

    @Test
    public void ownerDeletesOwnCommentCollectsAndDeletesTheMoment() {
        long id = momentWithComment("我的第一条动态", "自己评论");
        long me = UserManager.getInstance().getUserId();
        DynamicDetailsActivity d = open(id, 1);
        commentMenu(comment(d, 0), R.id.news_comment_delete);
        waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the only comment leaves the server list empty.
        assertTrue(comments(id).isEmpty());

        View popup = morePopup(d);
        assertEquals("收藏", ((TextView) popup.findViewById(R.id.tv_collect)).getText().toString());
        popup.findViewById(R.id.im_dynamic_collect).performClick();
        waitFor("collected", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataApi.getDynamicDetail(id, me).toBlocking().first().isFavorited());
        // The popup is opened afresh, since its label must switch to reflect the collected state.
        popup = morePopup(d);
        assertEquals("取消收藏", ((TextView) popup.findViewById(R.id.tv_collect)).getText().toString());
        popup.findViewById(R.id.im_dynamic_collect).performClick();
        waitFor("uncollected", () -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!DataApi.getDynamicDetail(id, me).toBlocking().first().isFavorited());

        morePopup(d).findViewById(R.id.im_dynamic_del).performClick();
        // Deleting the moment closes the screen.
        waitFor("the screen closes", d::isFinishing);
        try {
            // Fetching the deleted moment must fail with an APIException carrying the deleted
            // message.
            DataApi.getDynamicDetail(id, me).toBlocking().first();
            throw new AssertionError("moment still there");
        } catch (APIException e) {
            assertEquals("该动态已删除", e.getMessage());
        }
    }

    @Test
    public void aDeletedMomentOpenedByIdIgnoresPullAndSend() {
        long id = momentWithComment("马上删除", "评论");
        DataApi.deleteMoment(id).toBlocking().first();
        // Built directly rather than through open, because no comments will ever load for a
        // deleted moment.
        DynamicDetailsActivity d = Robolectric.buildActivity(DynamicDetailsActivity.class,
                DynamicDetailsActivity.newIntentById(RuntimeEnvironment.getApplication(), id)).setup().get();
        waitFor("the refusal", () -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a pull nor a send may replace the deleted message as the latest toast.
        d.onRefresh();
        d.findViewById(R.id.tv_news_comment_reply_click).performClick();
        send(d, "还在吗");
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());
    }
}
