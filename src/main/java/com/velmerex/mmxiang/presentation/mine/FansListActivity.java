/*
 * Shows a pull-to-refresh, paged list of the user's fans with follow and unfollow buttons, driven
 * by a FansContract presenter. onCreate binds the views, sets up the toolbar and status bar, and
 * runs initViews to attach the layout manager and listeners. It then asks the presenter for data
 * with loadData(false). The presenter reports back through View2 callbacks that set the adapter,
 * toggle the swipe spinner and change the footer state. Pull-to-refresh and scrolling to the end
 * both call the presenter directly.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.FansListInfo;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class FansListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        FansContract.View2 {

    @BindView(R.id.rv_fans_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_fans_list)
    SwipeRefreshLayout swipeRefreshLayout;

    private LoadMoreView loadMoreView;
    private Dialog loginExpiredDialog;

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Every scroll-to-end trigger goes straight to the presenter's loadMore, without checking
        // the footer state.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                ((FansContract.Presenter) getPresenter()).loadMore();
            }
        });

        loadMoreView = new LoadMoreView(this);
        // The footer is full width and 64dp tall, converted to pixels. The showLoadingMore,
        // showLoadMoreComplete and showNoMore callbacks switch its state.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is fetched from the adapter by position and cast, so the adapter
                // must hold FansListInfo.DataBean items.
                FansListInfo.DataBean dataBean = (FansListInfo.DataBean)adapter.getItem(position);
                if(view.getId() == R.id.tv_add_attention){
                    // State 1 triggers attentionUser and state 2 triggers cancelAttention, both
                    // with the fan's user id. Any other state makes the tap do nothing.
                    if(dataBean.getState() == 1){
                        ((FansContract.Presenter) getPresenter()).attentionUser(dataBean.getUser_id());
                    }else if(dataBean.getState() == 2){
                        ((FansContract.Presenter) getPresenter()).cancelAttention(dataBean.getUser_id());
                    }
                }
                // This is checked separately from the follow button, so a view id that matches
                // neither check does nothing.
                if(view.getId() == R.id.iv_fans_avatar){
                    NavigationHelper.startMyShow(FansListActivity.this,dataBean.getUser_id());
                }
            }
        });


    }

    @Override
    public void showAdapter(FansAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError(String error, boolean isFromRefresh) {
        // The error text and the flag are not shown. Only the spinner is stopped, so the list is
        // usable again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showRefresh(boolean isFromRefresh) {
        // Only calls with isFromRefresh true show the spinner. The start is posted so it runs
        // later on the UI thread.
        if (isFromRefresh) {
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
        // Posted like the start in showRefresh, so it is queued after that start and the spinner
        // ends up stopped.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        return newFansPresenter();
    }

    /**
     * A pull calls loadData(true), while onCreate uses loadData(false).
     */
    @Override
    public void onRefresh() {
        ((FansContract.Presenter) getPresenter()).loadData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "粉丝列表");
        StatusBarHelper.setup(this);
        initViews();

        ((FansContract.Presenter) getPresenter()).loadData(false);
    }

    public FansContract.Presenter newFansPresenter() {
        return new FansPresenter();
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

    /**
     * The loginExpiredDialog field holds the other-device-login dialog. It is built once and reused.
     */
    @Override
    public void showLoginRequired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    @Override
    public void showNoMore() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }
}
