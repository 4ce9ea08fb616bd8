/*
 * Drives the comment screen for one dynamic: it fetches the dynamic, pages its comments into one
 * list shared with a NewsCommentAdapter, and sends like, collect, delete, post and reply requests
 * whose outcome goes back to the view. Every request subscribes on an IO thread and delivers on
 * the main thread. Each failure handler routes API code -100 to showLoginRequired, other API
 * errors to a toast and anything else to the common network error string. loadComments stores the
 * dynamic id that refreshDynamic and the post-delete reload later reuse, and comment clicks are
 * handled only by adapters built in setupAdapter.
 */
package com.velmerex.mmxiang.presentation.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.NewsCommentList;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.CreateReplyCommentBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.dynamic.DynamicRefreshEvent;
import com.velmerex.mmxiang.presentation.home.news.NewsCommentAdapter;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests passed to addSubscription are handed to RxPresenter; deleteComment, postComment and
 * replyComment subscribe directly and rely on isViewAttached checks in their callbacks.
 */
public class CommentPresenter extends RxPresenter<CommentContract.CommentContractView> implements CommentContract.CommentContractPresenter {

    /**
     * The single list instance given to every adapter this class builds; it is cleared and
     * appended in place so adapter.refresh() sees new rows without the list being replaced.
     */
    private List<NewsCommentList.DataBean> comments = new ArrayList<>();
    private NewsCommentAdapter adapter;
    private int pageSize = 20;
    /**
     * Next page to request: reset to 1 by a refresh and advanced by one only after a successful
     * response that reports more pages, so a failed load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * False until a comment load succeeds and reports further pages; loadMoreComments does nothing
     * while it is false.
     */
    private boolean hasMore;
    /**
     * Dynamic id from the most recent loadComments call; it holds 0 until that method has run.
     */
    private long dynamicId;

