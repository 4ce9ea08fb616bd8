/*
 * Presenter for the home screen. It requests stars, banners and news on background threads and
 * delivers each result on the main thread to the HomeView. Each list lives in a field that is
 * cleared and refilled in place. The adapter wrapping it is created on the first response and
 * handed to the view once, and later responses only call refresh. Every request is registered
 * through addSubscription in the base presenter. Clicks on the "more" links and on news banners
 * are also handled here.
 */
package com.velmerex.mmxiang.presentation.home;

import android.view.View;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.BannerInfo;
import com.velmerex.mmxiang.data.bean.MengStarInfo;
import com.velmerex.mmxiang.data.bean.NewsCommentNum;
import com.velmerex.mmxiang.data.bean.NewsListInfoResult;
import com.velmerex.mmxiang.presentation.home.news.NewsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zchu.log.Logger;

import rx.Observer;

public class HomeFragmentPresenter extends RxPresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    private MengStarAdapter mengStarAdapter;
    /**
     * Shared with the adapter as its backing list, so it is mutated in place and never replaced.
     */
    private List<MengStarInfo.DataBean> mengStarList = new ArrayList<MengStarInfo.DataBean>();
    private NewsListAdapter newsAdapter;
    private List<NewsListInfoResult.DataBean> newsList = new ArrayList<NewsListInfoResult.DataBean>();
    private int newsPageSize = 6;
    /**
     * Nothing in this class changes page, so every load requests page 1 and the `page == 1`
     * branches always clear the list first.
     */
    private int page = 1;
    private String orderField = "published_at";

    @Override
    public void onClick(View v) {
        // Only the two "more" links are handled. Clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.tv_news_more:
                NavigationHelper.startNewsList(getView().getContext());
                break;
            case R.id.tv_all_meng_star:

                NavigationHelper.startMengStar(getView().getContext());
                break;
            default:
                break;
        }

    }

    @Override
    public void onNewsClick(String newsCode) {
        // Errors are ignored, so a failed summary request just leaves nothing logged.
        addSubscription(DataApi.getNewsDetail(newsCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<NewsCommentNum>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NewsCommentNum newsCommentNum) {
                onSuccess(newsCommentNum);
            }


            public void onSuccess(NewsCommentNum newsCommentNum) {
                getView().showNewsSummary(newsCommentNum);
            }
        }));
    }

    @Override
    public void loadMengStars() {
        // Requests page `page` with 10 stars per page.
        addSubscription(DataApi.getMengStars(page, 10).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<MengStarInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.d(e);
            }

            @Override
            public void onNext(MengStarInfo mengStarInfo) {
                onSuccess(mengStarInfo);
            }


            public void onSuccess(MengStarInfo mengStarInfo) {

                if (page == 1) {
                    mengStarList.clear();
                }
                mengStarList.addAll(mengStarInfo.getData());
                // The first response creates the adapter over mengStarList and gives it to the
                // view. Later responses only refresh, because the adapter already sees the
                // refilled list.
                if (mengStarAdapter == null) {
                    mengStarAdapter = new MengStarAdapter(R.layout.item_meng_star, mengStarList);
                    getView().showMengStarList(mengStarAdapter);
                } else {
                    mengStarAdapter.refresh();

                }
                // The empty check runs after the adapter is set up, so the view gets the adapter
                // even when the list is empty.
                if (mengStarList.isEmpty()) {
                    getView().showEmptyState();
                }
            }
        }));

    }

    @Override
    public void loadBanners() {
        addSubscription(DataApi.getBanners().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<BannerInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<BannerInfo> list) {
                onSuccess(list);
            }


            public void onSuccess(List<BannerInfo> list) {
                // The list goes straight to the view, and an empty list becomes the carousel's
                // single placeholder page. A failed request leaves the carousel unset.
                getView().showBanners(list);
            }
        }));
    }

    @Override
    public void loadNews() {
        Map<String, String> params = new HashMap<>();
        // Sorts news by publish time, newest first, returning 6 items per page.
        params.put("order_key", orderField);
        params.put("order_value", "desc");
        addSubscription(DataApi.getNewsList(page, newsPageSize, params).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<NewsListInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NewsListInfoResult newsListInfoResult) {
                onSuccess(newsListInfoResult);
            }


            public void onSuccess(NewsListInfoResult result) {
                // Same steps as the star load: clear on page 1, append, then create the adapter
                // once or refresh it.
                if (page == 1) {
                    newsList.clear();
                }
                newsList.addAll(result.getData());
                if (newsAdapter == null) {
                    newsAdapter = new NewsListAdapter(R.layout.item_news_list, newsList);
                    getView().showNewsList(newsAdapter);
                } else {

                    newsAdapter.refresh();
                }
                if (newsList.isEmpty()) {
                    getView().showEmptyState();
                }
            }
        }));
    }
}
