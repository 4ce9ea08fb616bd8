/*
 * Loads comment notifications page by page through DataApi on an io thread and handles the results
 * on the main thread. loadData starts a refresh or a continuation. loadMore continues only while a
 * further page is known to exist. Both paths go through requestComments. The comments list is
 * owned here and shared with the adapter, which is created on the first result and only refreshed
 * afterwards. After a successful response, page holds the number of the next page to fetch.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.CommentNotifictionInfo;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentNotificationPresenter extends RxPresenter<CommentNotificationContract.View2>
        implements CommentNotificationContract.Presenter {
    private CommentNotificationAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private List<CommentNotifictionInfo.DataBean> comments = new ArrayList<>();
    private int pageSize = 20;
    private int page = 1;
    private boolean hasMore;
    private String readType = "unread";

    private boolean hasNextPage(PageInfoBean pageInfo) {
        if (pageInfo == null) {
            return false;
        }
        // page has not been advanced yet when this runs. For example, after loading page 2 with
        // total_pages 3, 2 < 3, so another page exists. A null page_info ends paging.
        return this.page < pageInfo.total_pages;
    }

    private void requestComments(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh restarts at page 1, and handleComments then clears the list because page
            // is 1.
            page = 1;
        }
        addSubscription(DataApi.getCommentNotifications(UserManager.getInstance().getUserId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentNotifictionInfo>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                // Code -100 is routed to the login prompt, other API errors show
                                // their message as a toast, and non-API errors show the generic
                                // network message.
                                if (((APIException) e).getCode() == -100) {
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
                    public void onNext(CommentNotifictionInfo commentNotifictionInfo) {
                        handleComments(commentNotifictionInfo);
                    }

                    private void handleComments(CommentNotifictionInfo commentNotifictionInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // Clearing depends on page rather than isRefresh, so the very first load
                        // also starts from an empty list.
                        if (page == 1) {
                            comments.clear();
                        }
                        comments.addAll(commentNotifictionInfo.getData());
                        if (adapter == null) {
                            adapter = new CommentNotificationAdapter(R.layout.item_comment_notification_two, comments);
                            getView().showAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }

                        getView().finishRefresh(isRefresh);
                        // page advances only after a successful response that reports more pages,
                        // so a failed load-more requests the same page again.
                        hasMore = hasNextPage(commentNotifictionInfo.getPage_info());
                        if (hasMore) {
                            page++;
                            getView().showLoadMoreComplete();
                        } else {
                            getView().showNoMore();
                        }
                    }
                }));
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isViewAttached()) {
            getView().showRefresh(isRefresh);
        }
        requestComments(isRefresh);
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            requestComments(false);
        }
    }

}
