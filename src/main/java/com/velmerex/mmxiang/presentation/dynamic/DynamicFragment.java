/*
 * Shows a feed of posts with one recommended user who can be followed, or a panel asking the user
 * to log in when nobody is logged in. The fragment is the view side of a presenter: it forwards
 * scroll, swipe-refresh, retry, like and follow actions to DynamicContract.DynamicPresenter and
 * receives callbacks such as showUserList, showLoading, onLoadFinished and showLoadMoreEnd. The
 * footer LoadMoreView created in setAdapter holds the paging state that loadMore and loadData
 * consult. Views are bound in onViewCreated before initData wires any listeners, and released in
 * onDestroyView.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.List;

public class DynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DynamicContract.DynamicView {
    /**
     * Created lazily in onLoadFinished on the first non-refresh finish and reused afterwards.
     */
    protected CrossFadeAnimator emptyView;
    /**
     * Null until the presenter calls setAdapter; every paging method checks for null so it can run
     * before that.
     */
    private LoadMoreView loadMoreView;
    @BindView(R.id.iv_dynamic_user_head) ImageView ivDynamicUserHead;
    @BindView(R.id.iv_vip) ImageView ivVip;
    @BindView(R.id.tv_dynamic_user_name) TextView tvDynamicUserName;
    @BindView(R.id.tv_add_attention) TextView tvAddAttention;
    @BindView(R.id.rl_dynamic_recommend_msg) RelativeLayout rlDynamicRecommendMsg;
    @BindView(R.id.rc_dynamic_content) RecyclerView rcDynamicContent;
    @BindView(R.id.sf_dynamic_content) SwipeRefreshLayout sfDynamicContent;
    @BindView(R.id.ll_logon) LinearLayout llLogon;
    @BindView(R.id.bt_login) Button btLogin;
    @BindView(R.id.rl_not_login) RelativeLayout rlNotLogin;
    Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    /**
     * Built once on the first showLoading and reused, so repeated loads do not create new dialogs.
     */
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public DynamicContract.DynamicPresenter newPresenter() {
        return new DynamicListPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.frg_dynamic;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must precede initData because initData dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);
        initData();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The unbinder nulls the view fields, so view code reached after this point would find
        // them null.
        unbinder.unbind();
    }

    private void initData() {
        sfDynamicContent.setOnRefreshListener(this);
        sfDynamicContent.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Scroll-triggered paging goes through loadMore, which checks the footer state, rather
        // than calling the presenter directly.
        rcDynamicContent.addOnScrollListener(new LoadMoreListener() {
            @Override public void onLoadMore(RecyclerView recyclerView) {
                loadMore();
            }
        });
        // Stays disabled until showUserList supplies a user and stores its id as the tag that
        // onClick reads.
        tvAddAttention.setEnabled(false);
        bindClickListeners();
        // A logged-in user gets the recommended user loaded and refresh events subscribed;
        // otherwise the logged-in area is hidden, only the login panel shows, and no load starts
        // here.
        if (UserManager.getInstance().isLoggedIn()) {
            ((DynamicContract.DynamicPresenter) getPresenter()).loadUserList();
            ((DynamicContract.DynamicPresenter) getPresenter()).subscribeRefreshEvents();
        } else {
            llLogon.setVisibility(View.GONE);
            rlNotLogin.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        tvAddAttention.setOnClickListener(this);
        ivDynamicUserHead.setOnClickListener(this);
        btLogin.setOnClickListener(this);
    }

    @Override public void setAdapter(DynamicListAdapter dynamicAdapter) {
        layoutManager = new LinearLayoutManager(getActivity());
        rcDynamicContent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcDynamicContent.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(getActivity());
        // The footer is full width and 64 dp high, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F));
        loadMoreView.setLayoutParams(layoutParams);
        // Retry from the footer goes straight to the presenter, without the canLoadMore check that
        // scroll paging uses.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override public void onRetry(View v) {
                ((DynamicContract.DynamicPresenter) getPresenter()).loadMore();
            }
        });
        dynamicAdapter.addFooterView(loadMoreView);
        rcDynamicContent.setAdapter(dynamicAdapter);
        // This listener is added to the RecyclerView as an item touch listener and carries the like
        // listener, while dynamicAdapter holds the list items.
        DynamicItemChildClickListener clickListener = new DynamicItemChildClickListener(getContext());

        clickListener.setLikeListener(new DynamicItemChildClickListener.OnLikeListener() {
            @Override public void onLike(LikeBody likeBody) {
                ((DynamicContract.DynamicPresenter) getPresenter()).likeDynamic(likeBody);
            }
        });
        rcDynamicContent.addOnItemTouchListener(clickListener);
    }

    /**
     * Toasts the message and stops the spinner; the loading dialog is left for hideLoading to
     * dismiss.
     */
    @Override public void showLoadError(String msg, boolean refresh) {
        ToastUtil.showShort(msg);
        // setRefreshing is posted to the view's message queue so it runs on the UI thread after
        // the work already queued there.
        sfDynamicContent.post(new Runnable() {
            @Override public void run() {
                sfDynamicContent.setRefreshing(false);
            }
        });
    }

    @Override public void showUserList(List<UserDetailsInfo> list) {
        // Only the first user in the list is shown; a null or empty list leaves the header and the
        // follow button as they were.
        if (list != null && list.size() > 0) {
            UserDetailsInfo userDetailsInfo = list.get(0);
            Glide.with(this)
                    .load(userDetailsInfo.getProfile().getAvatar())
                    .transform(new CircleTransformation(getContext()))
                    .placeholder(R.drawable.export_head_icon_default)
                    .error(R.drawable.export_head_icon_default)
                    .into(ivDynamicUserHead);
            tvDynamicUserName.setText(userDetailsInfo.getNick_name());
            tvAddAttention.setEnabled(true);
            // Stored boxed as a Long so onClick can unbox it with a (long) cast; a tag of another
            // type would throw there.
            tvAddAttention.setTag(Long.valueOf(userDetailsInfo.getId()));
            // Role 2 shows the VIP badge and any other role hides it, so the badge never stays on
            // from an earlier user.
            if (userDetailsInfo.getRole() == 2) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible to a logged-in user, the feed is reloaded from page 1,
        // so pages already shown are not appended again.
        if (isVisibleToUser && UserManager.getInstance().isLoggedIn()) {
            ((DynamicContract.DynamicPresenter) getPresenter()).loadDynamics(true);
        }
    }

    @Override public void showLoadMoreEnd() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    /**
     * Shows the refresh spinner when refreshing and always shows the blocking loading dialog;
     * hideLoading dismisses it.
     */
    @Override public void showLoading(boolean refreshing) {
        // The spinner is turned on only for refreshes, but the dialog appears for every load.
        if (refreshing) {
            sfDynamicContent.post(new Runnable() {
                @Override public void run() {
                    sfDynamicContent.setRefreshing(true);
                }
            });
        }

        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            // Not cancelable, so a back press does not dismiss it before hideLoading runs.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * Reloads the recommended user.
     */
    @Override public void onFollowSuccess() {
        ((DynamicContract.DynamicPresenter) getPresenter()).loadUserList();
    }

    @Override public void onFollowError() {
        // Re-enables the button that onClick disabled when the follow request was sent, so the
        // user can try again.
        tvAddAttention.setEnabled(true);
    }

    @Override public void showLoadMoreIdle() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    /**
     * Shows the other-device-login dialog, which cannot be cancelled.
     */
    @Override public void showLoginExpired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    public void loadMore() {
        // Ignores the request until the footer exists and reports that it can load more.
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            ((DynamicContract.DynamicPresenter) getPresenter()).loadMore();
        }
    }

    /**
     * A pull reloads both the recommended user and the first page of the feed.
     */
    @Override public void onRefresh() {
        ((DynamicContract.DynamicPresenter) getPresenter()).loadUserList();
        loadData(true);
    }

    private void loadData(boolean forceRefresh) {
        // reload unless a load is running
        if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
            ((DynamicContract.DynamicPresenter) getPresenter()).loadDynamics(forceRefresh);
        } else {
            // No load is started here, so the spinner that SwipeRefreshLayout turned on for the
            // pull must be stopped explicitly.
            sfDynamicContent.post(new Runnable() {
                @Override public void run() {
                    sfDynamicContent.setRefreshing(false);
                }
            });
        }
    }

    @Override public void onLoadFinished(boolean refresh) {
        // When refresh is false the cross-fade animator over the refresh layout is shown; in both
        // cases the spinner is stopped.
        if (!refresh) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(sfDynamicContent, null);
            }
            emptyView.show();
        }

        sfDynamicContent.post(new Runnable() {
            @Override public void run() {
                sfDynamicContent.setRefreshing(false);
            }
        });
    }

    @Override public void hideLoading() {
        // Only dismisses the dialog; the spinner is stopped separately by onLoadFinished or
        // showLoadError.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dynamic_user_head:
                // An enabled follow button means showUserList has set the tag, so the cast below
                // has a value; an id of 0 opens nothing.
                if (tvAddAttention.isEnabled()) {
                    long userId = (long) tvAddAttention.getTag();
                    if (userId != 0) {
                        NavigationHelper.startMyShow(getContext(), userId);
                    }
                }
                break;
            case R.id.tv_add_attention:
                long userId = (long) tvAddAttention.getTag();
                ((DynamicContract.DynamicPresenter) getPresenter()).followUser(userId);
                // Disabled after a follow request to block duplicate requests; onFollowError
                // enables it again.
                tvAddAttention.setEnabled(false);
                break;
            case R.id.bt_login:
                // Starts the login screen and finishes the hosting activity, removing it from the
                // back stack.
                NavigationHelper.startLogin(getActivity());
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
