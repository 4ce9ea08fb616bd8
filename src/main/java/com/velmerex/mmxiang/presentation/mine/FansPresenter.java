/*
 * Loads the current user's fans page by page and lets the user follow or unfollow a fan. The user
 * id is captured once, at construction. Before the list is updated, each page response writes its
 * total_count into the locally stored user profile row as the follower count. The page then feeds
 * the fans list shared with the adapter. A successful follow or unfollow reloads the list from
 * page one, while failures of those two requests are only logged.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.FansListInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.zchu.log.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FansPresenter extends RxPresenter<FansContract.View2> implements FansContract.Presenter {
    /**
     * Shared with the adapter and changed in place, so the adapter keeps seeing the same list
     * instance.
     */
    private List<FansListInfo.DataBean> fans = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;
    private FansAdapter adapter;
    /**
     * Set once in the constructor, and every page request uses this value.
     */
    private long userId;
    private boolean hasMore;

    public FansPresenter() {
        this.userId = UserManager.getInstance().getUserId();
    }

    private boolean hasNextPage(PageInfoBean pageInfo) {
        if (pageInfo == null) {
            return false;
        }
        // page is not advanced until after this check. For example, with total_pages 4 and page 4
        // the result is false and paging stops. A null page_info also stops paging.
        return this.page < pageInfo.total_pages;
    }

    @Override
    public void attentionUser(long targetId) {
        // The follower id is read from UserManager at call time, not from the userId field.
        addSubscription(DataApi.followUser(new AttentionBody(UserManager.getInstance().getUserId(), targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    private void handleResult(HttpResult httpResult) {
                        // Any successful response triggers a refresh from page one, so each fan's
                        // state and label are reloaded from the server.
                        loadData(true);
                    }
                }));
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if (isViewAttached()) {
            getView().showRefresh(isRefresh);
        }
        // A refresh resets to page 1. A call from loadMore passes false, so it requests the page
        // already advanced by the previous success.
        if (isRefresh) {
            page = 1;
        }
        addSubscription(DataApi.getFansList(userId, page, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<FansListInfo>() {
                    @Override
                    public void call(FansListInfo fansListInfo) {
                        saveFollowerCount(fansListInfo);
                    }

                    private void saveFollowerCount(FansListInfo fansListInfo) {
                        UserProfileTbDao userProfileDao = DbManager.getInstance().getUserProfileDao();
                        UserProfile userProfile = userProfileDao.queryBuilder().where(
                                UserProfileTbDao.Properties.id.eq(userId)).build().unique();
                        // The row is skipped when there is no stored profile or no page_info. This
                        // path only updates an existing row and never inserts one.
                        if (userProfile != null && fansListInfo.getPage_info() != null) {
                            userProfile.setFollowerCount(fansListInfo.getPage_info().total_count);
                            userProfileDao.update(userProfile);
                        }
                    }
                }).subscribe(new Observer<FansListInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                // Code -100 goes to the login prompt. Other API errors go to
                                // showError along with isRefresh, so the view can respond per
                                // mode. Anything else shows the generic network message.
                                if (((APIException) e).getCode() == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    getView().showError(e.getMessage(), isRefresh);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(FansListInfo infoList) {
                        handleFans(infoList);
                    }

                    private void handleFans(FansListInfo infoList) {
                        // Clearing depends on isRefresh, so a refresh replaces the list and a
                        // load-more appends to it.
                        if (isRefresh) {
                            fans.clear();
                        }
                        fans.addAll(infoList.getData());
                        if (adapter == null) {
                            adapter = new FansAdapter(fans);
                            getView().showAdapter(adapter);
                        } else {
                            adapter.refresh();
                        }
                        getView().finishRefresh(isRefresh);
                        // hasMore gates loadMore and becomes false after the last page or when
                        // page_info is missing.
                        hasMore = hasNextPage(infoList.getPage_info());
                        if (hasMore) {
                            page++;
                            getView().showLoadMoreComplete();
                        } else {
                            getView().showNoMore();
                        }
                    }
                }));
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            getView().showLoadingMore();
            // Passing false keeps the accumulated list and requests the page already advanced by
            // the last success.
            loadData(false);
        }
    }

    @Override
    public void cancelAttention(long targetId) {
        addSubscription(DataApi.cancelAttention(new AttentionBody(UserManager.getInstance().getUserId(), targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        handleResult(httpResult);
                    }

                    private void handleResult(HttpResult httpResult) {
                        // Same refresh from page one as after following.
                        loadData(true);
                    }
                }));
    }
}
