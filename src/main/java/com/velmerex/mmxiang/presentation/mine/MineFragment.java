/*
 * Shows the "mine" tab: avatar, name, VIP badge, fan and follow counts, unread badges, and entry
 * rows to the user's other screens. onViewCreated binds the views and registers this fragment as
 * the single click listener. After that, the presenter built by createPresenter loads the unread
 * counts and the profile and reports back through showUnreadCount and showUserInfo. Login state
 * from the UserManager singleton decides, on each lifecycle callback and each click, whether the
 * logged-in panel or the guest login panel is shown and whether navigation goes ahead. onResume
 * re-reads the counts from the local database, and results from PersonalDetailsActivity update the
 * name and avatar in place.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.CircleTransformation;

/**
 * Acts as the View.OnClickListener for every tappable entry and implements the View2 callbacks
 * that the presenter drives.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View2 {
    /**
     * The bound fields are package-private so the generated binder in this package can assign
     * them; each id must exist in frg_mine, or binding fails.
     */
    @BindView(R.id.iv_mine_icon)
    ImageView ivMineIcon;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_mine_fans_num)
    TextView tvMineFansNum;
    @BindView(R.id.tv_mine_attention_num)
    TextView tvMineAttentionNum;
    @BindView(R.id.iv_mine_msg)
    ImageView ivMineMsg;
    @BindView(R.id.fl_mine_bg)
    FrameLayout flMineBg;
    @BindView(R.id.ll_mine_show)
    LinearLayout llMineShow;
    @BindView(R.id.vw_mine_right)
    View vwMineRight;
    @BindView(R.id.ll_mine_active)
    LinearLayout llMineActive;
    @BindView(R.id.vw_mine_centre)
    View vwMineCentre;
    @BindView(R.id.ll_mine_collect)
    LinearLayout llMineCollect;
    @BindView(R.id.vw_mine_left)
    View vwMineLeft;
    @BindView(R.id.ll_mine_comment)
    LinearLayout llMineComment;
    @BindView(R.id.iv_mine_video_icon)
    ImageView ivMineVideoIcon;
    @BindView(R.id.iv_mine_msg_icon)
    ImageView ivMineMsgIcon;
    @BindView(R.id.iv_mine_setting_icon)
    ImageView ivMineSettingIcon;
    @BindView(R.id.rl_mine_video_show)
    RelativeLayout rlMineVideoShow;
    @BindView(R.id.rl_mine_member_show)
    RelativeLayout rlMineMemberShow;
    @BindView(R.id.rl_mine_msg_show)
    RelativeLayout rlMineMsgShow;
    @BindView(R.id.rl_mine_setting_show)
    RelativeLayout rlMineSettingShow;
    @BindView(R.id.iv_mine_top_bg)
    ImageView ivMineTopBg;
    @BindView(R.id.iv_show_new_msg)
    ImageView ivShowNewMsg;
    @BindView(R.id.iv_show_new_comment)
    ImageView ivShowNewComment;
    @BindView(R.id.rl_logon)
    RelativeLayout rlLogon;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * The guest panel; it is made visible while rlLogon is hidden whenever no user is logged in.
     */
    @BindView(R.id.ll_not_login)
    RelativeLayout llNotLogin;
    /**
     * Set in onViewCreated and used in onDestroyView to null the bound fields.
     */
    Unbinder unbinder;
    /**
     * The three dialogs are created lazily on first use and then reused, so repeated calls show
     * the same instance.
     */
    private Dialog progressDialog;
    private Dialog loginExpiredDialog;
    private Dialog loginTipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.frg_mine;
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            ((MineContract.Presenter) getPresenter()).loadUnreadCount();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setClickListeners and the panel switch below, because every bound field
        // is null until bind returns.
        unbinder = ButterKnife.bind(this, view);
        setClickListeners();
        // Logged-in users get the unread badges loaded; guests get the login panel swapped in
        // instead.
        if (UserManager.getInstance().isLoggedIn()) {
            ((MineContract.Presenter) getPresenter()).loadUnreadCount();
        } else {
            llNotLogin.setVisibility(View.VISIBLE);
            rlLogon.setVisibility(View.GONE);
        }
    }

    /**
     * Every listener is this fragment, so onClick separates them by view id; views not listed
     * here, such as the avatar, do not react to taps.
     */
    private void setClickListeners() {
        ivMineMsg.setOnClickListener(this);
        llMineShow.setOnClickListener(this);
        llMineActive.setOnClickListener(this);
        llMineCollect.setOnClickListener(this);
        llMineComment.setOnClickListener(this);
        rlMineVideoShow.setOnClickListener(this);
        rlMineMemberShow.setOnClickListener(this);
        rlMineMsgShow.setOnClickListener(this);
        rlMineSettingShow.setOnClickListener(this);
        tvMineFansNum.setOnClickListener(this);
        tvMineAttentionNum.setOnClickListener(this);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on the bound fields are null, so the presenter callbacks that touch views only
        // work between onViewCreated and onDestroyView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Every branch except bt_login checks login first and shows the guest login dialog instead
        // of navigating when no user is logged in.
        switch (v.getId()) {
            case R.id.iv_mine_msg:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startSystemNotification(getActivity());
                    // The badge is hidden as soon as the screen is opened; only showUnreadCount
                    // with a positive count makes it visible again.
                    ivShowNewMsg.setVisibility(View.GONE);
                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.ll_mine_show:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startMyShow(getActivity(), UserManager.getInstance().getUserId());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.ll_mine_active:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startMyActive(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.ll_mine_collect:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startCollection(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.ll_mine_comment:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startCommentNotification(getActivity());
                    ivShowNewComment.setVisibility(View.GONE);

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.rl_mine_video_show:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startMyVideos(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.rl_mine_member_show:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startMemberCenter(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.rl_mine_msg_show:
                if (UserManager.getInstance().isLoggedIn()) {
                    // Launched from the fragment with request code 101, so the result comes back
                    // to onActivityResult below rather than only to the host activity.
                    startActivityForResult(new Intent(getActivity(), PersonalDetailsActivity.class), 101);
                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.rl_mine_setting_show:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startSettings(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;
            case R.id.tv_mine_fans_num:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startFansList(getActivity());
                } else {
                    showTouristLoginDialog();
                }

                break;

            case R.id.tv_mine_attention_num:
                if (UserManager.getInstance().isLoggedIn()) {
                    NavigationHelper.startAttentionList(getActivity());

                } else {
                    showTouristLoginDialog();
                }

                break;

            case R.id.bt_login:
                // The host activity is finished after starting login, so backing out of login does
                // not return to this guest view.
                NavigationHelper.startLogin(getActivity());
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从数据库读取粉丝数和关注数
        if (UserManager.getInstance().isLoggedIn()) {
            // Looks up the stored profile for the current user id; unique() gives that single row,
            // or null when none is stored.
            UserProfile userProfile = DbManager.getInstance().getUserProfileDao().queryBuilder()
                    .where(UserProfileTbDao.Properties.id.eq(UserManager.getInstance().getUserId()))
                    .build().unique();
            // When no profile row exists, the count texts keep whatever they showed before.
            if (userProfile != null) {
                tvMineFansNum.setText("粉丝: " + userProfile.getFansCount());
                tvMineAttentionNum.setText("关注: " + userProfile.getFollowCount());
            }
        } else {
            llNotLogin.setVisibility(View.VISIBLE);
            rlLogon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 308 is acted on, and only for request 101; any other pair leaves the
        // screen unchanged.
        if (resultCode == 308) {
            switch (requestCode) {
                case 101:
                    // Each extra is applied on its own. For example, a result carrying only "name"
                    // updates the name and leaves both images as they were.
                    if (data.getStringExtra("name") != null) {
                        String name = data.getStringExtra("name");
                        tvMineName.setText(name);
                    }
                    if (data.getStringExtra("url") != null) {
                        String avatar = data.getStringExtra("url");
                        // One avatar URL feeds two views: a circle-cropped head icon, and a
                        // center-cropped top background that also falls back to the default head
                        // icon.
                        Glide.with(this)
                                .load(avatar)
                                .transform(new CircleTransformation(getActivity()))
                                .placeholder(R.drawable.export_head_icon_default)
                                .error(R.drawable.export_head_icon_default)
                                .into(ivMineIcon);
                        Glide.with(this)
                                .load(avatar)
                                .centerCrop()
                                .placeholder(R.drawable.export_head_icon_default)
                                .error(R.drawable.export_head_icon_default)
                                .into(ivMineTopBg);
                    }
                    break;

                default:
            }
        }
    }

    @Override
    public void showUnreadCount(int userMessageUnreadCount, int commentNewsUnreadCount) {
        // Badges are only ever turned on here; a count of zero leaves an already shown badge
        // visible, and hiding happens in onClick.
        if (commentNewsUnreadCount > 0) {
            com.zchu.log.Logger.d(commentNewsUnreadCount);
            ivShowNewComment.setVisibility(View.VISIBLE);
        }
        if (userMessageUnreadCount > 0) {
            ivShowNewMsg.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showUserInfo(UserProfile userInfo) {
        tvMineName.setText(userInfo.getName());
        tvMineFansNum.setText("粉丝: " + userInfo.getFansCount());
        tvMineAttentionNum.setText("关注: " + userInfo.getFollowCount());
        // Only member type 2 shows the VIP badge; any other value, for example 1, hides it.
        if (userInfo.getMemberType() == 2) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .transform(new CircleTransformation(getActivity()))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(ivMineIcon);
        // Unlike the head icon, the background load has no placeholder or error image, so a failed
        // load leaves the view without a new image.
        Glide.with(this)
                .load(userInfo.getAvatarUrl())
                .centerCrop()
                .into(ivMineTopBg);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the profile each time the tab becomes visible to a logged-in user; for guests
        // the panels are switched only once the view exists.
        if (isVisibleToUser) {
            if (UserManager.getInstance().isLoggedIn()) {
                ((MineContract.Presenter) getPresenter()).loadUserInfo();
            } else if (isViewCreated) {
                // Before the view exists onViewCreated shows the panel.
                llNotLogin.setVisibility(View.VISIBLE);
                rlLogon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the concrete presenter; createPresenter delegates here, so overriding this method
     * changes which presenter the fragment uses.
     */
    public MineContract.Presenter createMinePresenter() {
        return new MinePresenter();
    }

    @Override
    public MvpPresenter createPresenter() {
        return createMinePresenter();
    }

    @Override
    public void showLoading() {
        // The loading dialog cannot be dismissed by the user; it stays up until hideLoading is
        // called.
        if (progressDialog == null) {
            progressDialog = NavigationHelper.createLoadingDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having run before, since only showLoading creates progressDialog.
        progressDialog.dismiss();
    }



    @Override
    public void showLoginRequired() {
        // Built once by createOtherDeviceLoginDialog and made non-cancelable, so the user cannot
        // dismiss it with back.
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    /**
     * Public so other code can also prompt a guest to log in; it reuses one non-cancelable dialog.
     */
    public void showTouristLoginDialog() {
        if (loginTipDialog == null) {
            loginTipDialog = NavigationHelper.createTouristLoginDialog(getActivity());

            loginTipDialog.setCancelable(false);
        }
        loginTipDialog.show();
    }

}
