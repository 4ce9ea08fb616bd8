/*
 * Loads the star list page by page for MengStarActivity. Results are appended to one list that a
 * single adapter shares. Page and more-pages state live in fields that each response updates.
 */
package com.velmerex.mmxiang.presentation.home;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.MengStarInfo;

import java.util.ArrayList;
import java.util.List;

import com.zchu.log.Logger;

import rx.Observer;

/**
 * 接口实现
 */
public class MengStarListPresenter extends RxPresenter<MengStarContract.MengStarView> implements MengStarContract.MengStarPresenter {


    private List<MengStarInfo.DataBean> mengStarList = new ArrayList<>();
    private MengStarAdapter adapter;
    /**
     * Set after each successful response. loadMore does nothing while it is false, including
     * before the first response arrives.
     */
    private boolean hasMore;
    private int pageSize = 10;
    /**
     * Holds the next page to request. It is reset to 1 by a pull and advanced only after a
     * response reports more pages.
     */
    private int page = 1;

    /**
     * More pages exist only while the current page is below the reported total_pages. Missing page
     * info ends paging.
     */
    private boolean hasNextPage(MengStarInfo.PageInfoBean pageInfo) {
        if (pageInfo == null) {
            return false;
        } else if (page < pageInfo.getTotal_pages()) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData(final boolean pullToRefresh) {
        // The spinner request is skipped when no view is attached. The response callbacks
        // themselves call getView without that check.
        if (isViewAttached()) {
            getView().showLoading(pullToRefresh);
        }
        if (pullToRefresh) {
            page = 1;
        }
        addSubscription(DataApi.getMengStars(page, pageSize).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<MengStarInfo>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onNext(MengStarInfo mengStarInfo) {

                onSuccess(mengStarInfo);
            }

            public void onSuccess(MengStarInfo mengStarInfo) {

                // Page 1 replaces the list, and later pages append. With a page size of 10, the
                // list holds 20 items after page 2.
                if (page == 1) {
                    mengStarList.clear();
                }
                mengStarList.addAll(mengStarInfo.getData());

                // The adapter is created over mengStarList on the first response and handed to the
                // view once. Later responses refresh it in place.
                if (adapter == null) {
                    adapter = new MengStarAdapter(R.layout.item_meng_star_list, mengStarList);
                    getView().setAdapter(adapter);
                } else {
                    adapter.refresh();
                }

                getView().hideLoading(pullToRefresh);
                // The page is read before it is incremented. For example, with page 1 and
                // total_pages 3, more remain and page becomes 2.
                hasMore = hasNextPage(mengStarInfo.getPage_info());
                if (hasMore) {
                    page++;
                    getView().showLoadMore();
                } else {
                    getView().showLoadEnd();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                Logger.d(throwable);

                // On failure, page and hasMore keep their values, so a later call requests the
                // same page again.
                if (isViewAttached()) {
                    getView().onLoadError(throwable.getMessage(), pullToRefresh);
                }

            }
        }));
    }


    @Override
    public void loadMore() {
        if (hasMore) {
            // The footer goes idle before the request. The response then switches it to loading or
            // end.
            getView().hideLoadMore();
            loadData(false);
        }
    }

}
