/*
 * Loads official videos ten at a time from DataApi on an IO thread and handles each result on the
 * main thread, appending to one list that the adapter reads in place. page is the next page to
 * request, and hasMore tells whether the last response reported further pages; loadMore does
 * nothing while it is false. A reset fetches page 1 but clears the list and rewinds page only in
 * onNext, so if the refresh fails the list already shown stays as it was.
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

public class OfficialVideoPresenter extends RxPresenter<OfficialVideoContract.View2> implements OfficialVideoContract.Presenter {

    /**
     * The adapter holds this same list, so edits here are shown only after notifyDataSetChanged.
     */
    private List<VideoListInfo.DataBean> videoList;
    private RecommendVideoAdapter adapter;
    private int pageSize = 10;
    private int page;
    private boolean hasMore;

    public OfficialVideoPresenter() {
        videoList = new ArrayList<>();
        page = 1;
    }

    /**
     * With total_pages 2: page 1 loads, 1 < 2, so page becomes 2 and the footer goes idle; page 2
     * loads, 2 < 2 fails, so the end state is shown. Null page info means no further pages.
     */
    private boolean hasNextPage(VideoListInfo.PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.getTotal_pages();
    }

    @Override
    public void loadVideos(final boolean isResetList) {
        // A detached view skips the dialog and spinner, yet the request below is still sent.
        if (isViewAttached()) {
            getView().showRefreshing(isResetList);
        }
        // A refresh always fetches page 1; page is reset only once that page has loaded.
        addSubscription(DataApi.getOfficialVideos(isResetList ? 1 : page, pageSize)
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
                            // An API error reaches showError, which stops only the spinner; any
                            // other failure shows the common network message before stopping the
                            // spinner.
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
                        // The first successful response builds the adapter and passes it to the
                        // view; every later response just notifies it.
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
        // hasMore starts false and is set only by a successful response, so scrolling before the
        // first page arrives loads nothing.
        if (hasMore) {
            getView().showLoadingMore();
            loadVideos(false);
        }
    }
}
