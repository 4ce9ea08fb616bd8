/*
 * Lists the users the signed-in user follows, with pull-to-refresh and paging at the bottom.
 * onCreate sets up the views and asks the presenter for the first page. The presenter hands over
 * its adapter through setAdapter, which attaches the load-more footer, and then drives the spinner
 * and footer through the view methods below. Pull-to-refresh reloads from the first page, reaching
 * the end of the list asks for the next one, and taps on a row's follow label or avatar go to the
 * presenter or open that user's page.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.AttentionListInfo;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.ui.widget.LoadMoreView;
import com.velmerex.mmxiang.util.DensityUtil;

/**
 * 关注列表：the users the signed-in user follows. Each row's follow label cancels the follow, and
 * the avatar opens that user's page. Twin of {@link FansListActivity}.
 */
public class AttentionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AttentionContract.View2 {

    /**
     * Package-private; assigned in initViews.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initViews before any load starts, so setAdapter can add it as the footer; the
     * footer methods skip their call while it is still null.
     */
    private LoadMoreView loadMoreView;
    private Dialog loginExpiredDialog;

    private void initViews() {
        // This screen reuses the fans-list layout and its ids.
        recyclerView = (RecyclerView) findViewById(R.id.rv_fans_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_fans_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Vertical list; setHasFixedSize tells RecyclerView that item changes do not change the
        // list view's own size.
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Each time LoadMoreListener reports the end reached, the presenter is asked for the next
        // page.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                ((AttentionContract.Presenter) getPresenter()).loadMore();
            }
        });

        loadMoreView = new LoadMoreView(this);
        // The footer is full width and 64 dp tall, converted to pixels for this screen's density.
        loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DensityUtil.dpToPx(this, 64.0F)));

        // Child clicks are caught by a touch listener on the list rather than set in the adapter;
        // both branches use the target user's id from the tapped row.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AttentionListInfo.DataBean dataBean = (AttentionListInfo.DataBean) adapter.getItem(position);
                // The label reads "已关注" or "互相关注"; a tap cancels the follow.
                if (view.getId() == R.id.tv_add_attention) {
                    ((AttentionContract.Presenter) getPresenter()).cancelAttention(dataBean.getTarget().getId());
                }
                // The avatar opens the followed user's own page.
                if (view.getId() == R.id.iv_fans_avatar) {
                    NavigationHelper.startMyShow(AttentionListActivity.this, dataBean.getTarget().getId());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "关注列表");
        StatusBarHelper.setup(this);
        // Views must exist before the first load, since the presenter calls back into them.
        initViews();

        ((AttentionContract.Presenter) getPresenter()).loadAttentionList(true);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new AttentionListPresenter();
    }

    /**
     * Pull-to-refresh starts over from the first page.
     */
    @Override
    public void onRefresh() {
        ((AttentionContract.Presenter) getPresenter()).loadAttentionList(true);
    }

    @Override
    public void setAdapter(AttentionListAdapter adapter) {
        // The footer is added before the adapter goes on the list, so it sits below the rows from
        // the first layout.
        adapter.addFooterView(loadMoreView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The spinner is turned on only for loads from the first page.
     */
    @Override
    public void showLoading(boolean isFirstPage) {
        // Later pages leave the spinner alone; posting runs the change on the UI thread once the
        // view is attached.
        if (isFirstPage) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void stopRefreshing(boolean isFirstPage) {
        // Stops the spinner whatever isFirstPage says.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showError(String message, boolean isFirstPage) {
        // The message is shown and the spinner stopped; the footer state is left to the presenter.
        showMessage(message);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void enableLoadMore() {
        if (loadMoreView != null) {
            // Idle footer: more pages may load.
            loadMoreView.setIdle();
        }
    }

    @Override
    public void showLoadMoreProgress() {
        if (loadMoreView != null) {
            // Footer shows its loading state while the next page is fetched.
            loadMoreView.setLoading();
        }
    }

    @Override
    public void showNoMoreData() {
        if (loadMoreView != null) {
            // Footer shows its end state: there are no more pages.
            loadMoreView.setEndState();
        }
    }

    /**
     * The other-device-login dialog, built once and reused.
     */
    @Override
    public void showLoginRequired() {
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            // Non-cancelable, so back or an outside tap cannot close it.
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }
}
