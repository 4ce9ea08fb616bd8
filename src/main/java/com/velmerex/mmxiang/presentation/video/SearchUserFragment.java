/*
 * Shows user search results in a list with pull-to-refresh, an empty-results view and a footer for
 * further pages. Keyword changes are not handled here: initViews asks the presenter to observe
 * them, and the presenter drives the loads and answers through View2. The layout manager and the
 * footer are only set up in showAdapter, when the presenter first supplies an adapter. Until then
 * the footer is null, and every footer method checks for that. The loading, login-required and
 * tourist dialogs are each created on first use and then reused.
 */
package com.velmerex.mmxiang.presentation.video;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.ToastUtil;

public class SearchUserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchUserContract.View2 {
    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreView loadMoreView;

    private LinearLayoutManager layoutManager;
    private Dialog loadingDialog;
    private Dialog loginRequiredDialog;

    private Dialog touristLoginDialog;

    protected CrossFadeAnimator emptyView;

    /**
     * Registers the swipe and scroll-end listeners, then starts keyword observation. No layout
     * manager is set here; showAdapter does that.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_video);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_video);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view) {
                loadMoreData();
            }
        });
        ((SearchUserContract.Presenter) getPresenter()).observeKeyword();
    }

    private void requestData(boolean pullToRefresh) {
        // A swipe is turned away, and the spinner only stopped, when the footer exists but can
        // neither load more nor is in its end state. Before the first adapter, while the footer is
        // null, or in the other footer states, the refresh goes on to the presenter.
        if (loadMoreView != null && !loadMoreView.canLoadMore() && !loadMoreView.isEndState()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            ((SearchUserContract.Presenter) getPresenter()).loadData(pullToRefresh);
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // Scroll-end events before the first adapter do nothing, because the footer is still null.
        if (loadMoreView != null && loadMoreView.canLoadMore()) {  // 有更多数据可以加载
            ((SearchUserContract.Presenter) getPresenter()).loadMore();
        }
    }

    /**
     * createPresenter returns this, and the fragment casts getPresenter() back to
     * SearchUserContract.Presenter at each use.
     */
    public SearchUserContract.Presenter newPresenter() {
        return new SearchUserPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Called by the presenter when it first builds its adapter. It sets up the list, hands the
     * adapter an inflated empty-search layout, and adds a footer. The footer's retry tap calls the
     * presenter's loadMore directly, without the canLoadMore check that scrolling goes through.
     */
    @Override
    public void showAdapter(SearchUserAdapter adapter) {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        // Inflated without a parent, so the root's own layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_empty, null, false);
        adapter.setEmptyView(view);

        loadMoreView = new LoadMoreView(getActivity());
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F)));
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((SearchUserContract.Presenter) getPresenter()).loadMore();
            }
        });
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the message as a short toast and stops the spinner, leaving the footer in whatever
     * state it had.
     */
    @Override
    public void showError(String msg, boolean pullToRefresh) {
        ToastUtil.showShort(msg);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_search_video;
    }

    /**
     * This shows the no-more footer.
     */
    @Override
    public void showNoMoreData() {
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
    public void showLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    /**
     * Needs showLoading to have run first, otherwise loadingDialog is still null.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Created on first use, made non-cancelable and reused, so repeated calls show the same dialog
     * instance.
     */
    @Override
    public void showLoginRequired() {
        if (loginRequiredDialog == null) {
            loginRequiredDialog = NavigationHelper.createOtherDeviceLoginDialog(getActivity());
            loginRequiredDialog.setCancelable(false);
        }
        loginRequiredDialog.show();
    }

    /**
     * Built and reused the same way as the login-required dialog.
     */
    @Override
    public void showTouristLogin() {
        if (touristLoginDialog == null) {
            touristLoginDialog = NavigationHelper.createTouristLoginDialog(getActivity());
            touristLoginDialog.setCancelable(false);
        }
        touristLoginDialog.show();
    }

    /**
     * A swipe goes through requestData's footer check instead of straight to the presenter.
     */
    @Override
    public void onRefresh() {
        requestData(true);
    }

    /**
     * Every load shows the blocking dialog, but only a swipe also turns on the spinner, posted to
     * the refresh layout's queue.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();


        if (pullToRefresh) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }



    /**
     * With no data, a CrossFadeAnimator built once over the refresh layout is shown. With data,
     * nothing is hidden here. The spinner is stopped in both cases.
     */
    @Override
    public void showResult(boolean hasData) {
        if (!hasData) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(refreshLayout, null);
            }
            emptyView.show();
        }

        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
