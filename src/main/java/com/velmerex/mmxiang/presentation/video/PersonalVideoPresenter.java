/*
 * Loads the videos of the user whose id UserManager holds, twenty per request, from DataApi, and
 * feeds them to a MyVideosAdapter shown by a MyVideosContract view. loadData shows the loading
 * state and then requests; loadMore requests the next page only when the last response reported
 * more pages. A reset rewinds page to 1 before the request is sent, and any response that arrives
 * while page is 1 clears the list before appending. Work runs on an IO thread, and results are
 * handled on the main thread.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.PersonalVideoInfo;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class PersonalVideoPresenter extends RxPresenter<MyVideosContract.View2> implements MyVideosContract.Presenter {

    /**
     * The adapter is built over this same list; each response edits it in place and then notifies
     * the adapter.
     */
    private List<PersonalVideoInfo.DataBean> videoList;
    private MyVideosAdapter adapter;

    /**
     * Sent with the page number in the request below.
     */
    private int pageSize = 20;
    private int page;
    private boolean hasMore;

    public PersonalVideoPresenter() {
        videoList = new ArrayList<>();
        page = 1;
    }

    /**
     * total_pages is read as a field. With total_pages 2: page 1 loads, 1 < 2, so page becomes 2;
     * page 2 loads, 2 < 2 fails, and the end state is shown. Null page info means no more pages.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }

    private void loadVideos(final boolean isReset) {
        // Rewinding before the request makes the response to a reset take the page == 1 branch
        // below and clear the list.
        if (isReset) {
            page = 1;
        }
        addSubscription(DataApi.getPersonalVideos(UserManager.getInstance().getUserId(), page, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalVideoInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            // The loading state is ended before the error is reported, for every
                            // kind of failure.
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                APIException apiException = (APIException) e;
                                // Code -100 from the API (logged in on another device) opens the
                                // login dialog, not an error message.
                                if (apiException.getCode() == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    getView().showError(e.getMessage(), isReset);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(PersonalVideoInfo personalVideoInfo) {
                        getView().hideLoading();

                        // This is keyed on page rather than isReset, so the very first load also
                        // starts from an empty list, since page starts at 1.
                        if (page == 1) {
                            videoList.clear();
                        }

                        //加入视频列表
                        videoList.addAll(personalVideoInfo.getData());
                        if (adapter == null) {
                            adapter = new MyVideosAdapter(R.layout.item_my_video_list, videoList);
                            getView().showAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Passes whether this load was a reset; the view decides what that value
                        // enables.
                        getView().setLoadMoreEnabled(isReset);

                        hasMore = hasNextPage(personalVideoInfo.getPage_info());
                        if (hasMore) {
                            page++;
                            getView().showLoadMore();
                        }else {
                            getView().showLoadMoreEnd();
                        }
                    }
                }));
    }

    @Override
    public void loadData(boolean isReset) {
        if (isViewAttached()) {
            // Skipped when no view is attached; the request still runs.
            getView().showLoading(isReset);
        }
        loadVideos(isReset);
    }

    @Override
    public void loadMore() {
        // hasMore starts false and is set only by a successful response, so nothing more loads
        // before the first page.
        if(hasMore){
            getView().showLoadingMore();
            loadVideos(false);
        }
    }
}
