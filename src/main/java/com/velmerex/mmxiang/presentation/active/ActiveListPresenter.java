/*
 * Loads the activity list page by page from DataApi on an IO thread and handles the results on the
 * main thread. All pages go into one item list, which a single adapter wraps. The page field holds
 * the number of the page to request: a refresh resets it to 1, and each success with more pages
 * left adds one. After each response the presenter tells the view whether more can be loaded, and
 * hasMore decides whether loadMore does anything.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActiveListInfo;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.app.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActiveListPresenter extends RxPresenter<ActiveListContract.ActiveListViewContract> implements ActiveListContract.ActiveListPresenterContract {

    /**
     * Created on the first successful response and handed to the view. Later responses only notify
     * it of changes.
     */
    private ActiveListAdapter adapter;
    /**
     * The same list object the adapter shows. It is cleared when a page-1 response arrives and
     * appended to otherwise.
     */
    private List<ActiveListInfo.DataBean> items = new ArrayList<>();
    private int pageSize = 20;
    private int page = 1;
    /**
     * Stays false until a response reports further pages, so loadMore is ignored before the first
     * page arrives.
     */
    private boolean hasMore;

    private boolean hasNextPage(PageInfoBean pageInfo) {
        // Example: with total_pages 3, page 2 gives true and page 3 gives false. A missing
        // page_info also gives false.
        return pageInfo != null && page < pageInfo.total_pages;
    }

    private void loadActives(final boolean isRefresh) {
        if (isRefresh)
            page = 1;
        DataApi.getActiveList(page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ActiveListInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.zchu.log.Logger.d(e.getMessage());
                    if (isViewAttached()) {
                        // An APIException message goes through showError, which also clears the
                        // spinner. Any other error shows a generic network message instead.
                        if (e instanceof APIException) {
                            getView().showError(e.getMessage(), isRefresh);
                        } else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                        // Only a load-more failure moves the footer to its failed state.
                        if (!isRefresh) {
                            getView().showLoadMoreError();
                        }
                        getView().hideLoading();
                    }
                }

                @Override
                public void onNext(ActiveListInfo activeListInfo) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().hideLoading();
                    // page still holds the number just requested here, because it is only
                    // increased further down in this method.
                    if (page == 1) {
                        items.clear();
                    }
                    items.addAll(activeListInfo.getData());
                    if (adapter == null) {
                        adapter = new ActiveListAdapter(items);
                        getView().showAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    getView().showContent(isRefresh);

                    hasMore = hasNextPage(activeListInfo.getPage_info());
                    if (hasMore) {
                        // Example: after page 1 of 3 succeeds, page becomes 2 and the next
                        // loadMore requests page 2.
                        page++;
                        getView().showLoadMoreReady();
                    }else {
                        getView().showNoMoreData();
                    }
                }
            });
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (isViewAttached()) {
            // The request is made even when no view is attached; only the loading UI is skipped.
            getView().showLoading(isRefresh);
        }
        loadActives(isRefresh);
    }

    @Override
    public void loadMore() {
        // The footer shows loading while the request runs; a failure switches it to retry.
        if (hasMore) {
            getView().showLoadMoreLoading();
            loadActives(false);
        }
    }
}
