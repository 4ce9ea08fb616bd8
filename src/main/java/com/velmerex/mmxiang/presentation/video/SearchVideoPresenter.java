/*
 * Runs video searches for the current keyword and pages the results into one list that a single
 * adapter shows. observeKeyword listens on the app EventBus for SearchEvent, stores the keyword,
 * resets to page 1 and calls loadData. loadData shows the loading feedback and calls searchVideos,
 * which loadMore also calls directly while hasMore is set. Results arrive on the main thread in
 * onDataLoaded, which replaces or extends the list, tells the view whether anything was found, and
 * advances page. keyword, page, hasMore and the list are shared by all of these paths.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.SearchVideoInfo;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.video.model.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class SearchVideoPresenter extends RxPresenter<SearchVideoContract.View2> implements SearchVideoContract.Presenter {
    /**
     * Set after each loaded page. loadMore sends nothing while it is false, including before the
     * first result.
     */
    private boolean hasMore;
    private SearchVideoAdapter adapter;
    /**
     * Shared with the adapter, so changes here reach the screen once the adapter is notified.
     */
    private List<SearchVideoInfo.DataBean> videos;

    private int pageSize = 20;  /**每页大小*/
    /**
     * This is the page to send with the next request. A new keyword or a refresh resets it to 1,
     * and it advances after each page that has another page behind it.
     */
    private int page = 1;    /**当前页数*/

    /**搜索关键词*/
    private String keyword;

    public SearchVideoPresenter() {
        videos = new ArrayList<>();
    }

    /**
     * Example: with 3 total pages, page is 1 after loading page 1, and 1 < 3 is true. After page
     * 3, 3 < 3 is false. Null page info counts as no next page.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        if (pageInfo != null) {
            if (this.page < pageInfo.total_pages) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the keyword stored by observeKeyword. A refresh restarts from page 1 before the request
     * is built.
     */
    private void searchVideos(final boolean pullToRefresh) {

        if (pullToRefresh) {
            page = 1;
        }

        // A null or empty keyword sends no request and falls through to the else branch.
        if (keyword != null && keyword.length() > 0) {
            // The keyword is sent with the page number, so a load-more fetches the next page.
            addSubscription(DataApi.searchVideos(keyword, page, pageSize)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SearchVideoInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.zchu.log.Logger.d(e.getMessage());
                            // While a view is attached, the dialog is dismissed first on every
                            // error. API codes -100 and -99 open their login dialogs, other API
                            // errors show their message, and non-API failures show the generic
                            // network message.
                            if (isViewAttached()) {
                                getView().hideLoading();

                                if (e instanceof APIException) {
                                    int code = ((APIException) e).getCode();
                                    if (code == -100) {
                                        getView().showLoginRequired();
                                    } else if (code == -99) {
                                        getView().showTouristLogin();
                                    } else {
                                        getView().showError(e.getMessage(), pullToRefresh);
                                    }
                                } else {
                                    getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                                }

                            }
                        }

                        @Override
                        public void onNext(SearchVideoInfo searchVideoInfo) {
                            onDataLoaded(searchVideoInfo);
                        }

                        // Whether to replace or append is decided by page, not by the refresh
                        // flag. page is 1 after a new keyword or a refresh, so the list is
                        // cleared; later pages are appended.
                        private void onDataLoaded(SearchVideoInfo searchVideoInfo) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                            }

                            if (page == 1) {
                                videos.clear();
                            }
                            videos.addAll(searchVideoInfo.getData());
                            // The adapter, using the item_recommend_video row layout, is created
                            // on the first result and handed to the view once. Later results only
                            // notify it.
                            if (adapter == null) {
                                adapter = new SearchVideoAdapter(R.layout.item_recommend_video, videos);
                                getView().showAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Only a search with no results shows the empty state.
                            getView().showResult(!videos.isEmpty());

                            // page advances only when another page exists. After the last page it
                            // stays where it is and the footer shows its end state.
                            hasMore = hasNextPage(searchVideoInfo.getPage_info());
                            if (hasMore) {
                                page++;
                                getView().showLoadMore();
                            } else {
                                getView().showNoMoreData();
                            }
                        }
                    }));
        } else {
            // With no keyword nothing is fetched. The swipe flag is passed as hasData, so a swipe
            // just stops the spinner, while a non-swipe load shows the empty view.
            getView().showResult(pullToRefresh);
        }


    }

    @Override
    public void loadData(final boolean pullToRefresh) {
        // Feedback is shown only while a view is attached; the search itself runs either way.
        if (isViewAttached()) {
            getView().showLoading(pullToRefresh);
        }

        searchVideos(pullToRefresh);
    }

    @Override
    public void observeKeyword() {
        // Each SearchEvent stores its keyword and starts a new search without pull-to-refresh,
        // restarting at page 1 so the old keyword's results are replaced.
        addSubscription(EventBus.getInstance().toObservable(SearchEvent.class).subscribe(new Observer<SearchEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(SearchEvent searchEvent) {
                onKeywordChanged(searchEvent);
            }

            private void onKeywordChanged(SearchEvent searchEvent) {
                keyword = searchEvent.keyword;
                page = 1;

                loadData(false);
            }
        }));
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            searchVideos(false);
        }

    }
}
