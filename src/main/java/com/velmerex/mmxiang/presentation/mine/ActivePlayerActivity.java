/*
 * Shows one competitor's page and lets a signed-in user vote for or collect that competitor.
 * onCreate reads the two ids from the intent, wires the two buttons and asks the presenter for the
 * competitor. The presenter answers through showPlayerResult, which stores the result in player
 * and fills the views. A click does nothing until player is set, and a user who is not logged in
 * gets the login dialog instead of a request. A successful vote or collect reloads the competitor
 * so the count is fresh, and a refused vote opens the membership popup, which onDestroy closes if
 * one was created.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.VoteBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * 选手主页：one competitor of an activity (the competitor's user id and the activity id arrive in
 * the "memberId" and "activeId" extras), with vote and collect.
 */
public class ActivePlayerActivity extends BaseActivity implements View.OnClickListener, ActivePlayerContract.View2 {

    private ImageView ivPlayerAvatar;
    private TextView tvPlayerName;
    private TextView tvPlayerActive;
    private TextView tvPlayerVotes;
    private Button btnPlayerVote;
    private Button btnPlayerCollect;
    private View llPlayerInfo;
    private CrossFadeAnimator emptyView;
    private Dialog loginTipDialog;
    private CustomPopWindow voteTooMuchPopup;

    /**
     * Read once in onCreate and reused for every reload; both are 0 when the extra is missing.
     */
    private long memberId;
    private long activeId;
    /**
     * Null until the first showPlayerResult; onClick ignores taps while it is null, and its id,
     * not memberId, is what the vote and collect requests send as the competitor.
     */
    private PlayerResult player;

    /**
     * The extra keys here must match the getLongExtra keys read in onCreate.
     */
    public static Intent newIntent(Context context, long memberId, long activeId) {
        Intent intent = new Intent(context, ActivePlayerActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("activeId", activeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_player);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "选手主页");
        StatusBarHelper.setup(this);
        // A missing extra falls back to 0, and that 0 is passed to the presenter as is.
        memberId = getIntent().getLongExtra("memberId", 0);
        activeId = getIntent().getLongExtra("activeId", 0);
        llPlayerInfo = findViewById(R.id.ll_player_info);
        ivPlayerAvatar = (ImageView) findViewById(R.id.iv_player_avatar);
        tvPlayerName = (TextView) findViewById(R.id.tv_player_name);
        tvPlayerActive = (TextView) findViewById(R.id.tv_player_active);
        tvPlayerVotes = (TextView) findViewById(R.id.tv_player_votes);
        btnPlayerVote = (Button) findViewById(R.id.btn_player_vote);
        btnPlayerCollect = (Button) findViewById(R.id.btn_player_collect);
        btnPlayerVote.setOnClickListener(this);
        btnPlayerCollect.setOnClickListener(this);

        ((ActivePlayerContract.Presenter) getPresenter()).loadPlayer(memberId, activeId);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ActivePlayerPresenter();
    }

    @Override
    public void showPlayerResult(PlayerResult playerResult) {
        // Each reload overwrites this, so onClick always uses the latest competitor record.
        player = playerResult;
        // Entry form and activity may be absent, so an empty string is shown instead of
        // dereferencing null.
        tvPlayerName.setText(playerResult.getEntry_form() != null ? playerResult.getEntry_form().getName() : "");
        tvPlayerActive.setText(playerResult.getActivity() != null ? playerResult.getActivity().getName() : "");
        // A vote count of 12, for example, reads "12票".
        tvPlayerVotes.setText(playerResult.getVote_count() + "票");
        // Votes are taken only while the activity is running (state 3).
        btnPlayerVote.setVisibility(playerResult.getActivity() != null && playerResult.getActivity().getState() == 3
                ? View.VISIBLE : View.GONE);
        // Without a picture the avatar keeps what it showed before; with one, Glide crops it to a
        // circle and shows the default head icon while loading or on error.
        if (playerResult.getPicture() != null) {
            Glide.with(this)
                    .load(playerResult.getPicture().getPicture_url())
                    .centerCrop()
                    .placeholder(R.drawable.export_head_icon_default)
                    .error(R.drawable.export_head_icon_default)
                    .transform(new CircleTransformation(this))
                    .into(ivPlayerAvatar);
        }
    }

    /**
     * Called after a collect succeeded: reloads the competitor.
     */
    @Override
    public void onCollectSuccess() {
        ToastUtil.showShort("收藏成功");
        ((ActivePlayerContract.Presenter) getPresenter()).loadPlayer(memberId, activeId);
    }

    /**
     * Called when the login is no longer valid (code -100): the page is emptied.
     */
    @Override
    public void showEmpty() {
        llPlayerInfo.setVisibility(View.INVISIBLE);
        // The cross-fade helper is built on the first call and reused after.
        if (emptyView == null) {
            emptyView = new CrossFadeAnimator(findViewById(R.id.tv_player_empty), null);
        }
        emptyView.show();
    }

    /**
     * state_code 1: the vote counted; 0: no votes left today, offer membership.
     */
    @Override
    public void onVoteResult(int vote) {
        // Codes other than 1 and 0 do nothing here.
        if (vote == 1) {
            ToastUtil.showShort("投票成功了！");
            ((ActivePlayerContract.Presenter) getPresenter()).loadPlayer(memberId, activeId);
        } else if (vote == 0) {
            showVoteTooMuchPopup();
        }
    }

    private void showVoteTooMuchPopup() {
        View rootView = View.inflate(this, R.layout.vote_too_much_popwindow, null);
        // The popup takes 4/5 of the screen width and 2/3 of its height; on a 1080x1920 screen
        // that is 864x1280 px, and multiplying before dividing avoids losing the fraction early.
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // Outside-touch dismissal is off and the background is dimmed to half opacity, so the two
        // buttons below and onDestroy are what close it; the reference is kept for them.
        voteTooMuchPopup = new CustomPopWindow.PopupWindowBuilder(this).setView(rootView)
                .enableBackgroundDark(true)
                .size(width, height)
                .setBgDarkAlpha(0.5F)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        rootView.findViewById(R.id.tv_to_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.startMemberCenter(ActivePlayerActivity.this);
                // Closed after starting the member centre, so the popup is gone when the user
                // comes back.
                voteTooMuchPopup.dissmiss();
            }
        });
        ((FrameLayout) rootView.findViewById(R.id.fl_close_popwindow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteTooMuchPopup.dissmiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both requests need player's id, so taps before the first load are dropped.
        if (player == null) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            // Built on the first logged-out tap and reused on later ones.
            if (loginTipDialog == null) {
                loginTipDialog = NavigationHelper.createTouristLoginDialog(this);
            }
            loginTipDialog.show();
            return;
        }
        // Read at click time, so it matches whoever is logged in now.
        long userId = UserManager.getInstance().getUserId();
        switch (v.getId()) {
            // The vote body carries the voter, the competitor's record id and the activity id from
            // the intent.
            case R.id.btn_player_vote:
                ((ActivePlayerContract.Presenter) getPresenter()).vote(new VoteBody(userId, player.getId(), activeId));
                break;
            case R.id.btn_player_collect:
                // resource_type 2 = a competitor
                ((ActivePlayerContract.Presenter) getPresenter()).collect(new CollectBody(2, player.getId(), userId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the vote popup, if one was created, before the window goes away.
        if (voteTooMuchPopup != null) {
            voteTooMuchPopup.dissmiss();
        }
        super.onDestroy();
    }
}
