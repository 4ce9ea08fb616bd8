/*
 * Loads the logged-in user's activity sign-ups page by page into a list adapter that the view
 * displays. refresh(true) restarts from page 1 and replaces the list. loadMore appends the next
 * page only while the last response reported more. An event-bus subscription reloads everything
 * after an application is submitted. dataList is shared by reference with the adapter, so each
 * change to it is followed either by the first bind or by notifyDataSetChanged. Review and give-up
 * taps inside the adapter are routed back to the view as popups.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.MyActiveInfo;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.active.ApplySubmittedEvent;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyActivePresenter extends RxPresenter<MyActiveContract.View2> implements MyActiveContract.Presenter {

    /**
     * This is the same list instance given to MyActiveAdapter, so clear and addAll here change
     * what the adapter shows.
     */
    private List<MyActiveInfo.DataBean> dataList = new ArrayList<>();
    private MyActiveAdapter adapter;
    private int pageSize = 20;
    /**
     * Page to request next; it is advanced only after a successful response reports more pages,
     * and a refresh sets it back to 1.
     */
    private int page = 1;
    private boolean hasMore;

    /**
     * With total_pages 3, page 2 gives true and page 3 gives false. Missing page info counts as no
     * more pages.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }

    private void loadData(final boolean refresh) {
        // The page field is read when the request is built, so refresh must reset it before this
        // runs.
        addSubscription(DataApi.getMyActives(UserManager.getInstance().getUserId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyActiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // The flag reports whether any rows remain. A failed refresh keeps the
                            // old rows, because the list is cleared only on success.
                            getView().onLoadComplete(!dataList.isEmpty());
                            if (!refresh) {
                                getView().showLoadFailed();
                            }
                            if (e instanceof APIException) {
                                // Code -100 sends the view to its login-required handling. Other
                                // API errors show the server message as a toast.
                                if (((APIException) e).getCode() == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(MyActiveInfo myActiveInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // Clearing here, not before the request, keeps the old rows visible while
                        // a refresh is in flight.
                        if (refresh) {
                            dataList.clear();
                        }
                        dataList.addAll(myActiveInfo.getData());
                        if (isViewAttached()) {
                            // The adapter is created and bound only once. Later responses just
                            // notify it, since it already holds dataList.
                            if (adapter == null) {
                                adapter = new MyActiveAdapter(dataList);
                                adapter.setListener(new MyActiveAdapter.OnMyActiveActionListener() {
                                    @Override
                                    public void onReviewClick() {
                                        getView().showApplyFormPopup();
                                    }

                                    @Override
                                    public void onAbandonClick() {
                                        getView().showGiveUpPopup();
                                    }
                                });
                                getView().bindAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            getView().onLoadComplete(!dataList.isEmpty());

                            hasMore = hasNextPage(myActiveInfo.getPage_info());
                            // page advances only here, so a failed load-more retries the same
                            // page. Example: page 1 of 3 succeeds and page becomes 2. When page 3
                            // of 3 succeeds, 3 < 3 is false, page stays 3 and showNoMore is
                            // called.
                            if (hasMore) {
                                page++;
                                getView().showLoadMoreComplete();
                            } else {
                                getView().showNoMore();
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void refresh(boolean refresh) {
        if (isViewAttached()) {
            getView().showLoading(refresh);
        }
        // Only a refresh resets paging. refresh(false) fetches whatever page currently holds and
        // appends the result.
        if (refresh) {
            page = 1;
        }
        loadData(refresh);
    }

    @Override
    public void loadMore() {
        // Once hasMore is false this does nothing, until a later response reports more pages.
        if (hasMore) {
            getView().showLoadMore();
            loadData(false);
        }
    }

    /**
     * 订阅报名提交成功的事件，收到事件刷新数据
     */
    @Override
    public void subscribeRefresh() {
        addSubscription(EventBus.getInstance().toObservable(ApplySubmittedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ApplySubmittedEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                    }

                    @Override
                    public void onNext(ApplySubmittedEvent event) {
                        if (isViewAttached()) {
                            getView().showSubmitSuccessPopup();

                            // refresh(true) sets page to 1, and the reply then replaces the whole
                            // list.
                            refresh(true);
                        }
                    }
                }));
    }
}
