/*
 * Drives the contest status screen, the promotion fee payment and the diploma screen for contest
 * 101 against the test server. approvedEntrant builds on ApplyFormTest.paidEntrant and then sends
 * a full competitor form, so the tests can compare an entrant who has paid but sent no form with
 * an approved one. openState returns only once the status text has been filled in. The payment
 * test first shows that a failed payment keeps the pay screen up, then marks the order paid on the
 * server before reopening the status screen, so the diploma steps depend on that order of calls.
 */
package com.velmerex.mmxiang.presentation.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.ServerTestBase;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.presentation.mine.ActiveStateActivity;
import com.velmerex.mmxiang.presentation.mine.PromotionDiplomaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** 比赛状态, 晋级费(支付宝替身未支付), 晋级后的文凭及其分享. */
public class PromotionTest extends ServerTestBase {

    /**
     * A plain form field part; the competitor update takes these, and nulls, in fixed positions.
     */
    private static MultipartBody.Part text(String name, String value) {
        return MultipartBody.Part.createFormData(name, value);
    }

    private static MultipartBody.Part file(String name) {
        // A two-byte body labelled image/png fills each required file field; the part's file name
        // is the field name plus ".bin".
        return MultipartBody.Part.createFormData(name, name + ".bin", RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2}));
    }

    /** A fresh user whose entry in contest 101 (area 北京赛区) is paid and whose form is sent, so it is approved. */
    public static long approvedEntrant() {
        // 101 and 11 are passed to paidEntrant as they are; the returned user id keys the form
        // below and the order lookups in the tests.
        long me = ApplyFormTest.paidEntrant(101, 11);
        // The arguments are positional, so each null leaves that field unsent.
        // toBlocking().first() waits for the server's answer, so a status screen opened afterwards
        // sees the sent form.
        DataApi.updateCompetitor(file("video"), file("competitor_avatar"), file("video_image"), text("activity_id", "101"),
                text("user_id", "" + me), text("gender", "2"), text("name", "钱多多"), null, text("birth_date", "2012-05-01"),
                null, null, null, null, null, null, null, text("mobile", "13912345678"), null, null, null, null, null, null)
                .toBlocking().first();
        return me;
    }

    private static ActiveStateActivity openState() {
        ActiveStateActivity state = Robolectric.buildActivity(ActiveStateActivity.class,
                ActiveStateActivity.newIntent(RuntimeEnvironment.getApplication(), 101)).setup().get();
        // Reading the status before this text is non-empty would find an empty view, not the
        // server's answer.
        waitFor("the state", () -> ((TextView) state.findViewById(R.id.tv_active_state)).length() > 0);
        return state;
    }

    @Test
    public void competitionStatusTellsTheFormStateAndLeadsToTheRanking() {
        // A paid entrant with no form sent must show as incomplete, with the promotion fee button
        // gone.
        ApplyFormTest.paidEntrant(101, 11);
        ActiveStateActivity unreviewed = openState();
        assertEquals("资料未完善", ((TextView) unreviewed.findViewById(R.id.tv_active_state)).getText().toString());
        assertEquals(android.view.View.GONE, unreviewed.findViewById(R.id.btn_active_promotion_fee).getVisibility());

        // The second status screen is opened only after a form is sent, so it must report
        // approval.
        approvedEntrant();
        ActiveStateActivity state = openState();
        assertEquals("审核通过", ((TextView) state.findViewById(R.id.tv_active_state)).getText().toString());
        state.findViewById(R.id.btn_active_ranking).performClick();
        launchNext(RankingListActivity.class);
    }

    @Test
    public void promotionFeeIsUnpaidUntilTheOrderIsPaidThenTheDiplomaIsShownAndShared() {
        long me = approvedEntrant();
        openState().findViewById(R.id.btn_active_promotion_fee).performClick();
        PayActivity pay = launchNext(PayActivity.class);
        List<String> shown = texts(pay.getWindow().getDecorView());
        // The pay screen must show the payment heading, the fee label and the amount ￥99.00; the
        // collected texts become the failure message.
        assertTrue(shown.toString(), shown.contains("支付信息") && shown.contains("晋级费用：") && shown.contains("￥99.00"));
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btn_to_pay).performClick();
        // This payment attempt is expected to fail, and the pay screen must stay open afterwards.
        waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pay.isFinishing());

        // Marks this user's latest order paid directly on the server, so the reopened status
        // screen must hide the fee button.
        assertTrue(server.markOrderPaid(server.lastOrderNo(me)));
        ActiveStateActivity state = openState();
        assertEquals(android.view.View.GONE, state.findViewById(R.id.btn_active_promotion_fee).getVisibility());
        state.findViewById(R.id.btn_active_diploma).performClick();
        PromotionDiplomaActivity diploma = launchNext(PromotionDiplomaActivity.class);
        waitFor("the diploma", () -> ((TextView) diploma.findViewById(R.id.tv_diploma_user_name)).length() > 0);
        List<String> texts = texts(diploma.findViewById(R.id.rl_diploma));
        // The expected national rank line is built from the server's own certification result, so
        // it follows whatever rank the server assigns; note the trailing space after 名.
        assertTrue(texts.toString(), texts.contains("钱多多") && texts.contains("萌象文化") && texts.contains("全国-第"
                + DataApi.getCertificationResult(101, me).toBlocking().first().getRank() + "名 "));
        // Only the prefix of the area rank line is checked, because the area rank is not fetched
        // here.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("北京赛区-第")));

        android.view.Menu menu = ((android.support.v7.widget.Toolbar) diploma.findViewById(R.id.toolbar)).getMenu();
        // Triggers the share item as if picked from the toolbar menu; the wait passes once any
        // DialogFragment is attached.
        menu.performIdentifierAction(R.id.action_share, 0);
        waitFor("the share dialog", () -> diploma.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment));
        // The server must also hold a non-empty certificate URL for this entrant.
        assertTrue(!DataApi.getCertificationResult(101, me).toBlocking().first().getCertificate_url().isEmpty());
    }
}