    @Override
    public void loadDynamic(final long dynamicId) {
        if (isViewAttached()) {
            getView().showRefreshing(false);
        }
        addSubscription(DataApi.getDynamicDetail(dynamicId, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DynamicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                // Code -100 leads to showLoginRequired; any other API code shows
                                // the server's message as a short toast.
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(DynamicInfo dynamicInfo) {
                        if (isViewAttached()) {
                            getView().showDynamic(dynamicInfo);
                            // Replaces any listener-less adapter an earlier comment response may
                            // have built; both wrap the same comments list, so rows already loaded
                            // stay visible.
                            setupAdapter();
                            getView().hideLoading();
                        }
                    }
                }));
    }

    /**
     * Removes a comment through deleteNewsComment using the user id and the comment id, then reloads
     * the comments from page 1.
     */
    private void deleteComment(NewsCommentList.DataBean comment) {
        long userId = UserManager.getInstance().getUserId();
        int commentId = comment.getId();

        DataApi.deleteNewsComment(userId, commentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    // Runs only while a view is attached; loadComments itself checks for the
                    // view only in some places.
                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            // This method receives only the comment, so the reload uses the
                            // dynamicId field saved by the last loadComments call, and it starts
                            // again from page 1.
                            loadComments(true, dynamicId);
                            ToastUtil.showShort("删除成功");
                        }
                    }
                });
    }

    /**
     * Page here is the page just loaded, before any increment. With total_pages 3, pages 1 and 2
     * give true and page 3 gives false. A missing page_info counts as no further pages.
     */
    private boolean hasMorePages(PageInfoBean pageInfo) {
        return pageInfo != null && this.page < pageInfo.total_pages;
    }

    /**
     * Re-fetches the dynamic with the stored dynamicId and hands it to updateDynamic rather than
     * showDynamic, so setupAdapter is not run again and the comment adapter is kept.
     */
    private void refreshDynamic() {
        addSubscription(DataApi.getDynamicDetail(dynamicId, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DynamicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(DynamicInfo dynamicInfo) {
                        if (isViewAttached()) {
                            getView().updateDynamic(dynamicInfo);
                        }
                    }
                }));
    }

    @Override
    public void postComment(final long dynamicId, String reply) {
        long userId = UserManager.getInstance().getUserId();
        CreateReplyCommentBody body = new CreateReplyCommentBody(userId, dynamicId, reply);
        DataApi.createNewsComment(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // The request is not tracked, so the view may be gone when the response
                        // arrives.
                        if (isViewAttached()) {
                            loadComments(true, dynamicId);
                            getView().clearReplyInput();
                            ToastUtil.showShort("评论成功");
                        }
                    }
                });
    }

    @Override
    public void replyComment(final long dynamicId, String content, NewsCommentList.DataBean dataBean) {
        long userId = UserManager.getInstance().getUserId();
        int commentId = dataBean.getId();
        // The four-argument body adds the replied-to comment's id, unlike postComment's
        // three-argument body; success and failure handling match postComment.
        CreateReplyCommentBody body = new CreateReplyCommentBody(userId, dynamicId, commentId, content);
        DataApi.replyMomentComment(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            loadComments(true, dynamicId);
                            getView().clearReplyInput();
                            ToastUtil.showShort("回复成功");
                        }
                    }
                });
    }

    @Override
    public void collectDynamic(CollectBody body) {
        // Success only calls showCollectSuccess; unlike likeDynamic, it does not re-fetch the
        // dynamic.
        addSubscription(DataApi.collectItem(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            getView().showCollectSuccess();
                        }
                    }
                }));
    }

    @Override
    public void likeDynamic(LikeBody likeBody) {
        addSubscription(DataApi.likeItem(likeBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // The new like state is read back from the server through refreshDynamic;
                        // this call has no view check of its own, but refreshDynamic's callbacks
                        // do.
                        refreshDynamic();
                    }
                }));
    }

    @Override
    public void loadComments(final boolean isRefresh, long dynamicId) {
        if (isViewAttached()) {
            // Load-more calls pass false here, so they also send showRefreshing(false).
            getView().showRefreshing(isRefresh);
        }
        if (isRefresh) {
            page = 1;
        }
        this.dynamicId = dynamicId;

        addSubscription(DataApi.getMomentComments(dynamicId, page, pageSize, UserManager.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NewsCommentList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage());
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (e instanceof APIException) {
                        int code = ((APIException) e).getCode();
                        if (code == -100) {
                            getView().showLoginRequired();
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
                List<NewsCommentList.DataBean> data = newsCommentList.getData();
                // Reads the page field rather than isRefresh, so any load of page 1 replaces the
                // earlier rows instead of appending to them.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(data);
                // If setupAdapter has not run yet, the first response builds an adapter without a
                // click listener. Later responses only notify whichever adapter exists.
                if (adapter == null) {
                    adapter = new NewsCommentAdapter(comments);
                    getView().setAdapter(adapter);
                } else {
                    adapter.refresh();
                }
                if (newsCommentList.getPage_info() != null) {
                    getView().setTotalCount(newsCommentList.getPage_info().total_count);
                }
                getView().setLoadMoreEnabled(isRefresh);
                hasMore = hasMorePages(newsCommentList.getPage_info());
                // Example: with total_pages 3 and page 1 just loaded, page becomes 2 and the view
                // is told more can be loaded. After page 3 loads, page stays 3 and the end state
                // is shown.
                if (hasMore) {
                    page++;
                    getView().showLoadMoreReady();
                } else {
                    getView().showLoadMoreEnd();
                }

            }
        }));
    }

    @Override
    public void loadMoreComments(long dynamicId) {
        // The load goes through loadComments with isRefresh false, so page is not reset and the
        // next page is appended to comments.
        if (hasMore) {
            getView().showLoadingMore();
            loadComments(false, dynamicId);
        }
    }

    /**
     * Called from loadDynamic's success path. It reaches getView() directly, so it needs an
     * attached view, and each call replaces both the adapter and its listener.
     */
    public void setupAdapter() {
        adapter = new NewsCommentAdapter(comments);
        adapter.setOnItemClickListener(new NewsCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, NewsCommentList.DataBean bean) {
                // Dispatches on the clicked view's id. Copy puts the comment text on the
                // clipboard, reply asks the view to target this comment, and delete goes through
                // deleteComment. Report opens the report screen with the comment id and the type
                // "comment". Any other id is ignored.
                switch (view.getId()) {
                    case R.id.news_comment_copy:
                        ClipboardManager clipboardManager = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(bean.getContent());
                        ToastUtil.showShort("复制成功");
                        break;
                    case R.id.news_comment_reply:
                        getView().showReplyTo(bean);
                        break;
                    case R.id.news_comment_delete:
                        deleteComment(bean);
                        break;
                    case R.id.news_comment_report:
                        NavigationHelper.startReport(getView().getContext(), bean.getId(), "comment");
                        break;
                }
            }
        });
        getView().setAdapter(adapter);
    }

    /**
     * Deletes the dynamic with the given id through deleteMoment. On success it posts a
     * DynamicRefreshEvent so other screens reload, but only when a view is attached.
     */
    @Override
    public void deleteDynamic(long id) {
        addSubscription(DataApi.deleteMoment(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            // The event is posted before showDeleteSuccess, so other screens are
                            // told to reload even if the view then closes.
                            EventBus.getInstance().post(new DynamicRefreshEvent());
                            getView().showDeleteSuccess();
                        }
                    }
                }));
    }
}
