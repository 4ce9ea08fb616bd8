/*
 * Searches users by a keyword that arrives as SearchEvent messages on the app's EventBus, and
 * pages the results into one list shared with a SearchUserAdapter. Until observeKeyword has
 * received an event, loadData only calls showResult and sends no request, and loadMore does
 * nothing. A response for page 1 replaces the list and later pages append. page advances only when
 * page_info shows more pages. API code -100 asks for login, -99 calls showTouristLogin, other API
 * errors go to showError, and non-API errors show the common network string.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.SearchUserInfo;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.video.model.SearchEvent;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserPresenter extends RxPresenter<SearchUserContract.View2> implements SearchUserContract.Presenter {

    /**
     * The list instance handed to the adapter, mutated in place so adapter.refresh() picks up the
     * changes.
     */
    private List<SearchUserInfo.DataBean> users = new ArrayList<>();
    private SearchUserAdapter adapter;
    private String keyword;
    private int pageSize = 20;
    private int page = 1;
    private boolean hasMore;

    /**
     * Page here is the page just loaded: with total_pages 2, loading page 1 gives true and page 2
     * gives false. A null page_info gives false.
     */
    private boolean hasMorePages(PageInfoBean pageInfo) {
        return pageInfo != null && this.page < pageInfo.total_pages;
    }


    private void loadUsers(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // A null or empty keyword sends no request and passes isRefresh to showResult, whereas the
        // success path passes whether any users are loaded.
        if (keyword == null || keyword.length() <= 0) {
            getView().showResult(isRefresh);
        } else {
            // The request carries the keyword with page and pageSize, so a load-more fetches the
            // next page.
            addSubscription(DataApi.searchUsers(keyword, page, pageSize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SearchUserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.e(e);
                            if (isViewAttached()) {
                                getView().hideLoading();
                                if (e instanceof APIException) {
                                    int code = ((APIException) e).getCode();
                                    if (code == -100) {
                                        getView().showLoginRequired();
                                    } else if (code == -99) {
                                        getView().showTouristLogin();
                                    } else {
                                        getView().showError(e.getMessage(), isRefresh);
                                    }
                                } else {
                                    getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                                }
                            }
                        }

                        @Override
                        public void onNext(SearchUserInfo searchUserInfo) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                            }
                            // Reads the page field rather than isRefresh, so a new keyword, which
                            // resets page to 1, replaces the previous results.
                            if (page == 1) {
                                users.clear();
                            }
                            users.addAll(searchUserInfo.getData());
                            if (adapter == null) {
                                adapter = new SearchUserAdapter(R.layout.item_search_video_by_user, users);
                                getView().showAdapter(adapter);
                            } else {
                                adapter.refresh();
                            }

                            getView().showResult(!users.isEmpty());
                            hasMore = hasMorePages(searchUserInfo.getPageInfo());
                            if (hasMore) {
                                page++;
                                getView().showLoadMore();
                            } else {
                                getView().showNoMoreData();
                            }
                        }
                    }));
        }
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (isViewAttached()) {
            getView().showLoading(isRefresh);
        }
        loadUsers(isRefresh);
    }

    /**
     * Each SearchEvent replaces the keyword and reloads without a refresh, from page 1, so the
     * previous keyword's users are replaced.
     */
    @Override
    public void observeKeyword() {
        // onError is empty, and once an error is delivered this subscription receives no further
        // SearchEvents, so later keywords would no longer trigger a search.
        addSubscription(EventBus.getInstance().toObservable(SearchEvent.class)
                .subscribe(new Observer<SearchEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SearchEvent searchEvent) {
                        keyword = searchEvent.keyword;
                        page = 1;
                        loadData(false);
                    }
                }));
    }

    @Override
    public void loadMore() {
        // With isRefresh false, page keeps the value advanced by the last success, so the next
        // page is requested and appended.
        if (hasMore) {
            getView().showLoadingMore();
            loadUsers(false);
        }
    }
}
