/*
 * Shows recommended videos in a vertical list with pull-to-refresh and a footer that fetches
 * further pages when the list is scrolled to its end. The fragment forwards gestures to the
 * presenter from createPresenter: the first visible load, a swipe and reaching the list end become
 * loadVideos(false), loadVideos(true) and loadMore. The presenter calls back through the View2
 * methods to attach its adapter, to move the footer between idle, loading and end states, and to
 * show or hide the spinner and the blocking loading dialog. initViews runs from onViewCreated and
 * builds the footer that showVideos later attaches.
 */
package com.velmerex.mmxiang.presentation.video;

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
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class RecommendVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecommendVideoContract.View2 {
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreView;

    private SwipeRefreshLayout refreshLayout;
    private Dialog loadingDialog;

    /**
     * Connects the list, the refresh spinner and the scroll listener to the presenter and builds
     * the footer once. showVideos later adds this same footer to whichever adapter the presenter
     * supplies.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend_video);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_recommend_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view) {
                ((RecommendVideoContract.Presenter) getPresenter()).loadMore();
            }
        });

        loadMoreView = new LoadMoreView(getActivity());
        // The footer is 64 dp tall, converted to pixels for the current screen density.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F)));
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter returns this, and the fragment casts getPresenter() back to
     * RecommendVideoContract.Presenter wherever it calls the presenter.
     */
    public RecommendVideoContract.Presenter newPresenter() {
        return new RecommendVideoPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void loadOnVisible(boolean isCreate) {
        super.loadOnVisible(isCreate);
        // Only the first visible call, with isCreate true, starts a load, and it is a plain load
        // rather than a refresh.
        if (isCreate) {
            ((RecommendVideoContract.Presenter) getPresenter()).loadVideos(false);
        }
    }

    /**
     * The presenter calls this only when it first builds its adapter, so the footer is added once.
     * Later pages only notify that adapter.
     */
    @Override
    public void showVideos(RecommendVideoAdapter adapter) {
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The message is ignored here; only the spinner is stopped, posted to the refresh layout's
     * queue.
     */
    @Override
    public void showError(String msg, boolean pullToRefresh) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_recommend_video;
    }

    /**
     * Called after a page that has more behind it, which puts the footer back to idle.
     */
    @Override
    public void showLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    @Override
    public void showNoMoreData() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    /**
     * Switches the footer into its loading state while the next page is requested.
     */
    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    /**
     * Does nothing while no dialog has been created yet.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        ((RecommendVideoContract.Presenter) getPresenter()).loadVideos(true);
    }

    /**
     * Every load shows the modal dialog, but only a swipe also turns on the spinner. The dialog is
     * created on first use, cannot be cancelled, and is reused for later loads.
     */
    @Override
    public void showRefreshing(boolean pullToRefresh) {
        if (pullToRefresh) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideRefreshing(boolean pullToRefresh) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }
}
