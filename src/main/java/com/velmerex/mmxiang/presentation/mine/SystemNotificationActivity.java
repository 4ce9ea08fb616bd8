/*
 * Shows the system notification list with pull-to-refresh and paging, acting as the view for a
 * SystemNotificationContract presenter. initView registers the refresh and scroll listeners and
 * asks the presenter for the first page. The presenter hands back its adapter through showAdapter,
 * which adds the LoadMoreView footer. Refresh and load-more requests both go to the presenter. The
 * View2 callbacks below update the spinner, the footer's loading, idle and end states, the empty
 * view and the dialogs.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

/**
 * 系统通知
 */
public class SystemNotificationActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        SystemNotificationContract.View2{

    @BindView(R.id.sf_system_notification)
    SwipeRefreshLayout sfSystemNotification;
    @BindView(R.id.rc_system_notification)
    RecyclerView rcSystemNotification;
    protected CrossFadeAnimator emptyView;
    private LinearLayoutManager layoutManager;
    private LoadMoreView loadMoreView;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    /**
     * When the footer exists but can neither load more nor is in its end state, the refresh is
     * skipped and only the spinner is stopped. Otherwise the presenter refreshes, including before
     * showAdapter has created the footer.
     */
    private void loadData(boolean pullToRefresh) {
        if (loadMoreView != null && !loadMoreView.canLoadMore() && !loadMoreView.isEndState()) {
            // setRefreshing is posted to the view's message queue rather than called inline.
            sfSystemNotification.post(new Runnable() {
                @Override
                public void run() {
                    sfSystemNotification.setRefreshing(false);
                }
            });
        } else {
            ((SystemNotificationContract.Presenter) getPresenter())
                    .refreshNotifications(pullToRefresh);
        }
    }

    private void initView() {
        sfSystemNotification.setOnRefreshListener(this);
        sfSystemNotification.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Scrolling to the end asks for more items; loadMore checks canLoadMore first.
        rcSystemNotification.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadMore();
            }
        });
        ((SystemNotificationContract.Presenter) getPresenter()).refreshNotifications(false);
    }

    @Override
    public void showAdapter(SystemNotificationAdapter adapter) {
        // Each call builds a new layout manager and footer, so loadMoreView always refers to the
        // footer added to the latest adapter.
        layoutManager = new LinearLayoutManager(this);
        rcSystemNotification.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcSystemNotification.setHasFixedSize(true);

        loadMoreView = new LoadMoreView(this);
        // The footer spans the full width with a fixed height of 64 dp converted to pixels.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                .dpToPx(this, 64.0F)));
        // Retry calls the presenter directly and skips the canLoadMore check that loadMore
        // applies.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View view) {
                ((SystemNotificationContract.Presenter) getPresenter()).loadMore();
            }
        });
        adapter.addFooterView(loadMoreView);
        rcSystemNotification.setAdapter(adapter);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // The spinner is set only for pull refreshes; the blocking dialog shows in both cases.
        if (pullToRefresh) {
            sfSystemNotification.post(new Runnable() {
                @Override
                public void run() {
                    sfSystemNotification.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification);
        ButterKnife.bind(this);
        // deal with toolbar
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "系统通知");
        StatusBarHelper.setup(this);
        initView();
    }

    @Override
    public void setRefreshComplete(boolean hasContent) {
        // With no content, the cross-fade empty view is created once and shown; with content,
        // nothing here hides it.
        if (!hasContent) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(sfSystemNotification, null);
            }
            emptyView.show();
        }
        // The spinner is stopped whether or not content arrived.
        sfSystemNotification.post(new Runnable() {
            @Override
            public void run() {
                sfSystemNotification.setRefreshing(false);
            }
        });
    }

    @Override
    public void showNoMoreData() {
        // These footer callbacks do nothing until showAdapter has created the footer.
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showSessionExpired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    /**
     * Called from the scroll listener; no request is sent before showAdapter runs or while the
     * footer refuses more.
     */
    public void loadMore() {
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            ((SystemNotificationContract.Presenter) getPresenter()).loadMore();
        }
    }

    /**
     * Delegates to createPresenter, which builds a new SystemNotificationPresenter on each call.
     */
    public MvpPresenter providePresenter() {
        return createPresenter();
    }

    public SystemNotificationContract.Presenter createPresenter() {
        return new SystemNotificationPresenter();

    }
}
