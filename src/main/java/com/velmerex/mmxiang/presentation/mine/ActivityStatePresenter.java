/*
 * Fetches the state of one activity for the signed-in user and passes it to the view. It also
 * refetches that same activity each time a PromotionPaySuccessEvent arrives on the event bus. Both
 * streams are registered through addSubscription from RxPresenter; the request runs on the io
 * scheduler and results arrive on the Android main thread. The activity id set by
 * loadActivityState is the only state shared with the event handler. Failures are split three
 * ways: an APIException with code -100 opens the login-expired view, other APIExceptions show
 * their message as a toast, and anything else shows a common network error string.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActivityStateResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

public class ActivityStatePresenter extends RxPresenter<ActivityStateContract.View2> implements ActivityStateContract.Presenter {

    private long activityId;

    @Override
    public void loadActivityState(long activityId) {
        // Stored before the request so subscribeToPromotionPaid can reload this id when an event arrives
        // later.
        this.activityId = activityId;
        // The user id is read from UserManager on every call rather than cached, so each reload
        // uses whoever is signed in at that moment.
        addSubscription(DataApi.getActivityState(UserManager.getInstance().getUserId(), activityId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ActivityStateResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged before the attached check, so failures are recorded even after
                        // the view is gone.
                        com.zchu.log.Logger.d(e);
                        //隐藏progressBar
                        if (isViewAttached()) {
                            // hideLoading runs on failure as well as on success; the event
                            // subscription's error path below does not call it.
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();
                                // Code -100 takes the login-expired path instead of a toast; every
                                // other server code shows the exception message.
                                if (errorCode == -100) {
                                    getView().showLoginExpired();
                                }else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(ActivityStateResult result) {
                        // The view can detach while the request is in flight; the result is then
                        // dropped.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showActivityState(result);
                        }
                    }
                })
        );
    }

    /**
     * Each call adds another bus subscription, so calling it twice makes every payment event
     * reload the activity twice.
     */
    @Override
    public void subscribeToPromotionPaid() {
        // Each PromotionPaySuccessEvent posted on the bus triggers a reload of the last loaded
        // activity; before any loadActivityState call the id is still 0.
        addSubscription(EventBus.getInstance().toObservable(PromotionPaySuccessEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Subscriber<PromotionPaySuccessEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                int errorCode = ((APIException)e).getCode();

                                if (errorCode == -100) {
                                    getView().showLoginExpired();
                                }else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(PromotionPaySuccessEvent promotionPaySuccessEvent) {
                        // Goes through loadActivityState, so the reload gets the same loading,
                        // error and login handling, plus a new request subscription for each
                        // event.
                        loadActivityState(activityId);
                    }
                })
        );
    }
}
