/*
 * Shows the vote ranking for one activity. The first three competitors sit in a podium header and
 * the rest in a RecyclerView with a load-more footer; the screen also handles voting, player
 * pages, search and a popup for switching competition area. onCreate reads the activity id and
 * name from the intent, binds the views and calls initList, which wires up the list and asks the
 * presenter for the first ranking. The RankView methods then fill the screen: setupRankList
 * attaches the adapter and a newly inflated podium header, updateTopThree fills the podium, and
 * the load-more, loading and vote-result methods drive the footer, dialogs and popups. activityId
 * and competitionAreaId (0 for the national area) go with every presenter request, and competitors
 * holds the podium entries that onClick indexes by place. setupRankList has to run before
 * updateTopThree, since it looks up the podium views.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.CompetitionAreaInfo;
import com.velmerex.mmxiang.data.bean.RankResult;
import com.velmerex.mmxiang.data.body.VoteBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DateUtil;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RankingListActivity extends BaseActivity implements View.OnClickListener, RankContract.RankView {

    /**
     * Intent extra keys, written by createIntent and read back in onCreate.
     */
    private static final String ACTIVITY_ID = "activityId";
    private static final String ACTIVITY_NAME = "activityName";

    @BindView(R.id.tv_ranking_search)
    TextView tvRankingSearch;
    @BindView(R.id.tv_ranking_active_time)
    TextView tvRankingActiveTime;
    @BindView(R.id.tv_ranking_active_msg)
    TextView tvRankingActiveMsg;
    @BindView(R.id.rc_ranking_list)
    RecyclerView rcRankingList;

    //    top1
    private ImageView ivTop1Avatar;
    private TextView tvTop1Name;
    private ImageView ivTop1Gender;
    private TextView tvTop1Age;
    private TextView tvTop1NumShift;
    private TextView tvTop1VoteNum;
    private TextView tvTop1Vote;
    //    top2
    private ImageView ivTop2Avatar;
    private TextView tvTop2Name;
    private ImageView ivTop2Gender;
    private TextView tvTop2Age;
    private TextView tvTop2NumShift;
    private TextView tvTop2VoteNum;
    private TextView tvTop2Vote;
    //    top3
    private ImageView ivTop3Avatar;
    private TextView tvTop3Name;
    private ImageView ivTop3Gender;
    private TextView tvTop3Age;
    private TextView tvTop3NumShift;
    private TextView tvTop3VoteNum;
    private TextView tvTop3Vote;

    /**
     * Both dialogs are created on first show, made non-cancelable, and then reused for later
     * shows.
     */
    private Dialog loginDialog;
    private Dialog loadingDialog;
    private LoadMoreView loadMoreView;

    /**
     * competitionAreaId is 0 for the national area. The popup changes it as soon as an area is
     * tapped, and the close button restores the earlier value.
     */
    private long competitionAreaId;
    private long activityId;

    /**
     * Podium entries in rank order: index 0 is first place, 1 second, 2 third. setupRankList and
     * updateTopThree replace this list, and onClick checks its size before indexing.
     */
    private List<RankResult.DataBean.CompetitorsBean> competitors = new ArrayList<>();
    private String activityName;
    private List<CompetitionAreaInfo> competitionAreas;

    /**
     * The popups are kept in fields so their own click handlers can dismiss them, and onDestroy
     * closes the vote popup.
     */
    private com.example.zhouwei.library.CustomPopWindow voteTooMuchPopup;
    private com.example.zhouwei.library.CustomPopWindow competitionAreaPopup;
    /**
     * Label inside the menu's action view. It stays null until onCreateOptionsMenu has run, and
     * the area popup reads and writes it.
     */
    private TextView tvSwitchArea;

    /**
     * Builds the launch intent that onCreate unpacks. A missing id is read back as 0.
     */
    public static Intent createIntent(Context context, long activityId, String activityName) {
        return new Intent(context, RankingListActivity.class)
                .putExtra(ACTIVITY_ID, activityId)
                .putExtra(ACTIVITY_NAME, activityName);
    }

    /**
     * Puts one podium slot back to its empty look: blank name, age and vote count, the default
     * avatar and the boy icon. The vote view is accepted but left unchanged.
     */
    private void resetRankItem(int activeState, TextView tvTopName, ImageView ivTopAvatar, ImageView ivTopGender, TextView tvTopAge, TextView tvTopNumShift, TextView tvTopVoteNum, TextView tvTopVote) {
        tvTopName.setText("");
        Glide.with(this).load(R.drawable.export_head_icon_default).into(ivTopAvatar);
        tvTopAge.setText("");
        // When activeState is 4, the shift badge is hidden instead of cleared, matching bindRankItem.
        if (activeState == 4) {
            tvTopNumShift.setVisibility(View.GONE);
        } else {
            tvTopNumShift.setText("");
        }
        tvTopVoteNum.setText("");
        ivTopGender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rank_icon_boy));
    }

    /**
     * @param activeState 活动是否结束
     * @param competitor  选手信息
     */
    private void bindRankItem(int activeState, RankResult.DataBean.CompetitorsBean competitor, TextView tvTopName,
                              ImageView ivTopAvatar, ImageView ivTopGender, TextView tvTopAge,
                              TextView tvTopNumShift, TextView tvTopVoteNum, TextView tvTopVote) {
        tvTopName.setText(competitor.getEntry_form().getName());
        Glide.with(this).load(competitor.getPicture().getPicture_url())
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(ivTopAvatar);
        // A gender of 1 shows the boy icon and 2 the girl icon. Any other value leaves whatever
        // icon the view already showed.
        if (competitor.getEntry_form().getGender() == 1) {
            ivTopGender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rank_icon_boy));
        } else if (competitor.getEntry_form().getGender() == 2) {
            ivTopGender.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rank_icon_girl));
        }
        String formatAge;
        try {
            // Any failure here, whether a parse error or a missing birth date string, ends in the
            // catch and leaves the age blank. A parsed date gives the age plus the suffix, for
            // example 23 becomes "23岁".
            Date birthDate = DateUtil.isoFormat.get().parse(competitor.getEntry_form().getBirth_date());
            if (birthDate != null) {
                formatAge = DateUtil.getAge(birthDate) + "岁";
            } else {
                formatAge = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            formatAge = "";
        }
        tvTopAge.setText(formatAge);
        // An activeState of 4 hides both the rank shift and the vote button for this slot. The same
        // value makes setupRankList print the ended label.
        if (activeState == 4) {
            tvTopNumShift.setVisibility(View.GONE);
        } else {
            // A shift of 0 or more is shown as is on the up background. A negative shift is shown
            // without its sign on the down background, so -3 is shown as "3" with rank_bg_down.
            if (competitor.getShift() >= 0) {
                tvTopNumShift.setText("" + competitor.getShift());
                tvTopNumShift.setBackground(ContextCompat.getDrawable(this, R.drawable.rank_bg_up));
            } else {
                tvTopNumShift.setText("" + -competitor.getShift());
                tvTopNumShift.setBackground(ContextCompat.getDrawable(this, R.drawable.rank_bg_down));
            }
        }
        // The vote count gets the 票 suffix, so 120 is shown as "120票".
        tvTopVoteNum.setText(competitor.getVote_count() + "票");
        if (activeState == 4) {
            tvTopVote.setVisibility(View.GONE);
        } else {
            // Both the vote button and the avatar send their clicks to onClick, which finds the
            // competitor from the view id.
            tvTopVote.setOnClickListener(this);
        }
        ivTopAvatar.setOnClickListener(this);
    }

    /**
     * The header view is inflated fresh for each details load, so these fields must be looked up
     * again before updateTopThree touches them.
     */
    private void bindTopThreeHeader(View headerView, int activeState) {
        //top2
        ivTop2Avatar = (ImageView) headerView.findViewById(R.id.iv_top2_avatar);
        tvTop2Name = (TextView) headerView.findViewById(R.id.tv_top2_name);
        ivTop2Gender = (ImageView) headerView.findViewById(R.id.iv_top2_gender);
        tvTop2Age = (TextView) headerView.findViewById(R.id.tv_top2_age);
        tvTop2NumShift = (TextView) headerView.findViewById(R.id.tv_top2_num_shift);
        tvTop2VoteNum = (TextView) headerView.findViewById(R.id.tv_top2_vote_num);
        tvTop2Vote = (TextView) headerView.findViewById(R.id.tv_top2_vote);
        //top1
        ivTop1Avatar = (ImageView) headerView.findViewById(R.id.iv_top1_avatar);
        tvTop1Name = (TextView) headerView.findViewById(R.id.tv_top1_name);
        ivTop1Gender = (ImageView) headerView.findViewById(R.id.iv_top1_gender);
        tvTop1Age = (TextView) headerView.findViewById(R.id.tv_top1_age);
        tvTop1NumShift = (TextView) headerView.findViewById(R.id.tv_top1_num_shift);
        tvTop1VoteNum = (TextView) headerView.findViewById(R.id.tv_top1_vote_num);
        tvTop1Vote = (TextView) headerView.findViewById(R.id.tv_top1_vote);
        //top3
        ivTop3Avatar = (ImageView) headerView.findViewById(R.id.iv_top3_avatar);
        tvTop3Name = (TextView) headerView.findViewById(R.id.tv_top3_name);
        ivTop3Gender = (ImageView) headerView.findViewById(R.id.iv_top3_gender);
        tvTop3Age = (TextView) headerView.findViewById(R.id.tv_top3_age);
        tvTop3NumShift = (TextView) headerView.findViewById(R.id.tv_top3_num_shift);
        tvTop3VoteNum = (TextView) headerView.findViewById(R.id.tv_top3_vote_num);
        tvTop3Vote = (TextView) headerView.findViewById(R.id.tv_top3_vote);
        // competitors was set to the new top three by setupRankList just before this call, so the
        // podium shows that data.
        updateTopThree(activeState, competitors);
    }

    /**
     * Only the switch-area item does anything. The method returns false for every item, including
     * that one.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_switch_area:
                showCompetitionAreaPopup();
                break;
        }
        return false;
    }

    private void initList() {
        // 上拉刷新
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcRankingList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        // Tells RecyclerView that adapter changes do not alter the list's own size, which lets it
        // skip some layout passes.
        rcRankingList.setHasFixedSize(true);

        // The footer is created here, before any adapter exists; setupRankList adds it later. The
        // null checks on loadMoreView elsewhere cover calls that come before this point.
        loadMoreView = new LoadMoreView(this);
        // The footer is 64dp tall, converted to pixels for this screen's density.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));
        // A retry asks the presenter for more directly, without the canLoadMore check that
        // loadRanking applies.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((RankContract.RankPresenter) getPresenter()).loadMore(activityId, competitionAreaId);
            }
        });

        // Reaching the end of the list goes through loadRanking, which asks for more only when the
        // footer allows it.
        rcRankingList.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadRanking(activityId, competitionAreaId);
            }
        });

        // Listeners are bound before the first request. competitionAreaId is still 0 at this
        // point, so the first ranking loaded is the national one.
        bindClickListeners();
        ((RankContract.RankPresenter) getPresenter()).loadRankList(activityId, competitionAreaId);
    }

    private void bindClickListeners() {
        tvRankingSearch.setOnClickListener(this);
        tvRankingActiveMsg.setOnClickListener(this);
    }

    /**
     * 显示选择大赛地区的PopupWindow
     */
    private void showCompetitionAreaPopup() {
        View popView = View.inflate(this, R.layout.choose_competition_area, null);
        // The popup takes four fifths of the screen width and two thirds of its height; a
        // 1080x1920 screen gives 864x1280 pixels.
        int width = this.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = this.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // 构建弹窗并居中显示
        competitionAreaPopup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(this).setView(popView)
                .enableBackgroundDark(true)
                .size(width, height)
                .setBgDarkAlpha(0.5F)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //全国选项
        final TextView nationalCompetition = (TextView) popView.findViewById(R.id.tv_national_competition);
        // Marked selected by default; the check below unmarks it when a specific area is current.
        nationalCompetition.setSelected(true);
        //完成选择按钮
        TextView tvCompleteSelectArea = (TextView) popView.findViewById(R.id.tv_complete_select_area);
        RecyclerView rvCompetitionArea = (RecyclerView) popView.findViewById(R.id.rv_competition_area);

        // Areas are laid out as a three-column vertical staggered grid.
        rvCompetitionArea.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // This.competitionAreas is only set by setupRankList, so the popup depends on
        // details having loaded first.
        final CompetitionAreaAdapter competitionAreaAdapter = new CompetitionAreaAdapter(R.layout.item_choose_competition_area, this.competitionAreas, true);
        // the area shown, restored when the popup is closed without confirming
        final long shownAreaId = competitionAreaId;
        final CharSequence shownAreaName = tvSwitchArea.getText();

        competitionAreaAdapter.setOnAreaSelectedListener(new CompetitionAreaAdapter.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(long id, String areaName) {
                // Selecting an area changes competitionAreaId at once; the close button puts
                // back the area shown.
                competitionAreaId = id;
                nationalCompetition.setSelected(false);
                tvSwitchArea.setText(areaName);
            }
        });
        // A value of 0 means national, so the national option stays marked. Otherwise the adapter
        // highlights the current area id.
        if (competitionAreaId == 0) {
            nationalCompetition.setSelected(true);
        } else {
            nationalCompetition.setSelected(false);
            competitionAreaAdapter.setSelectedId(competitionAreaId);
        }
        rvCompetitionArea.setAdapter(competitionAreaAdapter);

        //设置选择全国的点击事件
        nationalCompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking national resets the id to 0, updates the label and passes 0 to the
                // adapter's setSelectedId.
                nationalCompetition.setSelected(true);
                competitionAreaId = 0;
                tvSwitchArea.setText("全国赛区");
                competitionAreaAdapter.setSelectedId(0);
            }
        });
        //设置完成按钮点击事件
        tvCompleteSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When national is selected, the label is copied from that option's own text. For
                // a specific area, onAreaSelected has already set the label. The refresh then uses
                // whatever competitionAreaId is now set.
                if (nationalCompetition.isSelected()) {
                    tvSwitchArea.setText(nationalCompetition.getText());
                }
                competitionAreaPopup.dissmiss();
                ((RankContract.RankPresenter) getPresenter()).refresh(activityId, competitionAreaId);
            }
        });

        //设置popWindow关闭按钮点击事件
        FrameLayout flClosePopupwindow = (FrameLayout) popView.findViewById(R.id.fl_close_popwindow);

        // Closing without confirming restores the id and label saved when the popup opened, so no
        // new ranking is requested.
        flClosePopupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                competitionAreaId = shownAreaId;
                tvSwitchArea.setText(shownAreaName);
                competitionAreaPopup.dissmiss();
            }
        });
    }

    /**
     * 投票过多的弹出框
     */
    private void showVoteTooMuchPopup() {
        // A new popup is built on each call and stored in voteTooMuchPopup, so the handlers and
        // onDestroy act on the newest one.
        View rootView = View.inflate(this, R.layout.vote_too_much_popwindow, null);
        int width = this.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = this.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // 构建弹窗并居中显示
        voteTooMuchPopup = new com.example.zhouwei.library.CustomPopWindow.PopupWindowBuilder(this).setView(rootView)
                .enableBackgroundDark(true)
                .size(width, height)
                .setBgDarkAlpha(0.5F)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Opens the member center, then closes the popup.
        TextView tvToMember = (TextView) rootView.findViewById(R.id.tv_to_member);
        tvToMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.startMemberCenter(RankingListActivity.this);
                voteTooMuchPopup.dissmiss();
            }
        });
        FrameLayout flClosePopupwindow = (FrameLayout) rootView.findViewById(R.id.fl_close_popwindow);
        flClosePopupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voteTooMuchPopup.dissmiss();
            }
        });
    }

    /**
     * Podium buttons map to list indexes: top1 to 0, top2 to 1, top3 to 2. The size checks skip a
     * place nobody holds, for example a top3 tap with only two competitors. Voting, search and
     * opening a player page need a logged-in user and otherwise show the login dialog; the
     * activity message opens without login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top2_vote: {
                if (competitors.size() <= 1) break; // nobody holds this place
                if (UserManager.getInstance().isLoggedIn()) {
                    // The vote names the current user, the competitor's id and this activity.
                    VoteBody voteBody = new VoteBody(UserManager.getInstance().getUserId(), competitors.get(1).getId(), activityId);
                    ((RankContract.RankPresenter) getPresenter()).vote(voteBody);
                } else {
                    showLoginDialog();
                }
                break;
            }
            case R.id.tv_top1_vote: {
                if (competitors.size() <= 0) break; // nobody holds this place
                if (UserManager.getInstance().isLoggedIn()) {
                    VoteBody voteBody = new VoteBody(UserManager.getInstance().getUserId(), competitors.get(0).getId(), activityId);
                    ((RankContract.RankPresenter) getPresenter()).vote(voteBody);
                } else {
                    showLoginDialog();
                }
                break;
            }
            case R.id.tv_top3_vote: {
                if (competitors.size() <= 2) break; // nobody holds this place
                if (UserManager.getInstance().isLoggedIn()) {
                    VoteBody voteBody = new VoteBody(UserManager.getInstance().getUserId(), competitors.get(2).getId(), activityId);
                    ((RankContract.RankPresenter) getPresenter()).vote(voteBody);
                } else {
                    showLoginDialog();
                }
                break;
            }
            // Search is limited to this activity's competitors and only opens for a logged-in
            // user.
            case R.id.tv_ranking_search: {
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startSearchPlayer(this, activityId);
                } else {
                    showLoginDialog();
                }
                break;
            }
            case R.id.tv_ranking_active_msg: {
                NavigationHelper.startActiveDetails(this, activityId);
                break;
            }
            case R.id.iv_top2_avatar: {
                if (competitors.size() > 1) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        // The player page is opened by the competitor's user id, not by the
                        // competitor id used for voting.
                        NavigationHelper.startActivePlayer(this, competitors.get(1).getUser().getId(), activityId);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            }
            case R.id.iv_top1_avatar: {
                if (competitors.size() > 0) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        NavigationHelper.startActivePlayer(this, competitors.get(0).getUser().getId(), activityId);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            }
            case R.id.iv_top3_avatar: {
                if (competitors.size() > 2) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        NavigationHelper.startActivePlayer(this, competitors.get(2).getUser().getId(), activityId);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        // Butter Knife has to bind before initList, which uses rcRankingList.
        ButterKnife.bind(this);

        // Without the extras, activityId is 0 and activityName is null. setupRankList later fills
        // the title from the loaded details.
        activityId = getIntent().getLongExtra(ACTIVITY_ID, 0);
        activityName = getIntent().getStringExtra(ACTIVITY_NAME);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, activityName);

        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.switch_area, menu);
        final MenuItem switchArea = menu.findItem(R.id.action_switch_area);
        // The menu item uses a custom action view, and taps on it do not reach
        // onOptionsItemSelected by themselves, so this listener forwards them.
        switchArea.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(switchArea);
            }
        });
        // Captured here for the area popup, which reads and changes this label.
        tvSwitchArea = (TextView) switchArea.getActionView().findViewById(R.id.tv_switch_area);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the vote popup is dismissed and released here.
        if (voteTooMuchPopup != null) {
            voteTooMuchPopup.dissmiss();
            voteTooMuchPopup = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuItem(item);
    }

    @Override
    public MvpPresenter createPresenter() {
        return createRankingPresenter();
    }

    public RankContract.RankPresenter createRankingPresenter() {
        return new RankPresenterImpl();
    }

    /**
     * @param list        选手名单
     * @param activeState 活动结束
     */
    @Override
    public void updateTopThree(int activeState, List<RankResult.DataBean.CompetitorsBean> list) {
        // Replacing competitors keeps onClick's indexes in step with what the podium shows. The
        // slot views must already be looked up by bindTopThreeHeader.
        competitors = list;
        // Sizes 0 to 3 are handled; an empty list clears all three podium slots.
        switch (list.size()) {
            case 0: {
                resetRankItem(activeState, tvTop1Name, ivTop1Avatar, ivTop1Gender, tvTop1Age,
                        tvTop1NumShift, tvTop1VoteNum, tvTop1Vote);
                resetRankItem(activeState, tvTop2Name, ivTop2Avatar, ivTop2Gender, tvTop2Age,
                        tvTop2NumShift, tvTop2VoteNum, tvTop2Vote);
                resetRankItem(activeState, tvTop3Name, ivTop3Avatar, ivTop3Gender, tvTop3Age,
                        tvTop3NumShift, tvTop3VoteNum, tvTop3Vote);
                break;
            }
            case 1: {
                bindRankItem(activeState, list.get(0), tvTop1Name, ivTop1Avatar, ivTop1Gender, tvTop1Age,
                        tvTop1NumShift, tvTop1VoteNum, tvTop1Vote);
                resetRankItem(activeState, tvTop2Name, ivTop2Avatar, ivTop2Gender, tvTop2Age,
                        tvTop2NumShift, tvTop2VoteNum, tvTop2Vote);
                resetRankItem(activeState, tvTop3Name, ivTop3Avatar, ivTop3Gender, tvTop3Age,
                        tvTop3NumShift, tvTop3VoteNum, tvTop3Vote);
                break;
            }
            case 2: {
                // With two entries, first and second place are filled and third place is cleared,
                // so an older third entry does not remain on screen.
                bindRankItem(activeState, list.get(0), tvTop1Name, ivTop1Avatar, ivTop1Gender, tvTop1Age,
                        tvTop1NumShift, tvTop1VoteNum, tvTop1Vote);
                bindRankItem(activeState, list.get(1), tvTop2Name, ivTop2Avatar, ivTop2Gender, tvTop2Age,
                        tvTop2NumShift, tvTop2VoteNum, tvTop2Vote);
                resetRankItem(activeState, tvTop3Name, ivTop3Avatar, ivTop3Gender, tvTop3Age,
                        tvTop3NumShift, tvTop3VoteNum, tvTop3Vote);
                break;
            }
            case 3: {
                bindRankItem(activeState, list.get(0), tvTop1Name, ivTop1Avatar, ivTop1Gender, tvTop1Age,
                        tvTop1NumShift, tvTop1VoteNum, tvTop1Vote);
                bindRankItem(activeState, list.get(1), tvTop2Name, ivTop2Avatar, ivTop2Gender, tvTop2Age,
                        tvTop2NumShift, tvTop2VoteNum, tvTop2Vote);
                bindRankItem(activeState, list.get(2), tvTop3Name, ivTop3Avatar, ivTop3Gender, tvTop3Age,
                        tvTop3NumShift, tvTop3VoteNum, tvTop3Vote);
                break;
            }
        }
    }

    /**
     * @param activeId          活动id
     * @param competitionAreaId 大赛赛区id
     */
    public void loadRanking(long activeId, long competitionAreaId) {
        // loadMoreView is null until initList has run. Even after that, the presenter is asked
        // only when the footer reports that it can load more.
        if (loadMoreView != null) {
            if (loadMoreView.canLoadMore()) {
                ((RankContract.RankPresenter) getPresenter()).loadMore(activeId, competitionAreaId);
            }
        }
    }

    @Override
    public void setupRankList(ActiveDetailsInfo activityInfo, int activeState, List<RankResult.DataBean.CompetitorsBean> topThree, RankingListAdapter adapter) {
        // A name passed in the intent takes priority; only a missing one is replaced with the name
        // from the loaded details, which also retitles the toolbar.
        if (TextUtils.isEmpty(activityName) && activityInfo != null) {
            activityName = activityInfo.getName();
            ToolbarHelper.setupToolbar(this, R.id.toolbar, true, activityName);
        }
        competitors = topThree;
        // A null activityInfo leaves no areas to choose from.
        competitionAreas = activityInfo == null ? null : activityInfo.getCompetition_areas();
        // A state of 4 shows the ended label. Otherwise the remaining time is shown only when the
        // end time and its formatted remainder are both non-empty; if not, the label keeps its
        // earlier text.
        if (activeState == 4) {
            tvRankingActiveTime.setText("活动已结束");
        } else {
            if (activityInfo != null) {
                if (!TextUtils.isEmpty(activityInfo.getEnd_time())) {
                    //获取活动的截止时间
                    long deadline = DateUtil.parseTime(activityInfo.getEnd_time());
                    String elapsed = DateUtil.formatRemaining(deadline, new Date().getTime());
                    if (!TextUtils.isEmpty(elapsed)) {
                        tvRankingActiveTime.setText("距离投票结束:" + elapsed);
                    }
                }
            }
        }
        // The footer is added before the header is built. Each call inflates a new header that
        // replaces the podium field references.
        adapter.addFooterView(loadMoreView);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_rank_top3, rcRankingList, false);

        // The header views must be looked up and filled before the header is attached and the
        // adapter set.
        bindTopThreeHeader(view, activeState);

        adapter.addHeaderView(view);

        rcRankingList.setAdapter(adapter);
        // Handles taps on the vote button and avatar inside ordinary list rows. The tapped row's
        // item is read from the adapter as a competitor, with the same login rules as the podium.
        rcRankingList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                RankResult.DataBean.CompetitorsBean competitorsBean = (RankResult.DataBean.CompetitorsBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_ranking_vote) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        VoteBody voteBody = new VoteBody(UserManager.getInstance().getUserId(), competitorsBean.getId(), activityId);
                        ((RankContract.RankPresenter) getPresenter()).vote(voteBody);
                    } else {
                        showLoginDialog();
                    }
                } else if (view.getId() == R.id.iv_ranking_list_head) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        NavigationHelper.startActivePlayer(RankingListActivity.this, competitorsBean.getUser().getId(), activityId);
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });
    }

    @Override
    public void showVoteResult(int result) {
        // A result of 1 shows a toast and refreshes the ranking so the new counts appear. A result
        // of 0 closes the loading dialog and opens the too-many-votes popup. Other values do
        // nothing here.
        if (result == 1) {
            ToastUtil.showShort("投票成功了！");
            ((RankContract.RankPresenter) getPresenter()).refresh(activityId, competitionAreaId);
        } else if (result == 0) {
            hideLoading();
            showVoteTooMuchPopup();
        }
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            // Puts the footer into its loading state.
            loadMoreView.setLoading();
        }
    }

    @Override
    public void showLoading() {
        // Created once, made non-cancelable so the user cannot close it while loading, and reused
        // after that.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void enableLoadMore() {
        if (loadMoreView != null) {
            // Returns the footer to idle so a further scroll can ask for more through loadRanking.
            loadMoreView.setIdle();
        }
    }

    @Override
    public void disableLoadMore() {
        if (loadMoreView != null) {
            // Puts the footer into its end state.
            loadMoreView.setEndState();
        }
    }

    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createTouristLoginDialog(this);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    @Override
    public void showRankContent() {
        // Created on first use, wrapping the ranking list with no second view, and reused on later
        // calls.
        if (emptyStateView == null) {
            emptyStateView = new CrossFadeAnimator(rcRankingList, null);
        }
        emptyStateView.show();
    }

    protected CrossFadeAnimator emptyStateView;
}
