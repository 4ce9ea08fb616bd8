/*
 * Shows a news item's comments in a refreshable, paged list and sends new comments or replies from
 * a bottom input box. onCreate asks NewsCommentPresenter for the first page, a swipe refresh
 * reloads with the refresh flag, and the scroll listener's onLoadMore asks for more pages unless
 * noMore is set. The presenter calls back through setAdapter, showReplyTo, onCommentSent,
 * showNoMore and the loading and login hooks. replyTarget decides whether a send is a reply, and
 * noMore decides whether more pages are requested.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.LoadMoreListener;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * 资讯评论列表：下拉刷新、上拉加载，底部输入框发表评论或回复所选评论。
 */
public class NewsCommentListActivity extends BaseActivity implements NewsCommentContract.CommentView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private long newsId;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText etComment;
    private TextView tvEmpty;
    private Dialog otherDeviceDialog;
    private Dialog loginDialog;
    /**
     * The comment being replied to; null means a new top-level comment.
     */
    private NewsCommentList.DataBean replyTarget;
    /**
     * Set by showNoMore to stop load-more requests. It is cleared by onRefresh and by
     * setLoadingMore(true).
     */
    private boolean noMore;

    /**
     * Stores the news id under "id", the key onCreate reads; when the extra is absent, the id is
     * 0.
     */
    public static Intent newIntent(Context context, long newsId) {
        Intent intent = new Intent(context, NewsCommentListActivity.class);
        intent.putExtra("id", newsId);
        return intent;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new NewsCommentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment_list);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "评论");
        StatusBarHelper.setup(this);
        newsId = getIntent().getLongExtra("id", 0);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_news_comment);
        recyclerView = (RecyclerView) findViewById(R.id.rv_news_comment);
        etComment = (EditText) findViewById(R.id.et_news_comment);
        tvEmpty = (TextView) findViewById(R.id.tv_news_comment_empty);
        findViewById(R.id.tv_news_comment_send).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view) {
                // Checking the flag here keeps the presenter from being asked for pages after the
                // last one was reported.
                if (!noMore) {
                    ((NewsCommentContract.CommentPresenter) getPresenter()).loadMore();
                }
            }
        });
        // 首次加载第一页
        ((NewsCommentContract.CommentPresenter) getPresenter()).loadComments(false, newsId);
    }

    @Override
    public void onRefresh() {
        // The flag is cleared before reloading, so a refreshed list can page again.
        noMore = false;
        ((NewsCommentContract.CommentPresenter) getPresenter()).loadComments(true, newsId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_news_comment_send) {
            // Guests get the login dialog, built once and reused, before the input is even read.
            if (!UserManager.getInstance().isLoggedIn()) {
                if (loginDialog == null) {
                    loginDialog = NavigationHelper.createTouristLoginDialog(this);
                }
                loginDialog.show();
                return;
            }
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort("请输入评论内容");
                return;
            }
            // A selected comment turns the send into a reply, and it stays selected until
            // onCommentSent clears it.
            if (replyTarget != null) {
                ((NewsCommentContract.CommentPresenter) getPresenter()).replyToComment(newsId, content, replyTarget);
            } else {
                ((NewsCommentContract.CommentPresenter) getPresenter()).postComment(newsId, content);
            }
        }
    }

    @Override
    public void setAdapter(final NewsCommentAdapter adapter) {
        recyclerView.setAdapter(adapter);
        // The empty text is set here for the initial items and updated later by the observer.
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // 评论增删后更新“暂无评论”提示
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only whole-data changes reported through onChanged update the empty text; item-range
            // notifications do not reach this override.
            @Override
            public void onChanged() {
                tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showReplyTo(NewsCommentList.DataBean comment) {
        // 回复某条评论
        replyTarget = comment;
        // Reads the nickname of the comment's user, so the comment must carry a user.
        etComment.setHint("回复" + comment.getUser().getNick_name() + ":");
        etComment.requestFocus();
    }

    @Override
    public void setRefreshing(final boolean flag) {
        // post runs the change on a later pass of the UI loop, so it also takes effect when called
        // before the layout is ready.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(flag);
            }
        });
    }

    @Override
    public void setLoadingMore(boolean refresh) {
        // Only a refresh re-enables paging; starting a load-more leaves noMore unchanged.
        if (refresh) {
            noMore = false;
        }
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showOtherDeviceLogin() {
        // Built once, cannot be cancelled, and is reused on every later token failure.
        if (otherDeviceDialog == null) {
            otherDeviceDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            otherDeviceDialog.setCancelable(false);
        }
        otherDeviceDialog.show();
    }

    @Override
    public void showEmpty() {
        // Only shows the empty text; the list itself is left as it is.
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMore() {
        noMore = true;
    }

    @Override
    public void onCommentSent() {
        // After a send, the box returns to writing a top-level comment, with its text cleared and
        // the default hint restored.
        replyTarget = null;
        etComment.setText("");
        etComment.setHint("写评论...");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when the service
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
    }
}
