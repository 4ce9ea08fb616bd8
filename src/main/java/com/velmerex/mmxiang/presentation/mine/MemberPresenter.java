/*
 * Fetches a user's member info through DataApi behind a loading indicator and shows the result in
 * the view. refreshMember subscribes to MemberPaySuccessEvent on the app's EventBus and runs
 * loadMemberInfo for the same user id each time such an event arrives. Each refreshMember call
 * adds a separate subscription, so every call adds one more reload for each event.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.MemberResult;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberPresenter extends RxPresenter<MemberContract.View2> implements MemberContract.Presenter {

    @Override
    public void loadMemberInfo(final long userId) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.getMemberInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            // Both the error path and the success path hide the indicator while
                            // the view is attached, which dismisses the one shown at the start.
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                // Code -100 shows the login prompt, other API errors are toasted,
                                // and non-API errors show the generic network message.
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
                    public void onNext(MemberResult memberInfo) {
                        handleResult(memberInfo);
                    }

                    private void handleResult(MemberResult memberInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMemberInfo(memberInfo);
                        }
                    }
                }));
    }

    @Override
    public void refreshMember(final long userId) {
        // Only events of type MemberPaySuccessEvent reach this subscriber.
        addSubscription(EventBus.getInstance().toObservable(MemberPaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MemberPaySuccessEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error routing as loadMemberInfo, but without logging and without
                        // hiding a loading indicator.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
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
                    public void onNext(MemberPaySuccessEvent event) {
                        onEventReceived(event);
                    }

                    private void onEventReceived(MemberPaySuccessEvent event) {
                        // userId is captured from the refreshMember call, so every event reloads
                        // that same user.
                        loadMemberInfo(userId);
                    }
                }));
    }
}
