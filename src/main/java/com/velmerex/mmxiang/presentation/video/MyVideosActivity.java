/*
 * Shows the user's videos in a three-column grid, with pull-to-refresh and a footer that pages in
 * more. onCreate binds the views and sets up the toolbar and status bar, then initViews wires the
 * refresh and scroll listeners and asks the presenter for the first load. The presenter comes from
 * getPresenter, cast to MyVideosContract.Presenter, and answers through the View2 callbacks.
 * showAdapter installs the grid and footer, the footer methods move it between loading, idle and
 * end, and showError and setLoadMoreEnabled stop the spinner. Playing video is released on pause,
 * and the back key goes to the player first.
 */
package com.velmerex.mmxiang.presentation.video;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MyVideosActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyVideosContract.View2 {
    @BindView(R.id.rc_my_video_content)
    RecyclerView rcMyVideoContent;
    @BindView(R.id.sf_my_video_content)
    SwipeRefreshLayout sfMyVideoContent;
    /**
     * Stays null until showAdapter runs. Each footer method checks for null, so presenter
     * callbacks that arrive before the adapter is set change nothing.
     */
    private LoadMoreView loadMoreView;
    /**
     * Built on the first call to setLoadMoreEnabled(false), over the refresh layout, and then
     * reused.
     */
    protected CrossFadeAnimator emptyView;
    /**
     * Both dialogs are created on first show, made non-cancelable and reused. They are closed only
     * by the code that dismisses them.
     */
    private Dialog loadingDialog;
    private Dialog loginRequiredDialog;

    /**
     * A refresh reaches the presenter unless the footer shows a page loading; then the spinner is
     * just stopped.
     */
    private void loadVideos(boolean pullToRefresh) {
        // With no footer yet, as on a pull before showAdapter, the refresh always reaches the
        // presenter.
        if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
            MyVideosContract.Presenter presenter = (MyVideosContract.Presenter) getPresenter();
            presenter.loadData(pullToRefresh);
        } else {
            // setRefreshing is posted to the layout's message queue, so it runs on the main thread
            // after the current refresh callback has returned.
            sfMyVideoContent.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            sfMyVideoContent.setRefreshing(false);
                        }
                    }
            );
        }
    }

    private void initViews() {
        sfMyVideoContent.setOnRefreshListener(this);
        sfMyVideoContent.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorAccent)
        );
        // Scroll-triggered requests go through loadMore's footer check, not straight to the
        // presenter.
        rcMyVideoContent.addOnScrollListener(new LoadMoreListener() {

            @Override
            public void onLoadMore(RecyclerView recycler) {
                loadMore();
            }

        });
        // The first load passes pullToRefresh false, so showLoading shows only the dialog and does
        // not start the spinner.
        MyVideosContract.Presenter presenter = (MyVideosContract.Presenter) getPresenter();
        presenter.loadData(false);
    }

    @Override
    public void showAdapter(MyVideosAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        rcMyVideoContent.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not change its own size.
        rcMyVideoContent.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(this);
        // Height is 64dp converted to pixels for this screen's density.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64)));
        // The retry tap bypasses the footer check in loadMore and always asks the presenter for
        // the next page.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                MyVideosContract.Presenter presenter = (MyVideosContract.Presenter) getPresenter();
                presenter.loadMore();
            }
        });
        // The footer is attached to the adapter before the adapter is handed to the RecyclerView,
        // so the first layout already includes it.
        adapter.addFooterView(loadMoreView);
        rcMyVideoContent.setAdapter(adapter);
    }

    @Override
    public void showLoadMoreEnd() {
        if (loadMoreView != null)
            loadMoreView.setEndState();
    }

    @Override
    public void hideLoading() {
        // Assumes showLoading already created the loading dialog; called before it,
        // loadingDialog is null.
        loadingDialog.dismiss();
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null)
            loadMoreView.setLoading();
    }

    @Override
    public void showLoadMore() {
        if (loadMoreView != null)
            loadMoreView.setIdle();
    }

    /**
     * Code -100 (logged in on another device) opens the dialog built by
     * createOtherDeviceLoginDialog, created once, made non-cancelable, then reused.
     */
    @Override
    public void showLoginRequired() {
        if (loginRequiredDialog == null) {
            loginRequiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginRequiredDialog.setCancelable(false);
        }
        loginRequiredDialog.show();
    }

    @Override
    public void showError(String errorMsg, boolean pullToRefresh) {
        ToastUtil.showShort(errorMsg);
        sfMyVideoContent.post(
                new Runnable() {
                    @Override
                    public void run() {
                        sfMyVideoContent.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // Only a pull starts the spinner; showError and setLoadMoreEnabled stop it again.
        if (pullToRefresh)
            sfMyVideoContent.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            sfMyVideoContent.setRefreshing(true);
                        }
                    }
            );
    }

    @Override
    public void setLoadMoreEnabled(boolean isLoadMore) {
        // false means paging is off: the empty view over the refresh layout is shown, created only
        // once.
        if (!isLoadMore) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(sfMyVideoContent, null);
            }
            emptyView.show();
        }
        // The spinner is stopped in both cases.
        sfMyVideoContent.post(
                new Runnable() {
                    @Override
                    public void run() {
                        sfMyVideoContent.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        loadVideos(true);
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player has handled the press itself. Only
        // otherwise does the activity handle back.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        // Binding must come after setContentView and before initViews, which uses the bound fields
        // at once.
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "我的视频");
        StatusBarHelper.setup(this);
        initViews();
    }


    /**
     * Scroll-triggered paging reaches the presenter while the footer is idle or in its error state.
     */
    public void loadMore() {
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            MyVideosContract.Presenter presenter = (MyVideosContract.Presenter) getPresenter();
            presenter.loadMore();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Any playing video is stopped whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public MyVideosContract.Presenter createPresenter() {
        // getPresenter results are cast to MyVideosContract.Presenter throughout, so this must
        // return that type.
        return new PersonalVideoPresenter();
    }


}
