/*
 * Shows a paged list of activities with pull-to-refresh and a load-more footer, and passes all
 * loading to the list presenter. Each time the fragment becomes visible it sets up the refresh and
 * scroll listeners and asks the presenter for the first page. The presenter then calls back into
 * the view methods to show the loading dialog, the adapter, the content, errors and the footer
 * state. The footer is created only in showAdapter, so scroll loads and footer updates do nothing
 * until the first page has been shown. Spinner changes are posted to the SwipeRefreshLayout rather
 * than set directly.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.ToastUtil;

public class ActiveListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActiveListContract.ActiveListViewContract {

    /**
     * Created lazily the first time a non-refresh load succeeds.
     */
    protected CrossFadeAnimator emptyStateView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays null until showAdapter runs, which is why every footer method and both load paths
     * check it first.
     */
    private LoadMoreView loadMoreView;
    /**
     * Built on the first showLoading and reused after that. Because it is not cancelable, only
     * hideLoading closes it.
     */
    private Dialog loadingDialog;
    private LinearLayoutManager layoutManager;

    /**
     * Runs each time the fragment becomes visible, so listeners are set again and a first-page
     * load is started on every show.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // The scroll callback is sent to this fragment's onLoadMore, which filters on the footer
        // status before it asks the presenter for anything.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view) {
                ActiveListFragment.this.onLoadMore();
            }
        });
        ((ActiveListContract.ActiveListPresenterContract) getPresenter()).loadData(true);
    }

    /**
     * Pull-to-refresh comes here. Before the first page, loadMoreView is null, so the refresh
     * always reaches the presenter.
     */
    private void loadData(boolean refresh) {
        // A refresh goes ahead unless the footer shows a load running; then the spinner is cleared
        // so it does not stay on screen with no request of its own.
        if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
            ((ActiveListContract.ActiveListPresenterContract) getPresenter()).loadData(refresh);
        } else {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Returns whatever newPresenter gives, so overriding that one method swaps the presenter type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public ActiveListContract.ActiveListPresenterContract newPresenter() {
        return new ActiveListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_active;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must be set before initListeners or any callback that posts to refreshLayout
        // runs.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_active_content);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sf_active_content);
    }

    @Override
    public void showContent(boolean isRefresh) {
        // Only load-more results reach this branch, because initListeners and pull-to-refresh both
        // load with refresh set to true.
        if (!isRefresh) {
            if (emptyStateView == null)
                emptyStateView = new CrossFadeAnimator(refreshLayout, null);
            emptyStateView.show();
        }

        // The spinner is cleared in both cases. Posting queues the change behind any
        // setRefreshing(true) that showLoading posted earlier.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showLoading(boolean isRefresh) {
        // A refresh also shows the pull spinner. The blocking dialog is shown for every load
        // started through the presenter's loadData, but the presenter's loadMore does not call
        // this method.
        if (isRefresh) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void showError(String msg, boolean refresh) {
        // The footer is left alone here. For a failed load-more, the presenter calls
        // showLoadMoreError separately.
        ToastUtil.showShort(msg);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The presenter calls this once, when it first creates its adapter. The layout manager and the
     * footer are built here and nowhere else.
     */
    @Override
    public void showAdapter(ActiveListAdapter adapter) {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        loadMoreView = new LoadMoreView(getContext());
        // The footer is full width and 64 dp tall, converted to pixels for the layout params.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(getContext(), 64.0F)));
        // A retry goes straight to the presenter's loadMore and skips the status check in
        // onLoadMore; the presenter still checks its own hasMore.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((ActiveListContract.ActiveListPresenterContract) getPresenter()).loadMore();
            }
        });
        // The footer is attached to the adapter before the adapter is handed to the RecyclerView.
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Every show starts a first-page refresh through initListeners.
        if (visible) {
            initListeners();
        }
    }

    public void onLoadMore() {
        // A scroll request goes through only when the footer exists and reports status 0. A footer
        // set to status 2 by showLoadMoreError is asked again only through its retry listener.
        if (loadMoreView != null && loadMoreView.getStatus() == 0) {
            ((ActiveListContract.ActiveListPresenterContract) getPresenter()).loadMore();
        }
    }


    @Override
    public void showNoMoreData() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    /**
     * The presenter calls this after a failed load-more. Status 2 does not pass the status-0 check
     * in onLoadMore.
     */
    @Override
    public void showLoadMoreError() {
        if (loadMoreView != null) {
            loadMoreView.setStatus(2);
        }
    }

    @Override
    public void showLoadMoreLoading() {
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    /**
     * The presenter calls this after each successful page when more pages remain.
     */
    @Override
    public void showLoadMoreReady() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

}
