/*
 * Shows video search results in a list with pull-to-refresh, an empty-results view and a footer
 * that loads further pages. The presenter drives it: initViews starts the presenter's keyword
 * observation, each keyword event starts a load, and the presenter calls back through View2. The
 * layout manager, the empty layout and the footer are only set up in showAdapter, on the first
 * successful search. Before that the footer is null, and each footer method checks for it. The
 * loading, login-required and tourist dialogs are built lazily and then reused.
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

public class SearchVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchVideoContract.View2 {
    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreView loadMoreView;
    
    private LinearLayoutManager layoutManager;
    private Dialog loadingDialog;
    private Dialog loginRequiredDialog;
    private Dialog touristLoginDialog;

    /**
     * Registers the swipe and scroll-end listeners, then subscribes the presenter to keyword
     * events. The layout manager is set later, in showAdapter.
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
        ((SearchVideoContract.Presenter) getPresenter()).observeKeyword();
    }

    private void requestData(boolean pullToRefresh) {
        // A swipe is turned away, and the spinner only stopped, while the footer exists but can
        // neither load more nor is in its end state. Otherwise it becomes loadData(true), and the
        // presenter restarts from page 1.
        if (loadMoreView != null && !loadMoreView.canLoadMore() && !loadMoreView.isEndState()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            ((SearchVideoContract.Presenter) getPresenter()).loadData(pullToRefresh);
        }
    }


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**加载更多数据*/
    public void loadMoreData() {
        // Before the first search result the footer is null, so a scroll-end event does nothing.
        if (loadMoreView != null && loadMoreView.canLoadMore()) {  // 有更多数据可以加载
            ((SearchVideoContract.Presenter) getPresenter()).loadMore();
        }
    }

    public SearchVideoContract.Presenter newPresenter() {
        return new SearchVideoPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    /**
     * Runs when the presenter first builds its adapter. The footer's retry tap calls the
     * presenter's loadMore directly, and that still sends a request only while the presenter has
     * more pages.
     */
    @Override
    public void showAdapter(SearchVideoAdapter adapter) {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_empty, null,false);
        adapter.setEmptyView(view);

        loadMoreView = new LoadMoreView(getActivity());
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F)));
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((SearchVideoContract.Presenter) getPresenter()).loadMore();
            }
        });
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The presenter calls this for API errors whose code is neither -100 nor -99. It shows a toast
     * and stops the spinner.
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
     * Relies on showLoading having created loadingDialog first; the presenter always calls
     * showLoading before a search.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * The presenter shows this for API error code -100. The dialog is built once, made
     * non-cancelable and reused.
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
     * The presenter shows this for API error code -99. It is built and reused like the other
     * dialogs.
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
     * Passes through requestData's footer check before asking the presenter to reload from page 1.
     */
    @Override
    public void onRefresh() {
        requestData(true);
    }

    /**
     * Created lazily by showResult over the refresh layout, then reused.
     */
    protected CrossFadeAnimator emptyView;
    /**
     * loadData calls this before each search, including searches started by a new keyword. Only a
     * swipe also turns on the spinner.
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
     * The presenter passes whether its list is non-empty after a page. When the keyword is empty
     * it passes the swipe flag instead, so an empty keyword without a swipe shows the empty view.
     */
    @Override
    public void showResult(boolean hasData) {
        if (!hasData) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(refreshLayout,null);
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
