/*
 * Shows a paged, pull-to-refresh news list and drives the NewsContract presenter made by
 * createPresenter. onCreate binds the views, sets up the toolbar and status bar, then runs
 * initViews. initViews wires the refresh, retry and scroll listeners, attaches a LoadMoreView
 * footer and asks for the first load. The presenter reports back through the NewsContractView
 * callbacks, which switch the swipe spinner, the error view, the list's fade-in and the footer
 * state. Once showNoMore puts the footer in its end state, scrolling loads nothing more. The
 * options menu opens a sort popup whose two choices change the presenter's order and reload.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.animation.CrossFadeAnimator;
import com.velmerex.mmxiang.ui.widget.LoadErrorViewNews;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;
import com.velmerex.mmxiang.util.DisplayUtils;
import com.velmerex.mmxiang.util.ToastUtil;

public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NewsContract.NewsContractView, LoadErrorViewNews.OnRetryListener {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.rv_news_list_content)
    RecyclerView mRvNewsListContent;
    @BindView(R.id.news_list_swiperefreshlayout)
    SwipeRefreshLayout mNewsListSwiperefreshlayout;
    @BindView(R.id.news_list_load_error_view)
    LoadErrorViewNews mNewsListLoadErrorView;

    /**
     * Added as the adapter's footer in showAdapter. Its end state gates loadMoreIfNeeded and
     * loadNews, and the callbacks null-check it in case they run before initViews.
     */
    protected LoadMoreView loadMoreView;
    /**
     * Created on the first showContent that is not a refresh, then reused.
     */
    protected CrossFadeAnimator contentFadeIn;
    /**
     * Replaced each time showSortPopup runs; onClick dismisses whichever popup was shown last.
     */
    private PopupWindow sortPopupWindow;
    private MenuItem sortMenuItem;

    /**
     * A new popup is built every time. The transparent background with outside-touchable set lets
     * a tap outside close it, and the negative offset raises it by the status bar height relative
     * to the anchor.
     */
    private void showSortPopup(View parent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.sort_popwindow, null);
        bindSortOptions(contentView);
        sortPopupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setTouchable(true);
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.showAsDropDown(parent, 0, -DisplayUtils.getStatusBarHeight(this));
    }

    private void bindSortOptions(View parent) {
        TextView sortByHot = (TextView) parent.findViewById(R.id.sort_by_hot);
        TextView sortByTime = (TextView) parent.findViewById(R.id.sort_by_time);
        sortByHot.setOnClickListener(this);
        sortByTime.setOnClickListener(this);
    }

    /**
     * Returns true only for action_news_list, so other items, such as the toolbar's back action,
     * reach super.
     */
    private boolean handleMenuAction(int id) {
        View anchorView = findViewById(R.id.action_news_list);
        switch (id) {
            case R.id.action_news_list:
                showSortPopup(anchorView);
                return true;
            default:
                return false;

        }
    }

    /**
     * Ends by calling refresh(false) on the presenter, so the first load counts as a non-refresh:
     * failure shows the full error view and success fades the list in.
     */
    private void initViews() {
        mNewsListLoadErrorView.setOnRetryListener(this);
        mNewsListSwiperefreshlayout.setOnRefreshListener(this);
        mNewsListSwiperefreshlayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mRvNewsListContent.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                loadMoreIfNeeded();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvNewsListContent.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvNewsListContent.setHasFixedSize(true);

        loadMoreView = new LoadMoreView(this);
        // Full width, 64dp high, converted to pixels.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));
        // Calls loadMore directly, without the end-state check that loadMoreIfNeeded makes.
        loadMoreView.setOnLoadMoreRetryListener(new LoadMoreView.OnLoadMoreRetryListener() {
            @Override
            public void onRetry(View view) {
                ((NewsContract.NewsContractPresenter) getPresenter()).loadMore();
            }
        });
        ((NewsContract.NewsContractPresenter) getPresenter()).refresh(false);
    }

    @Override
    public void showAdapter(NewsListAdapter adapter) {
        // Added before the adapter is attached, so the footer is the last row from the first
        // layout.
        adapter.addFooterView(loadMoreView);
        mRvNewsListContent.setAdapter(adapter);
    }

    @Override
    public void showError(String msg, boolean refresh) {
        // A failed pull-to-refresh only shows a toast and keeps the rows already loaded; any other
        // failed load replaces the list with the error view.
        if (!refresh) {
            mNewsListLoadErrorView.showError();
        } else {
            ToastUtil.showShort(msg);
        }
        // The spinner is stopped through post so the change runs on the UI thread after pending
        // work.
        mNewsListSwiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mNewsListSwiperefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setRefreshing(final boolean isRefresh) {
        // Every call hides the error view, but only true starts the spinner; showContent or
        // showError stop it.
        mNewsListLoadErrorView.hideAll();
        if (isRefresh) {
            mNewsListSwiperefreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    mNewsListSwiperefreshlayout.setRefreshing(true);
                }
            });
        }
    }


    @Override
    public void showContent(boolean refresh) {
        // Unless the load was a pull-to-refresh, the error view is hidden and the list fades in.
        // The CrossFadeAnimator is created only once and then reused.
        if (!refresh) {
            mNewsListLoadErrorView.hideAll();
            if (contentFadeIn == null) {
                contentFadeIn = new CrossFadeAnimator(mNewsListSwiperefreshlayout, null);
            }
            contentFadeIn.show();
        }

        mNewsListSwiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                mNewsListSwiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * Used by the error view's retry with false. When the footer is in its end state and its
     * status is not 1, it only stops the spinner and sends no request; otherwise it asks the
     * presenter for refresh(isRefresh).
     */
    protected void loadNews(boolean isRefresh) {
        if (loadMoreView != null && loadMoreView.isEndState() && loadMoreView.getStatus() != 1) {
            mNewsListSwiperefreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    mNewsListSwiperefreshlayout.setRefreshing(false);
                }
            });
        } else {
            ((NewsContract.NewsContractPresenter) getPresenter()).refresh(isRefresh);
        }
    }

    /**
     * The casts to NewsContractPresenter elsewhere hold because createPresenter always returns a
     * NewsListPresenter.
     */
    public MvpPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Passes true, so a failure only shows a toast and the loaded rows stay.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        ((NewsContract.NewsContractPresenter) getPresenter()).refresh(true);
    }

    public NewsContract.NewsContractPresenter createPresenter() {
        return new NewsListPresenter();
    }

    @Override
    public void showLoadingMore() {
        if (loadMoreView != null) {
            loadMoreView.setLoading();
        }
    }

    /**
     * The order is set before the reload, so refresh(false) uses the new order. Because it is not
     * a pull refresh, a failure replaces the list with the error view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_by_time:
                ((NewsContract.NewsContractPresenter) getPresenter()).setOrder("published_at");
                sortPopupWindow.dismiss();
                ((NewsContract.NewsContractPresenter) getPresenter()).refresh(false);
                break;
            case R.id.sort_by_hot:
                ((NewsContract.NewsContractPresenter) getPresenter()).setOrder("views");
                sortPopupWindow.dismiss();
                ((NewsContract.NewsContractPresenter) getPresenter()).refresh(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, getString(R.string.news_list));
        StatusBarHelper.setup(this);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleMenuAction(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        sortMenuItem = menu.findItem(R.id.action_news_list);
        sortMenuItem.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRetry(View view) {
        loadNews(false);
    }

    @Override
    public void showNoMore() {
        // From here on, loadMoreIfNeeded sends no more requests.
        if (loadMoreView != null) {
            loadMoreView.setEndState();
        }
    }

    @Override
    public void finishLoad() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    protected void loadMoreIfNeeded() {
        if (loadMoreView != null && !loadMoreView.isEndState()) {
            //上拉加载更多.
            ((NewsContract.NewsContractPresenter) getPresenter()).loadMore();
        }
    }
}
