/*
 * Pages through the signed-in user's attention list ten entries at a time, collecting entries in
 * one list that backs a lazily created AttentionListAdapter. It can also cancel an attention and
 * then reload from page 1. Every successful page writes the server's total count into the local
 * UserProfile row for the user id captured at construction. currentPage and hasMore carry paging
 * state between loadAttentionList and loadMore, so loadMore only sends a request when the previous
 * response reported another page. An APIException with code -100 leads to the login-required view.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.AttentionListInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PageInfoBean;
import com.velmerex.mmxiang.data.body.AttentionBody;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionListPresenter extends RxPresenter<AttentionContract.View2> implements AttentionContract.Presenter {

    /**
     * Created on the first successful load and handed to the view once; later loads only call
     * refresh on it.
     */
    private AttentionListAdapter adapter;
    /**
     * The same instance is passed to the adapter and is afterwards only cleared and appended,
     * never reassigned.
     */
    private List<AttentionListInfo.DataBean> attentionList = new ArrayList<>();
    private int pageSize = 10;
    private boolean hasMore;
    /**
     * Page number sent with the next request: reset to 1 for a first-page load, and advanced only
     * after a response that reports more pages.
     */
    private int currentPage = 1;
    /**
     * Captured once at construction and used for the profile lookup; the list and cancel requests
     * read the user id from UserManager each time.
     */
    private long userId;

    public AttentionListPresenter() {
        this.userId = UserManager.getInstance().getUserId();
    }

    /**
     * With currentPage 2 and total_pages 3 this returns true; after page 3 loads, 3 < 3 is false.
     * A missing page_info counts as no further page.
     */
    private boolean hasNextPage(PageInfoBean pageInfo) {
        return pageInfo != null && currentPage < pageInfo.total_pages;
    }

    @Override
    public void cancelAttention(long targetId) {
        // Sends a cancel-follow request; on success the list is reloaded
        // from page 1.
        addSubscription(DataApi.cancelAttention(new AttentionBody(UserManager.getInstance().getUserId(), targetId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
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
                    public void onNext(HttpResult result) {
                        // Reloads from page 1 so the cancelled entry drops out of the list.
                        loadAttentionList(true);
                    }
                })
        );
    }

    @Override
    public void loadAttentionList(final boolean isFirstPage) {
        if (isViewAttached()) {
            getView().showLoading(isFirstPage);
        }

        // The reset happens before the request is built, so a first-page load asks for page 1 even
        // after several pages were loaded.
        if (isFirstPage) {
            currentPage = 1;
        }

        addSubscription(DataApi.getAttentionList(UserManager.getInstance().getUserId(), currentPage, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<AttentionListInfo>() {
                    @Override
                    public void call(AttentionListInfo info) {
                        // Store the total count in the local user profile
                        UserProfileTbDao dao = DbManager.getInstance().getUserProfileDao();
                        UserProfile userProfile = dao.queryBuilder().where(UserProfileTbDao.Properties.id.eq(userId)).build().unique();
                        // If there is no profile row for the user, or no page info, the update is
                        // skipped without affecting the list.
                        if (userProfile != null && info.getPage_info() != null) {
                            userProfile.setAttentionCount(info.getPage_info().total_count);
                            dao.update(userProfile);

                        }
                    }
                })
                .subscribe(new rx.Subscriber<AttentionListInfo>() {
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
                                    getView().showError(e.getMessage(), isFirstPage);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(AttentionListInfo info) {
                        // A first-page load replaces the collected entries; a next-page load
                        // appends to them.
                        if (isFirstPage) {
                            attentionList.clear();
                        }
                        attentionList.addAll(info.getData());
                        if (adapter == null) {
                            adapter = new AttentionListAdapter(attentionList);
                            getView().setAdapter(adapter);
                        }else {
                            adapter.refresh();
                        }
                        getView().stopRefreshing(isFirstPage);

                        // Computed against the page just shown, before currentPage is advanced, so
                        // the next loadMore asks for the following page.
                        hasMore = hasNextPage(info.getPage_info());

                        if (hasMore) {
                            currentPage ++;
                            getView().enableLoadMore();
                        } else {
                            getView().showNoMoreData();
                        }
                    }
                })
        );
    }

    @Override
    public void loadMore() {
        // hasMore starts false, so loadMore does nothing until a first load has reported another
        // page, and nothing while the last page is showing.
        if (hasMore) {
            getView().showLoadMoreProgress();
            loadAttentionList(false);
        }
    }
}
