/*
 * Sends four kinds of request for one competitor through DataApi: load the player for a member and
 * an activity, collect an item, delete a favourite, and cast a vote. Each runs on the IO scheduler
 * and reports back on the Android main thread. Each subscription is handed to addSubscription from
 * RxPresenter. All four error handlers work the same way: log the error, then, only while a view
 * is attached, send an APIException with code -100 to showEmpty, show any other APIException's
 * message as a short toast, and show the common network error string for every other throwable.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.bean.VoteResult;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.VoteBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * Loads a competitor of an activity and handles collecting, removing a favourite and voting.
 */
public class ActivePlayerPresenter extends RxPresenter<ActivePlayerContract.View2>
        implements ActivePlayerContract.Presenter {


    /**
     * The ids go to DataApi.deleteFavorite unchanged. The presenter keeps no collected state of
     * its own, so the view learns the outcome only through onCollectSuccess or one of the error
     * paths.
     */
    @Override
    public void deleteCollection(int resourceType, long resourceId, long userId) {
        addSubscription(DataApi.deleteFavorite(resourceType, resourceId, userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<HttpResult>() {
                    // Completion adds nothing here because onNext has already reported the single
                    // result to the view.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the attachment check, so it is still recorded
                        // after the view has gone.
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                // Code -100 is shown as empty content rather than as a message,
                                // and the same holds in every handler of this presenter.
                                if (code == -100) {
                                    getView().showEmpty();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                // Any throwable that is not an APIException gets this one generic
                                // string, whatever its cause.
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            if (isViewAttached()) {
                                // A successful removal goes to the same callback as a collect.
                                getView().onCollectSuccess();
                            }
                        }
                    }
                }));
    }

    /**
     * The signed-in user's id is read from UserManager at call time and sent as the third argument
     * with the member and activity ids.
     */
    @Override
    public void loadPlayer(final long memberId, final long activeId) {
        addSubscription(DataApi.getPlayerInfo(memberId, activeId, UserManager.getInstance().getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<PlayerResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showEmpty();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(PlayerResult playerResult) {
                        if (isViewAttached()) {
                            // The PlayerResult is passed to the view exactly as it arrived, with
                            // no change or check.
                            getView().showPlayerResult(playerResult);
                        }
                    }
                }));
    }

    /**
     * The body is sent exactly as the caller built it, and success reaches the view through the
     * same onCollectSuccess callback that deleteCollection uses.
     */
    @Override
    public void collect(final CollectBody body) {
        addSubscription(DataApi.collectItem(body)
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
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showEmpty();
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
                            if (isViewAttached()) {
                                getView().onCollectSuccess();
                            }
                        }
                    }
                }));
    }

    /**
     * Only the state code of the VoteResult reaches the view; its other fields are dropped here.
     */
    @Override
    public void vote(final VoteBody body) {
        // In RxJava 1, subscribeOn moves the request to the IO scheduler wherever it sits in the
        // chain, and observeOn still delivers onNext and onError on the main thread.
        addSubscription(DataApi.vote(body)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber<VoteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showEmpty();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(VoteResult voteResult) {
                        if (isViewAttached()) {
                            // The view gets the raw state code as an int and must interpret it
                            // itself.
                            getView().onVoteResult(voteResult.getState_code());
                        }
                    }
                }));
    }
}
