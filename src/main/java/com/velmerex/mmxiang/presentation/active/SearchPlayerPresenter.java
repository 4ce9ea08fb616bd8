/*
 * Runs a player search for one activity on the IO scheduler and delivers the result on the main
 * thread. The outcome becomes one view call: a null or empty list shows the no-result state, a
 * non-empty list gets a new SearchPlayerAdapter, and an API error with code -100 shows the
 * token-invalid dialog.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.SearchPlayerInfo;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索某个活动里的选手（姓名、编号）。
 */
public class SearchPlayerPresenter extends RxPresenter<SearchPlayerContract.SearchView> implements SearchPlayerContract.SearchPresenter {

    /**
     * activeId is final because the subscriber captures it to build the adapter.
     */
    @Override
    public void searchPlayers(final long activeId, String keyword) {
        addSubscription(DataApi.searchPlayers(activeId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchPlayerInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        // Errors are dropped when no view is attached. Other API codes toast the
                        // server's message, and non-API errors toast the common network string.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(List<SearchPlayerInfo> players) {
                        if (isViewAttached()) {
                            // A null list counts as empty, so a null body shows the no-result text
                            // instead of failing.
                            if (players == null || players.isEmpty()) {
                                getView().showNoResult();
                            } else {
                                getView().showSearchResult(new SearchPlayerAdapter(R.layout.item_search_player, players, activeId));
                            }
                        }
                    }
                }));
    }
}
