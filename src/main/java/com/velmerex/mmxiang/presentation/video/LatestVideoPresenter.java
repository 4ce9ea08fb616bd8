/*
 * Loads the latest videos ten at a time from DataApi on an IO thread and handles each result on
 * the main thread, keeping one growing list that the adapter reads directly. page holds the next
 * page to request, and hasMore records whether the last response reported further pages; loadMore
 * uses hasMore as its gate. A reset asks for page 1 but clears the list and rewinds page only when
 * that response arrives, so a failed refresh keeps the current list.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.VideoListInfo;
import com.velmerex.mmxiang.exception.APIException;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class LatestVideoPresenter extends RxPresenter<LatestVideoContract.View2> implements LatestVideoContract.Presenter {

    /**
     * Shared by reference with the adapter, so each change here needs notifyDataSetChanged before
     * it is shown.
     */
    private List<VideoListInfo.DataBean> videoList;
    private RecommendVideoAdapter adapter;
    private int pageSize = 10;
    private int page;
    private boolean hasMore;

    public LatestVideoPresenter() {
        videoList = new ArrayList<>();
        page = 1;
    }

    /**
     * Example with total_pages 3: after page 1 loads, 1 < 3 so page becomes 2; after page 3 loads,
     * 3 < 3 is false and the footer shows the end state. Missing page info counts as no more
     * pages.
     */
    private boolean hasNextPage(VideoListInfo.PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.getTotal_pages();
    }

    @Override
    public void loadVideos(final boolean isResetList) {
        // When no view is attached the dialog is skipped, but the request is still made.
        if (isViewAttached()) {
            getView().showRefreshing(isResetList);
        }
        // A refresh always asks for page 1; page is reset only once that page has loaded.
        addSubscription(DataApi.getLatestVideos(isResetList ? 1 : page, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoListInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            // API errors only stop the spinner through showError; other failures
                            // show the common network message and then stop the spinner.
                            if (e instanceof APIException) {
                                getView().showError(e.getMessage(), isResetList);
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                                getView().hideRefreshing(isResetList);
                            }
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(VideoListInfo videoListInfo) {
                        getView().hideLoading();
                        if (isResetList) {
                            page = 1;
                            videoList.clear();
                        }
                        //加入视频列表
                        videoList.addAll(videoListInfo.getData());
                        // The adapter is built on the first successful response and handed to the
                        // view once; later responses only notify it.
                        if (adapter == null) {
                            adapter = new RecommendVideoAdapter(videoList);
                            getView().showVideos(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        getView().hideRefreshing(isResetList);

                        hasMore = hasNextPage(videoListInfo.getPage_info());
                        if (hasMore) {
                            page++;
                            getView().showLoadMore();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                }));
    }

    @Override
    public void loadMore() {
        // hasMore is false until a first page has loaded, so scroll events before that do nothing.
        if (hasMore) {
            getView().showLoadingMore();
            loadVideos(false);
        }
    }
}
