/*
 * Runs phone binding as a chain. sendVerifyCode reads and validates the typed number, asks DataApi
 * whether it can be bound, and on success requests an SMS code. A successful SMS request starts a
 * 60-second countdown that the view displays. bindPhone then sends the kept number with the typed
 * code and password, and on success writes the number into the locally cached UserProfile row for
 * this user. phoneNumber is shared state: sendVerifyCode writes it, and both the SMS request and
 * bindPhone read it. Every network error handler sends code -100 to onTokenExpired.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.body.BindPhoneBody;
import com.velmerex.mmxiang.data.body.MobileBody;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;
import com.velmerex.mmxiang.util.ValidatorUtils;

import rx.Observable;
import rx.Observer;

/**
 * Presenter for binding a phone number: sendVerifyCode() checks the number is valid and free
 * to bind before a code is sent, and bindPhone() binds using the number kept from sendVerifyCode().
 */
public class BindPhonePresenter extends RxPresenter<BindPhoneContract.View2>
        implements BindPhoneContract.Presenter {
    /**
     * The id is read once, when the presenter is created, so a later change of user in UserManager
     * does not reach this presenter.
     */
    private Long userId = UserManager.getInstance().getUserId();
    /**
     * Set only by sendVerifyCode(), and bindPhone() reuses it, so bindPhone() before a successful
     * sendVerifyCode() sends a null number.
     */
    private String phoneNumber;

    /**
     * This is reached only from the success path of the bind check, so phoneNumber has already
     * passed isPhoneValid at this point.
     */
    private void sendSmsCode() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.requestBindCode(new MobileBody(phoneNumber))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    public void onResult(HttpResult httpResult) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.succeed_send_sms));
                        }
                        // The countdown starts outside the attachment check, so it runs even
                        // without a view; each of its callbacks checks attachment again.
                        startCountdown();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        com.zchu.log.Logger.d(t);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (t instanceof APIException) {
                                int code = ((APIException) t).getCode();
                                if (code == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(t.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    // The raw Observer gets untyped items, so each one is cast to HttpResult
                    // before going to onResult; an item of another type would throw
                    // ClassCastException here.
                    @Override
                    public void onNext(Object o) {
                        onResult((HttpResult) o);
                    }
                }));
    }

    /**
     * Emits 60, 59, …, 1 with a one-second sleep after each value, then completes. The view sees
     * 60 at about 0 s, 1 at about 59 s, and 0 from onCompleted at about 60 s.
     */
    private void startCountdown() {
        // Emits 60 down to 1, one value per second
        addSubscription(Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // Observable.OnSubscribe is used as a raw type here, so the argument must be cast
                // back to a subscriber before values can be emitted.
                rx.Subscriber<? super Integer> subscriber = (rx.Subscriber) o;
                int limit = 60;
                while (limit > 0) {
                    subscriber.onNext(limit);
                    try {
                        // The sleep runs on a computation scheduler thread, so the main thread
                        // stays free during the whole countdown.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        subscriber.onError(e);
                    }
                    limit--;
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            // A value of 0 marks the end of the countdown for the view, because
                            // the loop itself never emits 0.
                            getView().showCountdown(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (isViewAttached()) {
                            getView().showCountdown(integer);
                        }
                    }
                }), "countdown");
    }

    /**
     * Returns true only when a view is attached and ValidatorUtils.isMobile accepts a non-null
     * number. An invalid number shows a fixed toast, while a detached view returns false without
     * any message.
     */
    private boolean isPhoneValid() {
        if (isViewAttached()) {
            if (phoneNumber != null && ValidatorUtils.isMobile(phoneNumber)) {
                return true;
            } else {
                ToastUtil.showShort("手机输入不正确");
            }
        }
        return false;
    }

    /**
     * phoneNumber is overwritten before validation, so a rejected number stays stored and is what
     * a later bindPhone would send.
     */
    @Override
    public void sendVerifyCode() {
        // getView() is called here without an attachment check.
        phoneNumber = getView().getPhoneInput().toString().trim();
        // The progress is shown only for a valid number, so a refused one leaves the screen usable.
        if (isPhoneValid()) {
            // The loading shown here is hidden in onResult, just before sendSmsCode shows it again
            // for the SMS request.
            getView().showLoading();
            addSubscription(DataApi.checkMobileForBinding(phoneNumber)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        public void onResult(HttpResult httpResult) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                            }
                            // The SMS is requested only after the bind check succeeds.
                            sendSmsCode();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable t) {
                            com.zchu.log.Logger.d(t);
                            if (isViewAttached()) {
                                getView().hideLoading();
                                if (t instanceof APIException) {
                                    int code = ((APIException) t).getCode();
                                    if (code == -100) {
                                        getView().onTokenExpired();
                                    } else {
                                        ToastUtil.showShort(t.getMessage());
                                    }
                                } else {
                                    getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onResult((HttpResult) o);
                        }
                    }));
        }
    }

    /**
     * The code and password are read and trimmed at call time, but the number is not read again,
     * so editing the phone field after requesting a code has no effect on what is bound.
     */
    @Override
    public void bindPhone() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The typed code and password are sent together with the number kept from sendVerifyCode.
        BindPhoneBody body = new BindPhoneBody(phoneNumber, getView().getCodeInput().toString().trim(), getView().getPasswordInput().toString().trim());
        addSubscription(DataApi.bindPhone(userId, body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    public void onResult(HttpResult httpResult) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showMessage("绑定成功");
                            getView().onBindSuccess();
                        }
                        // Store the newly bound number in the cached profile
                        UserProfileTbDao userProfileTbDao = DbManager.getInstance().getUserProfileDao();
                        // The query matches on the id captured at construction and yields null
                        // when no cached row has that id.
                        UserProfile userProfile = userProfileTbDao.queryBuilder().where(UserProfileTbDao.Properties.id.eq(userId)).build().unique();
                        // This database write runs on the main thread and outside the attachment
                        // check, so the cache is updated even if the view has already left.
                        if (userProfile != null && phoneNumber != null) {
                            userProfile.setMobile(phoneNumber);
                            userProfileTbDao.update(userProfile);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (t instanceof APIException) {
                                int code = ((APIException) t).getCode();
                                if (code == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(t.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((HttpResult) o);
                    }
                }));

    }
}
