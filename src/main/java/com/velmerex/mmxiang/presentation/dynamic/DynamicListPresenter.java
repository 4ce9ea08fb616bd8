/*
 * Pages a feed of dynamics for a user into a list behind a DynamicListAdapter, loads recommended
 * users, and sends follow and like requests through DataApi. Requests run on Schedulers.io and are
 * observed on the Android main thread. The page, hasMore, pageInfo, items and userId fields are
 * shared across calls. loadDynamics fetches the current page and advances page on success, and
 * loadMore continues while hasMore holds. A successful like and each DynamicRefreshEvent set page
 * back to 1 and reload, so the list is replaced rather than extended.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.DynamicResult;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DynamicListPresenter extends RxPresenter<DynamicContract.DynamicView> implements DynamicContract.DynamicPresenter {


    /**
     * Accumulates every loaded page. It is cleared when a page-1 result arrives and passed to the
     * adapter when the adapter is first created.
     */
    private List<DynamicItem> items=new ArrayList<>();
    /**
     * Starts false, so loadMore does nothing before the first page succeeds. It is recomputed
     * after each page.
     */
    private boolean hasMore;

    /**
     * Created on the first successful page and only refreshed afterwards.
     */
    private DynamicListAdapter adapter;

    /**
     * Stays 0 until loadDynamics or loadUserList runs while logged in. After logout it keeps the
     * last logged-in id, because it is only overwritten when isLoggedIn is true.
     */
    private long userId;

    /**
     * 每页请求数
     */
    private int pageSize=20;
    /**
     * 页码
     */
    private int page=1;

    /**
     * 分页元信息
     */
    private PageInfoBean pageInfo;

    /**
     * Follows with whatever userId was last stored by a load, not a fresh lookup. On failure,
     * onFollowError is called before the error message is shown.
     */
    @Override
    public void followUser(long followedUserId) {

        if (isViewAttached()){
            getView().showLoading(false);
        }

        addSubscription(DataApi.followUser(
                new AttentionBody(userId, followedUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()){
                            getView().hideLoading();
                            getView().onFollowError();
                            if (e instanceof APIException){
                                if (((APIException)e).getCode()==-100){
                                    getView().showLoginExpired();
                                }else{
                                    ToastUtil.showShort(((APIException) e).getMessage());
                                }
                            }else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (!isViewAttached()){
                            return;
                        }

                        getView().hideLoading();

                        getView().onFollowSuccess();
                    }
                }));


    }

    @Override
    public void likeDynamic(LikeBody likeBody) {
        if (isViewAttached()){
            getView().showLoading(false);
        }
        addSubscription(DataApi.likeItem(likeBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);

                        if (isViewAttached()){
                            getView().hideLoading();
                            if (e instanceof APIException){
                                if (((APIException) e).getCode()==-100){
                                    getView().showLoginExpired();
                                }else {
                                    ToastUtil.showShort(((APIException) e).getMessage());
                                }
                            }else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {

                        // Resetting page before loading with isUpdate=false makes onNext clear and
                        // replace the list. The view still gets the non-update loading and finish
                        // callbacks.
                        page=1;

                        loadDynamics(false);

                    }
                }));
    }

    @Override
    public void loadDynamics(final boolean isUpdate) {
        if (UserManager.getInstance().isLoggedIn()){
            userId = UserManager.getInstance().getUserId();
        }

        if (isViewAttached()){
            getView().showLoading(isUpdate);
        }

        // With isUpdate false the stored page is requested, which after a success already points
        // to the next page.
        if (isUpdate) {
            page = 1;
        }

        // Requests page with pageSize 20 for the stored userId.
        Observable<DynamicResult> dynamicListObservable = DataApi.getMyDynamics(userId, page, pageSize);

        addSubscription(dynamicListObservable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<DynamicResult, List<DynamicItem>>() {
             @Override
             public List<DynamicItem> call(DynamicResult dynamicResult) {
                 // This map runs after observeOn, so pageInfo is written on the main thread before
                 // onNext reads it through hasNextPage.
                 pageInfo = dynamicResult.getPage_info();

                 List<DynamicItem> items=new ArrayList<DynamicItem>();

                 // Null or empty data gives an empty list. On page 1 that still clears the
                 // existing items.
                 if (dynamicResult.getData() != null && dynamicResult.getData().size() > 0) {
                     List<DynamicInfo> data = dynamicResult.getData();
                     for (DynamicInfo info : data) {
                         items.add(new DynamicItem(info));
                     }
                 }
                 return items;
             }
         }).subscribe(new Subscriber<List<DynamicItem>>() {
             @Override
             public void onCompleted() {

             }

             @Override
             public void onError(Throwable e) {
                 com.zchu.log.Logger.d(e);
                 if (!isViewAttached()) {
                     return;
                 }

                     getView().hideLoading();
                     if (e instanceof APIException) {
                         if (((APIException) e).getCode() == -100) {
                             getView().showLoginExpired();
                         } else {
                             // Unlike the other handlers, a non-login API error goes to
                             // showLoadError with the update flag instead of a toast.
                             getView().showLoadError(e.getMessage(), isUpdate);
                         }
                     } else {
                         getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                     }

                 // onLoadFinished is called on errors too, so the view can end its refresh or
                 // load-more state.
                 if (isViewAttached()) {
                     getView().onLoadFinished(isUpdate);
                 }
             }

             @Override
             public void onNext(List<DynamicItem> dynamicItems) {
                 getView().hideLoading();

                 // Tests the page field at response time. Page 1 replaces the list and any later
                 // page appends.
                 if (page==1){
                     items.clear();
                 }

                 items.addAll(dynamicItems);

                 if (isViewAttached()) {
                     if (adapter == null) {
                         adapter = new DynamicListAdapter(items);
                         getView().setAdapter(adapter);
                     } else {
                         adapter.refresh();
                     }
                     getView().onLoadFinished(isUpdate);
                 }


                 // For example, with total_pages 2: after page 1, 1 < 2 so page becomes 2 and
                 // load-more stays idle. After page 2, 2 < 2 fails and the view shows the end.
                 hasMore = hasNextPage(pageInfo);

                 if (hasMore) {
                     page +=1;
                     getView().showLoadMoreIdle();
                 } else {
                     getView().showLoadMoreEnd();
                 }


             }
         })
         );
    }

    /**
     * Relies on page having been advanced by the last success, so no page argument is needed.
     */
    @Override
    public void loadMore() {
        if (hasMore){
            loadDynamics(false);
        }
    }

    /**
     * A missing pageInfo counts as no further pages.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }

    /**
     * DynamicDetailPresenter.deleteDynamic posts this event. Each event resets to page 1 and
     * reloads, so the feed drops the deleted dynamic. Errors from the stream are ignored.
     */
    @Override
    public void subscribeRefreshEvents() {
        addSubscription(EventBus.getInstance().toObservable(DynamicRefreshEvent.class)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DynamicRefreshEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DynamicRefreshEvent event) {
                page = 1;
                loadDynamics(false);
            }
        }));
    }

    /**
     * Uses the same logged-in userId rule as loadDynamics. The result goes straight to the view
     * and is not stored in this presenter.
     */
    @Override
    public void loadUserList() {

        if (UserManager.getInstance().isLoggedIn()){
            userId = UserManager.getInstance().getUserId();
        }

        addSubscription(DataApi.getRecommendedUsers(userId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserDetailsInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e.getMessage());
                        if (!isViewAttached()){
                            return;
                        }

                        if (e instanceof APIException){
                                    if (((APIException)e).getCode()==-100){
                                        getView().showLoginExpired();
                                    }else {
                                        ToastUtil.showShort(e.getMessage());
                                    }
                        }else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }

                    }

                    @Override
                    public void onNext(List<UserDetailsInfo> usersList) {
                        if (!isViewAttached()){
                            return;
                        }

                        getView().showUserList(usersList);

                    }
                }));
    }

}
