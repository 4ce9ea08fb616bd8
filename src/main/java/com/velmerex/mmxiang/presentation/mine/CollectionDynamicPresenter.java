/*
 * Keeps a running list of DynamicItem values, built from each DynamicResult page, behind a lazily
 * created DynamicListAdapter. Every path ends in loadDynamics: an explicit first-page load,
 * loadMore, a successful removal, a successful like, and each DynamicRefreshEvent from the bus.
 * The map step stores the page info in a field that onNext then uses to decide whether another
 * page exists, so the two steps share state and must stay in the same chain. Whether the list is
 * replaced or appended depends on currentPage being 1, not on the isFirstPage flag.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.DynamicResult;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItem;
import com.velmerex.mmxiang.presentation.dynamic.DynamicRefreshEvent;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Pages through the user's collected dynamics, 20 per page, for group id 1.
 */
public class CollectionDynamicPresenter extends RxPresenter<CollectionDynamicContract.View2> implements CollectionDynamicContract.Presenter {

    private List<DynamicItem> dynamicList = new ArrayList<>();
    /**
     * Written by the map step for the latest response and read in onNext for the same response;
     * null page info means no more pages.
     */
    private PageInfoBean pageInfo;
    private boolean hasMore;
    private int pageSize = 20;
    /**
     * Page number sent with the next request; the like and refresh-event paths also set it to 1
     * directly before loading.
     */
    private int currentPage = 1;
    /**
     * Captured once in the constructor and used for both the list requests and the removal
     * requests.
     */
    private long userId;
    private DynamicListAdapter adapter;
    /** Group id sent with the list and removal requests */
    private int dynamicType = 1;

    public CollectionDynamicPresenter() {
        this.userId = UserManager.getInstance().getUserId();
    }

    /**
     * With currentPage 1 and total_pages 2 this returns true, and page 2 is requested next; at
     * currentPage 2 it returns false.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && currentPage < pageInfo.total_pages;
    }

    @Override
    public void submitLike(LikeBody body) {
        addSubscription(DataApi.likeItem(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        //隐藏progressBar
                        if (isViewAttached()) {
                            getView().hideProgress();
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();
                                if (errorCode == -100) {
                                    getView().showLoginRequired();
                                }else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // Setting page 1 and passing false reloads page 1 and replaces the list
                        // through the currentPage check in onNext, while showRefreshing and
                        // updateEmptyState receive false.
                        currentPage = 1;
                        loadDynamics(false);
                    }
                })
        );
    }

    @Override
    public void deleteCollection(DynamicItem item) {
        // The favorite is removed by the dynamic's id together with group id dynamicType.
        DataApi.deleteUserFavorite(userId, dynamicType, item.dynamicId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();

                                if (errorCode == -100) {
                                    getView().showLoginRequired();
                                }else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(HttpResult o) {
                        // A first-page reload, so the removed dynamic drops out.
                        loadDynamics(true);
                    }
                });
    }

    @Override
    public void loadDynamics(final boolean isFirstPage) {
        if (isViewAttached()) {
            getView().showRefreshing(isFirstPage);
        }

        // Reset before the request so a first-page load asks for page 1 even after several pages
        // were loaded.
        if (isFirstPage) {
            currentPage = 1;
        }

        addSubscription(DataApi.getFavoriteDynamics(userId, dynamicType, currentPage, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<DynamicResult, List<DynamicItem>>() {
                    @Override
                    public List<DynamicItem> call(DynamicResult dynamicResult) {

                        pageInfo = dynamicResult.getPage_info();
                        List<DynamicItem> list = new ArrayList<>();

                        if (dynamicResult.getData() != null && dynamicResult.getData().size() > 0) {
                            for (DynamicInfo item : dynamicResult.getData()) {
                                list.add(new DynamicItem(item));
                            }
                        }

                        return list;
                    }
                })
                .subscribe(new rx.Subscriber<List<DynamicItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        //隐藏progressBar
                        if (isViewAttached()) {
                            // Progress is hidden before the error is reported, and
                            // updateEmptyState below runs for every failure while the view is
                            // attached.
                            getView().hideProgress();
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();
                                if (errorCode == -100) {
                                    getView().showLoginRequired();
                                }else {
                                    getView().showError(e.getMessage(), isFirstPage);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                            getView().updateEmptyState(isFirstPage);

                        }

                    }

                    @Override
                    public void onNext(List<DynamicItem> dynamicItems) {
                        getView().hideProgress();
                        // Tested on currentPage rather than isFirstPage. For example, a like
                        // reload sets page 1 and passes false, and this branch still clears the
                        // old items so page 1 is not appended a second time.
                        if (currentPage == 1) {
                            dynamicList.clear();
                        }

                        dynamicList.addAll(dynamicItems);
                        // The adapter is only created or refreshed while a view is attached; the
                        // running list is updated either way.
                        if (isViewAttached()) {
                            if (adapter == null) {
                                adapter = new DynamicListAdapter(dynamicList);
                                getView().setAdapter(adapter);
                            }else {
                                adapter.refresh();
                            }
                            getView().updateEmptyState(isFirstPage);
                        }


                        // Uses the pageInfo stored by the map step for this same response.
                        hasMore = hasNextPage(pageInfo);

                        if (hasMore) {
                            // Advanced only when another page exists; loadMore checks hasMore, so
                            // it requests nothing once the last page is in.
                            currentPage ++;
                            getView().onLoadMoreEnabled();
                        } else {
                            getView().onNoMoreData();
                        }
                    }
                })
        );
    }

    @Override
    public void loadMore() {
        // hasMore starts false, so nothing is requested before a first load has reported another
        // page.
        if (hasMore) {
            getView().showLoadMoreProgress();
            loadDynamics(false);
        }
    }

    @Override
    public void subscribeToRefresh() {
        // Each call adds one more bus subscription, and every DynamicRefreshEvent then triggers
        // one reload per subscription.
        addSubscription(EventBus.getInstance().toObservable(DynamicRefreshEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<DynamicRefreshEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();
                                if (errorCode == -100) {
                                    getView().showLoginRequired();
                                }else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(DynamicRefreshEvent dynamicRefreshEvent) {
                        // Same reload as after a like: page 1 replaces the list, with
                        // showRefreshing(false).
                        currentPage = 1;
                        loadDynamics(false);
                    }
                })
        );
    }

}
