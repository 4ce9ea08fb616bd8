/*
 * Drives a paged comment list for one news item. loadComments and loadMore go through
 * requestComments, which fetches page pageNum, adds the rows to the shared comments list and then
 * moves pageNum on to the next page. Posting, replying and deleting each send one request, and on
 * success reload from page 1 so the change shows up. The adapter is built on the first successful
 * page and handed to the view. Later pages only refresh it, and its row buttons lead back into
 * reply, copy, delete and report actions. detachView drops the adapter and the list.
 */
package com.velmerex.mmxiang.presentation.home.news;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.NewsCommentList.DataBean;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 新闻评论
 */

public class NewsCommentPresenter extends RxPresenter<NewsCommentContract.CommentView> implements
        NewsCommentContract.CommentPresenter {
    /**
     * The same list object is handed to the adapter, so adding rows here and then calling refresh
     * is how new comments reach the screen.
     */
    private List<DataBean> comments = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1. It is reset to 1 on a refresh request and goes up by one
     * after each successful page.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Taken from the last response's page info. It starts at 1, so loadMore can fetch page 1
     * before any response has arrived.
     */
    private int totalPages = 1;
    /**
     * Created on the first successful page and reused for every later page; detachView sets it
     * back to null.
     */
    private NewsCommentAdapter commentAdapter;
    /**
     * Stored by loadComments so that loadMore and deleteComment, which take no id, ask for the
     * same news item.
     */
    private long newsId;

    @Override
    public void detachView() {
        super.detachView();
        // Releases the adapter and the list it shares with the view once the view has gone.
        commentAdapter = null;
        comments = null;

    }

    @Override
    public void setPage(int page) {
        // Sets the next page to fetch. A later request with refresh true still resets it to 1.
        pageNum = page;
    }

    @Override
    public void postComment(final long newsId, String content) {
        // The comment is sent under the id of the user UserManager holds as current.
        final long userId = UserManager.getInstance().getUserId();
        addSubscription(DataApi.createNewsComment(new CreateReplyCommentBody(userId, newsId, content))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // Reloads from page 1 so the new comment appears. The refresh flag makes
                        // requestComments reset pageNum before it asks.
                        requestComments(true, newsId);
                        getView().onCommentSent();
                        ToastUtil.showShort("评论成功");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        // Errors reach the user only while a view is attached; the log line above
                        // runs either way.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                // Code -100 shows the other-device login dialog. Other API
                                // errors toast the server message; non-API errors show the generic
                                // network message.
                                if (((APIException) e).getCode() == -100) {
                                    getView().showOtherDeviceLogin();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }
                }));
    }

    @Override
    public void replyToComment(final long newsId, String content, DataBean dataBean) {
        long userId = UserManager.getInstance().getUserId();
        // The id of the comment being answered goes into the body next to the news id, through the
        // CreateReplyCommentBody constructor that takes a reply target.
        int replyToId = dataBean.getId();
        addSubscription(DataApi.replyNewsComment(new CreateReplyCommentBody(userId, newsId, replyToId, content))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        // Same reload as after posting: page 1 again, so the reply shows in the
                        // list.
                        requestComments(true, newsId);
                        getView().onCommentSent();
                        ToastUtil.showShort("回复成功");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (isViewAttached()) {
                            // The loading indicator is hidden before the error is routed the same
                            // way as in postComment.
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showOtherDeviceLogin();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadComments(boolean refresh, final long newsId) {
        if (isViewAttached()) {
            // The flag is passed straight to the view, so a call with false turns the refreshing
            // indicator off.
            getView().setRefreshing(refresh);
        }
        // The request goes out before newsId is stored, which is why requestComments takes the id
        // as an argument and does not read the field.
        requestComments(refresh, newsId);
        getView().setLoadingMore(refresh);
        // Kept for loadMore and deleteComment, which ask for this same item later.
        this.newsId = newsId;
    }

    @Override
    public void loadMore() {
        // pageNum already points at the next page. With totalPages 3, pages 1 to 3 are fetched,
        // and pageNum 4 tells the view no more pages remain.
        if (pageNum <= totalPages) {
            requestComments(false, newsId);
        } else if (pageNum > totalPages) {
            getView().showNoMore();
        }
    }

    /**
     * Reached from the adapter's delete button. It sends the current user's id with the comment id
     * and, on success, reloads page 1 of the stored newsId.
     */
    private void deleteComment(final DataBean dataBean) {
        addSubscription(DataApi.deleteNewsComment(UserManager.getInstance().getUserId(), dataBean.getId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onNext(HttpResult httpResult) {
                        requestComments(true, newsId);
                        ToastUtil.showShort("删除成功");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showOtherDeviceLogin();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }
                }));

    }

    private void requestComments(boolean refresh, final long newsId) {
        if (refresh) {
            // A refresh always starts again at page 1, so the handler below clears the list before
            // adding rows.
            pageNum = 1;
        }
        // Registered under one tag, so a new request cancels one still pending and the handler's
        // pageNum is the page that was asked for.
        addSubscription(DataApi.getNewsComments(newsId, pageNum, pageSize,
                UserManager.getInstance().getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsCommentList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showOtherDeviceLogin();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(NewsCommentList newsCommentList) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }

                        List<DataBean> newsComments = newsCommentList
                                .getData();
                        // pageNum is still the page just fetched here, because nextPage runs only
                        // at the end of this handler. Page 1 replaces the list and later pages add
                        // to it. Example: after pages 1 and 2 of 20 rows each, the list holds 40
                        // rows and pageNum is 3.
                        if (pageNum == 1) {
                            comments.clear();
                        }
                        comments.addAll(newsComments);
                        // Each page updates totalPages, which loadMore then compares with pageNum.
                        totalPages = newsCommentList.getPage_info().total_pages;
                        // Only the first successful page builds the adapter and wires its buttons.
                        // Later pages just refresh it, because it already holds the same list that
                        // now has the new rows.
                        if (commentAdapter == null) {
                            commentAdapter = new NewsCommentAdapter(comments);
                            commentAdapter.setOnItemClickListener(new NewsCommentAdapter.OnCommentClickListener() {
                                @Override
                                public void onCommentClick(View view, DataBean dataBean) {
                                    // The buttons in a comment row are told apart by view id; a
                                    // click on any id not listed here does nothing.
                                    switch (view.getId()) {
                                        case R.id.news_comment_reply:
                                            getView().showReplyTo(dataBean);
                                            break;
                                        case R.id.news_comment_copy:
                                            // Puts the comment text on the system clipboard,
                                            // reached through the view's Context.
                                            ClipboardManager clipboard = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboard.setText(dataBean.getContent());
                                            ToastUtil.showShort("复制成功");
                                            break;
                                        case R.id.news_comment_delete:
                                            deleteComment(dataBean);
                                            break;
                                        case R.id.news_comment_report:
                                            // Opens the report screen with the comment id and the
                                            // type string "comment".
                                            NavigationHelper.startReport(getView().getContext(), dataBean.getId(), "comment");
                                            break;
                                    }
                                }
                            });
                            getView().setAdapter(commentAdapter);
                        } else {
                            commentAdapter.refresh();
                        }
                        // The page number moves on only after a success, so after a failed request
                        // the next loadMore asks for the same page again.
                        nextPage();
                    }
                }), "comments");
    }

    /**
     * Called only at the end of a successful onNext in requestComments.
     */
    private void nextPage() {
        pageNum++;
    }
}
