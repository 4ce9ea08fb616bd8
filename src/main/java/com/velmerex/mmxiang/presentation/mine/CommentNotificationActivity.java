/*
 * Shows a pull-to-refresh list of comment notifications driven by a CommentNotificationContract
 * presenter. onCreate binds the RecyclerView, sets up the toolbar and runs initViews, which wires
 * the refresh and scroll listeners and requests data. The presenter answers through View2
 * callbacks that install the adapter, toggle the loading dialog and the spinner, and set the
 * footer state. The footer LoadMoreView exists only after showAdapter runs, so before that the
 * paging callbacks do nothing.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class CommentNotificationActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, CommentNotificationContract.View2 {

    /**
     * Looked up with findViewById in initViews instead of being bound, so it stays null until
     * initViews has run.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built lazily in finishRefresh on the first non-refresh load and reused after that.
     */
    protected CrossFadeAnimator emptyView;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;
    @BindView(R.id.rv__comment_notification)
    RecyclerView recyclerView;

    private LoadMoreView loadMoreView;
    private LinearLayoutManager layoutManager;

    /**
     * Sends a load to the presenter when there is no footer yet, when the footer can load more, or
     * when it is at its end state. In any other footer state the request is dropped and only the
     * spinner is cleared, so a pull never leaves the indicator spinning.
     */
    private void loadComments(boolean forceRefresh) {
        if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
            ((CommentNotificationContract.Presenter) getPresenter())
                    .loadData(forceRefresh);
        } else {
            // The change is posted to the view's queue, so it runs later on the UI thread instead
            // of during the current call.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_comment_notification);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));

        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadMore();
            }
        });

        ((CommentNotificationContract.Presenter) getPresenter())
                .loadData(false);
    }

    @Override
    public void showAdapter(CommentNotificationAdapter adapter) {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(this);
        // The footer is full width and 64dp tall, converted to pixels for this screen.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));
        // Retry calls the presenter directly and skips the canLoadMore check that scroll-triggered
        // loads go through.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View view) {
                ((CommentNotificationContract.Presenter) getPresenter()).loadMore();
            }
        });
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRefresh(boolean isForceRefresh) {
        // The dialog is created once, made non-cancelable so the back key cannot dismiss it, and
        // reused by later calls. hideLoading dismisses this same instance.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        // Only forced refreshes show the swipe spinner; the dialog appears for both kinds.
        if (isForceRefresh) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void finishRefresh(boolean isFromRefresh) {
        // A load that did not come from a refresh shows the cross-fade empty view. The spinner is
        // cleared in either case.
        if (!isFromRefresh) {
            // empty view
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(swipeRefreshLayout, null);
            }
            emptyView.show();
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        return newCommentPresenter();
    }

    @Override
    public void onRefresh() {
        loadComments(true);
    }

    public void loadMore() {
        // Scroll events are ignored until showAdapter has created the footer.
        if (loadMoreView == null) {
            return;
        }
        if (loadMoreView.canLoadMore()) {
            ((CommentNotificationContract.Presenter) getPresenter()).loadMore();
        }
    }

    @Override
    public void showNoMore() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_notification_list);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "评论通知");

        initViews();

        ((CommentNotificationContract.Presenter) getPresenter()).loadData(false);
    }

    @Override
    public void hideLoading() {
        // Expects showRefresh to have run first, because that is where loadingDialog is created.
        loadingDialog.dismiss();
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
    public void showLoginRequired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    public CommentNotificationContract.Presenter newCommentPresenter() {
        return new CommentNotificationPresenter();
    }
}
