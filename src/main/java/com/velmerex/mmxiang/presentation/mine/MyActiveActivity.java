/*
 * Lists the user's activities in a pull-to-refresh RecyclerView with a load-more footer. onCreate
 * binds the views, sets up the toolbar and status bar, then calls initView, which wires the
 * refresh and scroll listeners and asks the presenter for a first refresh before subscribeRefresh
 * is called. The presenter supplies the adapter through bindAdapter, then drives the loading
 * dialog, the empty view, the footer states and three centered popups through the View2 callbacks.
 * The footer's state decides whether a pull-to-refresh or a scroll to the end actually reaches the
 * presenter.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.example.zhouwei.library.CustomPopWindow;

/**
 * Desc:我的活动
 **/

public class MyActiveActivity extends BaseActivity implements MyActiveContract.View2, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Package-private so the generated binder can assign these fields; they are null until
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.rc_my_active_content)
    RecyclerView rcMyActiveContent;
    @BindView(R.id.sf_my_active_content)
    SwipeRefreshLayout sfMyActiveContent;
    /**
     * Created the first time a load completes with no data, then reused for later empty results.
     */
    protected CrossFadeAnimator emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Null until bindAdapter runs; refreshData, loadMore and the footer-state callbacks all check
     * for this.
     */
    private LoadMoreView loadMoreView;
    private Dialog progressDialog;
    private Dialog loginExpiredDialog;
    /**
     * Holds only the most recently shown popup; each show call replaces it, and onDestroy
     * dismisses that latest one.
     */
    private CustomPopWindow popWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);
        // Must come before initView, which touches the bound list and refresh layout.
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "我的活动");
        StatusBarHelper.setup(this);
        initView();
        ((MyActiveContract.Presenter) getPresenter()).subscribeRefresh();
    }


    @Override
    public MvpPresenter createPresenter() {
        return createActivePresenter();
    }

    /**
     * A pull calls onRefresh and reaching the list end calls loadMore; both pass through the
     * footer checks below before reaching the presenter.
     */
    private void initView() {
        sfMyActiveContent.setOnRefreshListener(this);
        sfMyActiveContent.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        rcMyActiveContent.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadMore();
            }
        });

        ((MyActiveContract.Presenter) getPresenter()).refresh(false);
    }

    @Override
    public void bindAdapter(MyActiveAdapter adapter) {

        // A fresh layout manager and footer are created on every call, so the presenter is
        // expected to call this once per adapter.
        layoutManager = new LinearLayoutManager(this);
        rcMyActiveContent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcMyActiveContent.setHasFixedSize(true);
        loadMoreView = new LoadMoreView(this);
        // The height is 64dp converted to pixels.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));
        // Retry goes to the presenter directly, skipping the canLoadMore check that a
        // scroll-triggered loadMore applies.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View v) {
                ((MyActiveContract.Presenter) getPresenter()).loadMore();
            }
        });
        // The footer is added before the adapter is attached, so the first layout already includes
        // it.
        adapter.addFooterView(loadMoreView);
        rcMyActiveContent.setAdapter(adapter);
    }

    @Override
    public void showLoading(boolean isFromRefresh) {
        if (progressDialog == null) {
            progressDialog = NavigationHelper.createLoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        if (isFromRefresh)
            sfMyActiveContent.post(new Runnable() {
                @Override
                public void run() {
                    sfMyActiveContent.setRefreshing(true);
                }
            });
    }

    @Override
    public void onLoadComplete(boolean hasData) {
        if (!hasData) {
            if (emptyView == null) {
                emptyView = new CrossFadeAnimator(sfMyActiveContent, null);
            }
            emptyView.show();
        }
        sfMyActiveContent.post(new Runnable() {
            @Override
            public void run() {
                sfMyActiveContent.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    /**
     * A refresh goes ahead before the footer exists, when it can load more, or when it is at the
     * end; in any other footer state the pull is dropped and only the spinner is stopped.
     */
    private void refreshData(boolean isRefresh) {
        if (loadMoreView == null || loadMoreView.canLoadMore() || loadMoreView.isEndState()) {
            ((MyActiveContract.Presenter) getPresenter()).refresh(isRefresh);
        } else {
            sfMyActiveContent.post(new Runnable() {
                @Override
                public void run() {
                    sfMyActiveContent.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Requests another page only when the footer exists and reports it can load; otherwise scroll
     * events are ignored.
     */
    public void loadMore() {
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            ((MyActiveContract.Presenter) getPresenter()).loadMore();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last popup so it does not outlive the activity's window.
        super.onDestroy();
        if (popWindow != null) {
            popWindow.dissmiss();
            popWindow = null;
        }
    }

    public MyActiveContract.Presenter createActivePresenter() {
        return new MyActivePresenter();
    }

    @Override
    public void showApplyFormPopup() {
        View view = View.inflate(this, R.layout.apply_form_check_popwindow, null);
        // The popup is sized from the screen; for example a 1080x1920 display gives 1080*4/5 = 864
        // by 1920*2/3 = 1280 pixels, with integer division rounding down.
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels;
        int popupWidth = winWidth * 4 / 5;
        int popupHeight = winHeight * 2 / 3;
        //利用建造者模式去配置并显示PopupWindow
        popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .enableBackgroundDark(true)
                .size(popupWidth, popupHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //点击关闭 弹窗退出
        FrameLayout popwindowClose = (FrameLayout) view.findViewById(R.id.fl_close_popwindow);
        popwindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses whatever popWindow points to when tapped, which is the latest popup
                // shown; touching outside also closes it.
                popWindow.dissmiss();
            }
        });
    }

    @Override
    public void showGiveUpPopup() {
        // Same sizing and behavior as the apply-form popup, with the give-up layout inflated
        // instead.
        View view = View.inflate(this, R.layout.giveup_competition_popwindow, null);
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels;
        int popupWidth = winWidth * 4 / 5;
        int popupHeight = winHeight * 2 / 3;
        //利用建造者模式去配置并显示PopupWindow
        popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .enableBackgroundDark(true)
                .size(popupWidth, popupHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //点击关闭 弹窗退出
        FrameLayout popwindowClose = (FrameLayout) view.findViewById(R.id.fl_close_popwindow);
        popwindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dissmiss();
            }
        });
    }

    @Override
    public void showSubmitSuccessPopup() {
        // Same sizing and behavior as the other two popups, using the submit-success layout.
        View view = View.inflate(this, R.layout.apply_form_submit_success, null);
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels;
        int popupWidth = winWidth * 4 / 5;
        int popupHeight = winHeight * 2 / 3;
        //利用建造者模式去配置并显示PopupWindow
        popWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .enableBackgroundDark(true)
                .size(popupWidth, popupHeight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //点击关闭 弹窗退出
        FrameLayout popwindowClose = (FrameLayout) view.findViewById(R.id.fl_close_popwindow);
        popwindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dissmiss();
            }
        });


    }

    @Override
    public void showLoadMore() {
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
    public void showNoMore() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    public void showLoadFailed() {
        if (loadMoreView != null) {
            // Sets footer status 2 directly, because there is no named setter for this state among
            // those used here.
            loadMoreView.setStatus(2);
        }
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having created progressDialog first.
        progressDialog.dismiss();
    }

    @Override
    public void showLoginRequired() {
        // Created once by createOtherDeviceLoginDialog, non-cancelable, and shown again on every
        // later call.
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);

            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }
}
