/*
 * Pages through the current user's system notifications, 20 per request, into one list shared with
 * the adapter. pageIndex points at the next page to fetch: a refresh resets it to 1, a page-1
 * result clears the list first, and any result that reports further pages increments it and sets
 * hasMore, which gates loadMore. The adapter is built on the first result and handed to the view
 * once; later results call adapter.refresh().
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.SystemNotifictionInfo;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class SystemNotificationPresenter extends RxPresenter<SystemNotificationContract.View2>
        implements SystemNotificationContract.Presenter {

    private SystemNotificationAdapter adapter;
    /**
     * This same list object is handed to the adapter, so clearing or appending to it changes what
     * the adapter shows.
     */
    private List<SystemNotifictionInfo.DataBean> notifications = new ArrayList<>();
    private int pageSize = 20;
    private int pageIndex = 1;
    private String notificationType = "unread";
    private boolean hasMore;

    /**
     * Returns false for missing page info. For example, pageIndex 2 with total_pages 3 gives true,
     * and pageIndex 3 gives false.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && pageIndex < pageInfo.total_pages;
    }

    private void loadNotifications(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        addSubscription(DataApi.getSystemNotifications(UserManager.getInstance().getUserId(), pageIndex, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onResult(SystemNotifictionInfo systemNotifictionInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // A page-1 result replaces the list contents instead of appending to them.
                        if (pageIndex == 1) {
                            notifications.clear();
                        }
                        notifications.addAll(systemNotifictionInfo.getData());
                        // The adapter is created only once and passed to the view only then; later
                        // pages just ask it to refresh.
                        if (adapter == null) {
                            adapter = new SystemNotificationAdapter(R.layout.item_system_ntf, notifications);
                            getView().showAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                        getView().setRefreshComplete(!notifications.isEmpty());

                        // After page 1 of 3, hasMore becomes true and pageIndex becomes 2, ready
                        // for the next loadMore.
                        hasMore = hasNextPage(systemNotifictionInfo.getPage_info());
                        if (hasMore) {
                            pageIndex++;
                            getView().showLoadMoreComplete();
                        } else {
                            getView().showNoMoreData();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        com.zchu.log.Logger.d((Object) t.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().setRefreshComplete(!notifications.isEmpty());
                            // A failed load leaves pageIndex unchanged, so the next attempt asks
                            // for the same page again.
                            if (!refresh) {
                                getView().showLoadMoreComplete();
                            }
                            if (t instanceof APIException) {
                                int code = ((APIException) t).getCode();
                                if (code == -100) {
                                    getView().showSessionExpired();
                                } else {
                                    ToastUtil.showShort(t.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((SystemNotifictionInfo) o);
                    }
                }));
    }

    /**
     * The refresh flag decides both the kind of loading shown and whether paging restarts from
     * page 1.
     */
    @Override
    public void refreshNotifications(boolean refresh) {
        if (isViewAttached()) {
            getView().showLoading(refresh);
        }
        loadNotifications(refresh);
    }

    /**
     * Does nothing until a result has set hasMore; before the first load completes, hasMore is
     * false.
     */
    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            loadNotifications(false);
        }
    }

}
