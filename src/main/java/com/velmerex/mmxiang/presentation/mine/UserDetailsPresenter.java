/*
 * Drives another user's profile screen: it loads the profile, pages that user's posts into a
 * shared adapter, and sends likes, follows, unfollows and a new background image. targetId links
 * the two loads: loadUserDetails stores the viewed user id and loadDynamics queries posts for it,
 * so the profile call must come first. A successful like or a refresh event reloads posts from
 * page 1, while a follow or unfollow reloads the profile. Changing the background takes two
 * chained requests: the file is uploaded, and the returned URL is then saved on the logged-in
 * user.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.DynamicInfo;
import com.velmerex.mmxiang.data.bean.DynamicResult;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.body.LikeBody;
import com.velmerex.mmxiang.data.body.UpdateUserBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.dynamic.DynamicListAdapter;
import com.velmerex.mmxiang.presentation.dynamic.DynamicItem;
import com.velmerex.mmxiang.presentation.dynamic.DynamicRefreshEvent;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserDetailsPresenter extends RxPresenter<UserDetailsContract.View2> implements UserDetailsContract.Presenter {

    private List<DynamicInfo> infos = new ArrayList<>();
    /**
     * This is the adapter's backing list. loadDynamics changes it in place and then notifies; it
     * never swaps in a new list.
     */
    private List<DynamicItem> items = new ArrayList<>();
    private DynamicListAdapter adapter;

    /**
     * The user whose posts are listed. It is written by loadUserDetails, and set to 0 by a refresh
     * event when subscribeToRefresh got 0. Every loadDynamics call reads it.
     */
    private long targetId;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only after a successful
     * page that reports more to come.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Written in the map step of each successful list response, then read in onNext to decide
     * hasMore.
     */
    private PageInfoBean pageInfo;
    /**
     * Gates loadMore. It stays false until a list response reports another page.
     */
    private boolean hasMore;

    /**
     * Saves the URL as the background of the logged-in user, not of targetId. The request body
     * sets only the background field.
     */
    private void updateBackground(String url) {
        long userId = UserManager.getInstance().getUserId();

        UpdateUserBody body = new UpdateUserBody();
        body.background = url;

        addSubscription(DataApi.updateUser(userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            // Code -100 means an expired login. Other API errors show the server
                            // message, and any other exception shows the common network error.
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            getView().onUpdateSuccess();
                        }
                    }
                }));
    }

    /**
     * Example with total_pages 3: this is true after page 1 or 2 and false after page 3. Null page
     * info means no more pages.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && page < pageInfo.total_pages;
    }

    @Override
    public void loadUserDetails(long userId) {
        if (isViewAttached()) {
            getView().showLoading(false);
        }
        // Must be set before loadDynamics, since the post list query reads targetId.
        targetId = userId;
        addSubscription(DataApi.getOtherUserDetails(userId, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDetailsInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(UserDetailsInfo userDetailsInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Unlike the list load, this path never touches the paging state.
                            getView().showUserDetails(userDetailsInfo);
                        }
                    }
                }));
    }

    @Override
    public void likeDynamic(LikeBody body) {
        addSubscription(DataApi.likeItem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    // 登录失效
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // A successful like does not patch the item. The whole list is reloaded
                        // from page 1, which also calls showLoading(true) on the view.
                        loadDynamics(true);
                    }
                }));
    }

    /**
     * Only the URL from a successful upload reaches updateBackground, so a failed upload never
     * changes the profile.
     */
    @Override
    public void uploadBackground(File file) {
        addSubscription(DataApi.uploadFile(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            // The view is told about the failure first, for every error type, and
                            // only then is a message shown.
                            getView().onUploadFailed();

                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        if (isViewAttached()) {
                            // The second request runs only if the view is still attached;
                            // otherwise the uploaded URL goes unused.
                            updateBackground(url);
                        }
                    }
                }));
    }

    /**
     * Loads one page of targetId's posts. With refresh it starts again from page 1; otherwise it
     * requests the current page value, which a previous success has already advanced.
     */
    @Override
    public void loadDynamics(final boolean refresh) {
        if (isViewAttached()) {
            getView().showLoading(refresh);
        }

        if (refresh) {
            page = 1;
        }

        // Uses whatever targetId holds at this moment. It is 0 until loadUserDetails or a refresh
        // event sets it.
        addSubscription(DataApi.getDynamicList(targetId, UserManager.getInstance().getUserId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DynamicResult, List<DynamicItem>>() {
                    @Override
                    public List<DynamicItem> call(DynamicResult dynamicResult) {
                        pageInfo = dynamicResult.getPage_info();
                        List<DynamicItem> itemList = new ArrayList<>();
                        // Null or empty data gives an empty item list, not an error, so an empty
                        // first page still clears the list in onNext.
                        if (dynamicResult.getData() != null && dynamicResult.getData().size() > 0) {
                            for (DynamicInfo info : dynamicResult.getData()) {
                                itemList.add(new DynamicItem(info));
                            }
                        }
                        return itemList;
                    }
                })
                .subscribe(new Subscriber<List<DynamicItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                // Code -100 means an expired login. Other API errors go to
                                // showError with the refresh flag, and anything else shows the
                                // common network message.
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                }else {
                                    getView().showError(e.getMessage(),refresh);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                            // Called on every failure, so the view can stop its refresh indicator
                            // whatever the error type.
                            getView().finishRefresh(refresh);
                            if (!refresh) {
                                // a failed next page can be asked again, and a pull goes through
                                getView().showLoadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onNext(List<DynamicItem> dynamicItems) {
                        // page still holds the requested page here, because it is only increased
                        // below. Page 1 means a refresh or the first load, so old items are
                        // replaced; later pages are appended.
                        if (page == 1) {
                            items.clear();
                        }
                        items.addAll(dynamicItems);

                        if (isViewAttached()) {
                            getView().hideLoading();
                            // The adapter is created once around items and given to the view.
                            // Later responses only notify it.
                            if (adapter == null) {
                                adapter = new DynamicListAdapter(items);
                                getView().setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            getView().finishRefresh(refresh);
                        }
                        // Example with pageSize 10 and total_pages 2: page 1 arrives, 1 < 2, so
                        // page becomes 2. Then page 2 arrives, 2 < 2 is false, page stays 2 and
                        // showNoMoreData is called.
                        hasMore = hasNextPage(pageInfo);
                        if (hasMore) {
                            page++;
                            getView().showLoadMoreComplete();
                        } else {
                            getView().showNoMoreData();
                        }

                        }

                }));
    }

    @Override
    public void loadMore() {
        // While hasMore is false, repeated scroll-end calls after the last page send no requests.
        if (hasMore) {
            getView().showLoadingMore();
            loadDynamics(false);
        }
    }

    @Override
    public void followUser(final long followUserId) {
        // Follows the given user as the logged-in user. On success the profile is fetched again,
        // so the follow state shown comes from the server.
        addSubscription(DataApi.followUser(new AttentionBody(UserManager.getInstance().getUserId(), followUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    // 登录失效
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                        // Reloading with followUserId also sets targetId to that user, so later
                        // list loads query that user's posts.
                        loadUserDetails(followUserId);
                        }
                    }
                }));
    }

    @Override
    public void subscribeToRefresh(final long userId) {
        // Each DynamicRefreshEvent reloads the post list from page 1, for as long as this
        // subscription is held.
        addSubscription(EventBus.getInstance().toObservable(DynamicRefreshEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DynamicRefreshEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    // 登录失效
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(DynamicRefreshEvent dynamicRefreshEvent) {
                        // For any non-zero userId, targetId keeps the value set by
                        // loadUserDetails.
                        if (userId == 0) {
                            targetId = userId;
                        }
                        loadDynamics(true);
                    }
                }));
    }

    @Override
    public void unfollowUser(final long unFollowUserId) {
        // Same flow as followUser, but through cancelAttention. On success the unfollowed user's
        // profile is loaded again, which also sets targetId to that id.
        addSubscription(DataApi.cancelAttention(new AttentionBody(UserManager.getInstance().getUserId(), unFollowUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    // 登录失效
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        loadUserDetails(unFollowUserId);
                    }
                }));
    }
}
