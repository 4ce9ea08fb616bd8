/*
 * Drives the registration form: it checks the phone, verification code and password that the view
 * exposes, and runs three DataApi requests on the io scheduler, with results delivered on the
 * Android main thread. Getting a code takes two chained requests. requestVerifyCode calls
 * DataApi.checkMobileForRegister, and only when that emits does sendVerifyCode request the SMS
 * code and start a countdown on the view. submitRegister sends a RegisterBody built from the three
 * fields and, on success, posts RegisterSuccessEvent on the shared EventBus. Failures that arrive
 * as APIException show their own message; other failures are reported differently per request.
 */
package com.velmerex.mmxiang.presentation.login;

import android.widget.TextView;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.body.RegisterBody;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.login.event.RegisterSuccessEvent;
import com.velmerex.mmxiang.util.CodeCountDownTimer;
import com.velmerex.mmxiang.util.ValidatorUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends RxPresenter<RegisterContract.RegisterView> implements RegisterContract.RegisterPresenter {

    /**
     * Holds the number most recently passed to DataApi.requestRegisterCode; sendVerifyCode sets it
     * just before that request starts.
     */
    private String phone;

    /**
     * Reads the phone, code and password straight from the view, with no null checks or validation
     * of its own; isRegisterInputValid is the method that screens these fields.
     */
    @Override
    public void submitRegister() {
        addSubscription(DataApi.register(new RegisterBody(getView().getPhoneText().toString(), getView().getVerifyCodeText().toString(), getView().getPasswordText().toString())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    // Acts only while a view is attached, so a response that arrives after the
                    // view has gone neither updates the screen nor posts RegisterSuccessEvent.
                    // Loading is hidden before success is shown.
                    public void onSuccess(HttpResult registerResult) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showRegisterSuccess();
                            EventBus.getInstance().post(new RegisterSuccessEvent());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // An APIException's message goes to showRequestError with true; any other
                    // Throwable is replaced by the generic network string, shown through
                    // showMessage.
                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (throwable instanceof APIException) {
                                getView().showRequestError(true, throwable.getMessage());
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    // onSuccess is not a Subscriber callback; each emitted item reaches it only
                    // through this forwarding call.
                    @Override
                    public void onNext(HttpResult registerResult) {
                        onSuccess(registerResult);
                    }

                })
        );


    }

    /**
     * First step of getting a code. The SMS request in sendVerifyCode starts only if this call
     * emits a result; an error here ends the chain and no code is requested.
     */
    @Override
    public void requestVerifyCode() {
        addSubscription(DataApi.checkMobileForRegister(getView().getPhoneText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HttpResult>() {

                            // Does not hide loading itself; the callbacks of the chained
                            // sendVerifyCode request do that.
                            public void onSuccess(HttpResult verifyResult) {
                                sendVerifyCode();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                    if (throwable instanceof APIException) {
                                        getView().showRequestError(true, throwable.getMessage());
                                    } else {
                                        getView().showRequestError(false, AppContext.getInstance().getResources()
                                                .getString(R.string.error_network_common));
                                    }
                                }
                            }

                            @Override
                            public void onNext(HttpResult verifyResult) {
                                onSuccess(verifyResult);
                            }

                        })
                , "doVerifyPhone");
    }

    /**
     * Returns false without showing anything when no view is attached; otherwise a null text or
     * one that ValidatorUtils.isMobile rejects shows the phone error.
     */
    @Override
    public boolean isPhoneValid() {
        boolean valid = false;
        if (isViewAttached()) {
            // validate phone
            if (getView().getPhoneText() == null || !ValidatorUtils.isMobile(getView().getPhoneText().toString())) {
                getView().showPhoneError();
            } else {
                valid = true;
            }
        }
        return valid;
    }


    /**
     * Checks phone, then code, then password, and stops at the first failure, so at most one error
     * is shown per call. The code check only counts length: "12345" (5 characters) fails, and any
     * 6 or more characters pass. With no view attached it returns false silently.
     */
    @Override
    public boolean isRegisterInputValid() {
        boolean valid = false;
        if (isViewAttached()) {
            // validate phone
            if (getView().getPhoneText() == null || !ValidatorUtils.isMobile(getView().getPhoneText().toString())) {
                getView().showPhoneError();
            } else if (getView().getVerifyCodeText() == null || getView().getVerifyCodeText().length() < 6) {
                getView().showVerifyCodeError();
            } else if (getView().getPasswordText() == null || !ValidatorUtils.isPasswordValid(getView().getPasswordText().toString())) {
                getView().showPasswordError();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Second step, called from requestVerifyCode's success path; it reads the phone from the view
     * again rather than taking it as a parameter.
     */
    public void sendVerifyCode() {
        phone = getView().getPhoneText().toString();
        addSubscription(DataApi.requestRegisterCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HttpResult>() {

                            // Each successful send creates and starts its own CodeCountDownTimer
                            // on the view's countdown TextView.
                            public void onSuccess(HttpResult codeResult) {
                                getView().hideLoading();
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.succeed_send_sms));
                                //倒计时
                                TextView countDownText = getView().getCountdownView();
                                CodeCountDownTimer codeCountDownTimer = new CodeCountDownTimer(countDownText, 60000, 1000);
                                codeCountDownTimer.start();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            // A non-API failure here shows the Throwable's own message with false,
                            // where requestVerifyCode shows the generic network text.
                            @Override
                            public void onError(Throwable throwable) {
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                    if (throwable instanceof APIException) {
                                        getView().showRequestError(true, throwable.getMessage());
                                    } else {
                                        getView().showRequestError(false, throwable.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onNext(HttpResult codeResult) {
                                onSuccess(codeResult);
                            }

                        })
                , "doSendVerifyCode");
    }


}
