/*
 * Loads recommended videos page by page into one growing list that a single adapter shows.
 * loadVideos serves both the first load and a refresh, and loadMore reuses it while hasMore is
 * set. Results reach onDataLoaded on the main thread. It resets or extends the list, creates the
 * adapter once or tells it the data changed, then derives hasMore and advances page for the next
 * request.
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

public class RecommendVideoPresenter extends RxPresenter<RecommendVideoContract.View2> implements RecommendVideoContract.Presenter {

    /**
     * Only set after a page has loaded, so loadMore does nothing before the first result.
     */
    private boolean hasMore;
    private RecommendVideoAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * adapter shows once it is notified.
     */
    private List<VideoListInfo.DataBean> videos;

    private int pageSize = 10;  /**每页大小*/
    /**
     * This is the page to request next. After each loaded page that has another page behind it, it
     * points one past the page just loaded.
     */
    private int page = 1;    /**当前页数*/

    public RecommendVideoPresenter() {
        videos = new ArrayList<>();
    }

    /**
     * Example: after loading page 2 of 3, page is still 2 here, and 2 < 3 gives true. After page
     * 3, 3 < 3 gives false. Missing page info counts as no more pages.
     */
    private boolean hasNextPage(VideoListInfo.PageInfoBean pageInfo) {
        if (pageInfo != null) {
            if (this.page < pageInfo.getTotal_pages()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadVideos(final boolean pullToRefresh) {
        // The request is sent even when no view is attached; only the loading feedback is skipped.
        if (isViewAttached()) {
            getView().showRefreshing(pullToRefresh);
        }

        // A refresh asks for the first page and restarts paging from it once that page has loaded;
        // load-more keeps the page already advanced in onDataLoaded.
        addSubscription(DataApi.getVideoSelection(pullToRefresh ? 1 : page, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoListInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        // API errors pass their message to showError, which stops the spinner.
                        // Other failures show a generic network message and stop the spinner
                        // themselves. Both paths then dismiss the dialog.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                getView().showError(e.getMessage(), pullToRefresh);
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                                getView().hideRefreshing(pullToRefresh);
                            }
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(VideoListInfo videoListInfo) {
                        onDataLoaded(videoListInfo);
                    }

                    // On a refresh the list is cleared before adding, so the new first page
                    // replaces the whole list instead of being appended.
                    private void onDataLoaded(VideoListInfo videoListInfo) {
                        getView().hideLoading();

                        if (pullToRefresh) {
                            page = 1;
                            videos.clear();
                        }
                        videos.addAll(videoListInfo.getData());
                        if (adapter == null) {
                            adapter = new RecommendVideoAdapter(videos);
                            getView().showVideos(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        getView().hideRefreshing(pullToRefresh);

                        // page is incremented only when another page exists, so after the last
                        // page no further request is sent and the footer switches to its end
                        // state.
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

    /**
     * Sends nothing while hasMore is false, for example before the first page arrives or after the
     * last one. Otherwise the footer is switched to loading before the request.
     */
    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            loadVideos(false);
        }

    }




}
