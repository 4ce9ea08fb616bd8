/*
 * Shows one paged list of official videos whose data and adapter are owned by
 * OfficialVideoPresenter, which drives each state change through the view methods here. The first
 * visible pass calls loadVideos(false), which fetches page 1 while the presenter's page is still
 * at its start; a visible hint or a swipe gesture reloads from page 1. The scroll listener asks
 * the presenter for the next page. Each request shows a non-cancelable loading dialog that the
 * presenter dismisses on success or failure, and a reset also shows the pull-to-refresh spinner.
 * The footer shows idle, loading or end state and is attached once the adapter exists.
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

/**
 * Official tab: the same layout and behaviour as the latest videos tab, but backed by
 * OfficialVideoPresenter.
 */
public class OfficialVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OfficialVideoContract.View2 {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created in initViews, so the footer-state methods check it for null in case they run before
     * the view exists.
     */
    private LoadMoreView loadMoreView;
    /**
     * Built on first use by showRefreshing and reused for later requests; hideLoading dismisses it
     * only if it was built.
     */
    private Dialog loadingDialog;


    @Override
    public MvpPresenter createPresenter() {
        // The casts of getPresenter() to OfficialVideoContract.Presenter in this class rely on
        // this returning an OfficialVideoContract.Presenter.
        return newPresenter();
    }

    public OfficialVideoContract.Presenter newPresenter() {
        return new OfficialVideoPresenter();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend_video);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_recommend_video);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Fixed size tells RecyclerView that adapter changes do not change the list's own size, so
        // it can skip resizing itself on each notify.
        recyclerView.setHasFixedSize(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        // Paging is left to the presenter, which ignores loadMore unless the last page it received
        // reported more pages.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                ((OfficialVideoContract.Presenter)getPresenter()).loadMore();
            }
        });

        loadMoreView = new LoadMoreView(getActivity());
        // 64dp is converted to pixels for the current screen density before it sizes the footer.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 64.0F));
        loadMoreView.setLayoutParams(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void showVideos(RecommendVideoAdapter adapter) {
        // The footer is added before the adapter is set; the presenter calls this only when it
        // first builds the adapter, so the footer is attached once.
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(String msg, boolean isRefresh) {
        // Only the spinner is stopped here; the presenter dismisses the loading dialog through its
        // own hideLoading call. Posting runs the change from the view's message queue.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void loadOnVisible(boolean isCreate) {
        // Inside VideoTabFragment the tab is shown and hidden by fragment transactions, so no
        // visible hint arrives there; the first visible pass of the view loads the list.
        super.loadOnVisible(isCreate);
        // Passes with isCreate false load nothing here.
        if (isCreate) {
            ((OfficialVideoContract.Presenter)getPresenter()).loadVideos(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible it reloads from page 1, so pages already shown are
        // not appended again.
        if(isVisibleToUser){
            ((OfficialVideoContract.Presenter)getPresenter()).loadVideos(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_recommend_video;
    }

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

    @Override
    public void showLoadingMore() {
        // Switches the footer to its loading state while the next page is fetched.
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showRefreshing(boolean isResetList) {
        // Only a reset shows the swipe spinner; appended pages rely on the footer and the dialog.
        if (isResetList) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        // The dialog is built lazily, once, with the activity as context and is not cancelable, so
        // back presses and outside taps cannot close it before the presenter calls hideLoading.
        if(loadingDialog == null){
            loadingDialog = NavigationHelper.createLoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideRefreshing(boolean isResetList) {
        // The spinner is stopped for both reset and appended loads; stopping a spinner that is not
        // running leaves it stopped.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Swipe gesture: requests page 1, and the presenter clears the list once that page arrives.
     */
    @Override
    public void onRefresh() {
        ((OfficialVideoContract.Presenter)getPresenter()).loadVideos(true);
    }
}
