/*
 * Full list of stars in a three-column grid with pull-to-refresh and load-more paging. onCreate
 * binds views, sets up the grid, footer and listeners, and then asks MengStarListPresenter for the
 * first page. The presenter answers through the MengStarView methods. They set the adapter once,
 * toggle the refresh spinner and switch the footer between loading, idle and end states. Pulling
 * down reloads from page 1, and scrolling to the end asks the presenter for the next page.
 */
package com.velmerex.mmxiang.presentation.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

public class MengStarActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MengStarContract.MengStarView {


    @BindView(R.id.rv_meng_star_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_meng_star_list)
    SwipeRefreshLayout swipeRefreshLayout;

    private LoadMoreView loadMoreView;

    private void initViews() {
        // Three columns per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Scrolling near the end calls loadMore. The presenter ignores it once it knows no more
        // pages remain.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView v) {
                ((MengStarContract.MengStarPresenter) getPresenter()).loadMore();
            }
        });
        // The footer is built here, before any adapter exists, so setAdapter can always attach it.
        // Its height is 64dp converted to pixels.
        loadMoreView = new LoadMoreView(this);
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(this, 64.0F)));
    }


    public MengStarContract.MengStarPresenter createPresenter() {
        return new MengStarListPresenter();
    }

    @Override
    public void setAdapter(MengStarAdapter adapter) {
        // The footer is added before the adapter is attached to the list.
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadError(String msg, final boolean isRefresh) {
        // setRefreshing is posted to the layout's queue, so it runs after pending layout work
        // rather than during the callback.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void showLoading(boolean pullToRefresh) {
        // The spinner appears only for a user pull. The first load and load-more requests show no
        // spinner.
        if (pullToRefresh) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    public MvpPresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    public void onRefresh() {
        ((MengStarContract.MengStarPresenter) getPresenter()).loadData(true);
    }

    @Override
    public void showLoadMore() {
        // The null checks cover calls that arrive before initViews has created the footer.
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }


    @Override
    public void showLoadEnd() {
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meng_star);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "萌星专区");
        initViews();
        ((MengStarContract.MengStarPresenter) getPresenter()).loadData(false);
    }

    @Override
    public void hideLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }
}
