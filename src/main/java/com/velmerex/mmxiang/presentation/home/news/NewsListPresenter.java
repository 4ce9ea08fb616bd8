/*
 * Loads a paged, sorted news list and keeps one adapter over a growing list. refresh and loadMore
 * both go through loadNews, which asks for the current page with the current sort key in
 * descending order. Page 1 replaces the list and later pages add to it. The adapter is created on
 * the first success and refreshed after that. Each response's page info sets hasMore and moves
 * page on, and loadMore sends nothing until a response has reported another page.
 */
package com.velmerex.mmxiang.presentation.home.news;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.NewsListInfoResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class NewsListPresenter extends RxPresenter<NewsContract.NewsContractView> implements NewsContract.NewsContractPresenter {

    private List<NewsListInfoResult.DataBean> newsList = new ArrayList<>();
    private int pageSize = 20;
    private int page = 1;
    /**
     * Default sort key, replaced by setOrder.
     */
    private String orderKey = "published_at";
    /**
     * Stays false until a response reports a further page, so a loadMore before the first load
     * sends no request.
     */
    private boolean hasMore;
    private NewsListAdapter adapter;

    @Override
    public void setOrder(String orderKey) {
        this.orderKey = orderKey;
        // Only resets the page and does not fetch; the next refresh loads with the new key.
        page = 1;
    }

    @Override
    public void refresh(boolean isRefresh) {
        if (isViewAttached()) {
            getView().setRefreshing(isRefresh);
        }
        loadNews(isRefresh);
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            loadNews(false);
        }
    }

    private void loadNews(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }

        // The server is asked to sort by order_key, in descending order for every key.
        Map queryMap = new HashMap<>();
        queryMap.put("order_key", orderKey);
        queryMap.put("order_value", "desc");

        addSubscription(DataApi.getNewsList(page, pageSize,queryMap)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsListInfoResult>() {
                    @Override
                    public void onNext(NewsListInfoResult newsListInfoResult) {
                        // page is still the page that was asked for here, because it only moves on
                        // further down.
                        if (page == 1) {
                            newsList.clear();
                        }

                        newsList.addAll(newsListInfoResult.getData());

                        if (adapter == null) {
                            adapter = new NewsListAdapter(R.layout.item_news_list, newsList);
                            getView().showAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }

                        getView().showContent(isRefresh);

                        // Example: page 2 with total_pages 3 gives hasMore true, and page becomes
                        // 3. Page 3 gives false and the view shows no more. Missing page info
                        // counts as the last page.
                        hasMore = hasNextPage(newsListInfoResult.getPage_info());
                        if (hasMore) {
                            page++;
                            getView().finishLoad();
                        } else {
                            getView().showNoMore();
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            // The flag lets the view tell a failed refresh from a failed
                            // load-more. page is left alone, so the next attempt asks for the same
                            // page.
                            getView().showError(e.getMessage(), isRefresh);
                        }
                    }
                }));
    }

    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }
}
