/*
 * Pages through the signed-in user's collected players ten at a time for group id 2, collecting
 * them in one list behind a lazily created CollectionAdapter. The adapter's delete callback is
 * wired once, when the adapter is created. It calls deleteCollection, which removes the favorite
 * and reloads from page 1. loadCollection and loadMore share currentPage and hasMore, so loadMore
 * asks for a next page only after a response reported more pages. On failure the view is still
 * taken out of its loading state.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.CollectionPlayerInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CollectionPresenter extends RxPresenter<CollectionContract.View2> implements CollectionContract.Presenter {

    /**
     * The same instance is handed to the adapter; it is only cleared and appended, never
     * reassigned.
     */
    private List<PlayerResult> playerList = new ArrayList<>();

    private CollectionAdapter adapter;
    private int pageSize = 10;
    private boolean hasMore;
    /**
     * Page number for the next request: reset to 1 for a first-page load, and advanced after a
     * response that reports more pages.
     */
    private int currentPage = 1;
    private long userId;
    /** Group id sent with the list and removal requests */
    private int collectionType = 2;

    public CollectionPresenter() {
        this.userId = UserManager.getInstance().getUserId();
    }

    /**
     * Reads total_pages through the getter on the page info nested in CollectionPlayerInfo; with
     * currentPage 1 and 3 total pages it returns true, and at page 3 it returns false.
     */
    private boolean hasNextPage(CollectionPlayerInfo.PageInfoBean pageInfo) {
        return pageInfo != null && currentPage < pageInfo.getTotal_pages();
    }

    /**
     * Only reachable through the adapter's delete callback set in onNext.
     */
    private void deleteCollection(PlayerResult item) {
        DataApi.deleteUserFavorite(userId, collectionType, item.getId())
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
                        // Reloads page 1 so the removed player disappears.
                        loadCollection(true);
                    }
                });
    }

    @Override
    public void loadCollection(final boolean isFirstPage) {
        if (isViewAttached()) {
            getView().showRefreshing(isFirstPage);
        }

        // Reset before the request so a first-page load asks for page 1.
        if (isFirstPage) {
            currentPage = 1;
        }

        addSubscription(DataApi.getCollectionPlayers(userId, collectionType, currentPage, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionPlayerInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        //隐藏progressBar
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();
                                if (errorCode == -100) {
                                    getView().showLoginRequired();
                                }else {
                                    // Server messages go to showError along with isFirstPage; only
                                    // non-API failures use the common network string.
                                    getView().showError(e.getMessage(), isFirstPage);
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }

                            // The empty state and progress are updated on failure too, so the view
                            // always leaves the loading state; a failed next page can be asked again.
                            getView().updateEmptyState(isFirstPage);
                            if (!isFirstPage) getView().onLoadMoreEnabled();

                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onNext(CollectionPlayerInfo o) {
                        getView().hideProgress();
                        // A first-page load replaces the collected players; a next-page load
                        // appends to them.
                        if (isFirstPage) {
                            playerList.clear();
                        }

                        playerList.addAll(o.getData());

                        if (adapter == null) {
                            adapter = new CollectionAdapter(playerList);
                            // Wired once, when the adapter is created; later loads reuse the
                            // adapter and its listener.
                            adapter.setActionListener(new CollectionAdapter.ActionListener() {
                                @Override
                                public void onDeleteRequested(PlayerResult player) {
                                    deleteCollection(player);
                                }
                            });
                            getView().setAdapter(adapter);
                        }else {
                            adapter.refresh();

                        }

                        getView().updateEmptyState(isFirstPage);

                        // Checked against the page just shown, before currentPage is advanced.
                        hasMore = hasNextPage(o.getPage_info());

                        if (hasMore) {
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
        // hasMore starts false, so nothing is requested before the first load reports another
        // page.
        if (hasMore) {
            getView().showLoadMoreProgress();
            loadCollection(false);
        }
    }
}
