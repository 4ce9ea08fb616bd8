/*
 * Checks how DataApi unwraps server replies. Each call is blocked on, and the test compares either
 * the payload or the code and message of the APIException it throws. The refused helper turns a
 * call that should fail into its exception, so each test can assert on the code and message
 * directly.
 */
package com.velmerex.mmxiang.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.bean.BannerInfo;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.exception.APIException;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/** 服务器应答的信封: 成功时取出内容; 出错时 APIException 带服务器的 code 和 message (包括返回 HttpResult 的调用); -99 游客, -100 被另一次登录顶掉. */
public class EnvelopeTest extends ServerTestBase {

    /**
     * Blocks on the first emission. An APIException is caught and returned, any other exception
     * propagates and fails the test, and a call that succeeds falls through to fail.
     */
    private static APIException refused(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (APIException e) {
            return e;
        }
        fail("no APIException");
        // Never reached, because fail throws; it only gives the method the return the compiler
        // requires.
        return null;
    }

    @Test
    public void payloadOrTheServersCodeAndMessage() {
        List<BannerInfo> banners = DataApi.getBanners().toBlocking().first();
        assertEquals("萌童才艺大赛火热报名中", banners.get(0).getTitle());

        APIException e = refused(DataApi.getNewsDetail("no-such-news"));
        assertEquals(1, e.getCode());
        assertEquals("资讯不存在", e.getMessage());

        long me = newUserLoggedIn();
        e = refused(DataApi.createNewsComment(new CreateReplyCommentBody(me, 203, " ")));
        assertEquals(1, e.getCode());
        assertEquals("请输入评论内容", e.getMessage());
    }

    @Test
    public void guestAndReplacedLogin() {
        APIException e = refused(DataApi.createNewsComment(new CreateReplyCommentBody(0, 203, "游客评论")));
        assertEquals(-99, e.getCode());
        assertEquals("请先登录", e.getMessage());

        String mobile = register(newMobile(), "123456");
        loginAs(mobile, "123456");
        // This second login of the same account through the API, made after loginAs, is what makes
        // the next call come back with -100.
        DataApi.login(new LoginBody(mobile, "123456")).toBlocking().first();
        e = refused(DataApi.getNewsList(1, 6, new HashMap<String, String>()));
        assertEquals(-100, e.getCode());
        assertEquals("您的账户已在另一个设备登录!", e.getMessage());
    }
}
