/*
 * Presenter for the login screen, holding the click logic and the network login. onClick
 * dispatches by view id: forgot-password and register post bus events, the eye icon toggles
 * password visibility, the login button validates and then calls doLogin, and the WeChat entry
 * starts an authorization request at most once per two seconds. doLogin posts the credentials,
 * stores the returned user in the database and UserManager, and then either updates the device
 * token or registers for push before asking the view to navigate. The only state it keeps is
 * lastClickTime; everything else comes from the attached view.
 */
package com.velmerex.mmxiang.presentation.login;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.common.SchedulerProvider;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.LoginRd;
import com.velmerex.mmxiang.data.body.LoginBody;
import com.velmerex.mmxiang.data.body.UpdateDeviceBody;
import com.velmerex.mmxiang.data.db.DatabaseUtils;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.domain.entity.User;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.login.event.ShowForgetPwdEvent;
import com.velmerex.mmxiang.presentation.login.event.ShowRegisterEvent;
import com.velmerex.mmxiang.util.PrefsUtil;
import com.velmerex.mmxiang.util.ToastUtil;
import com.velmerex.mmxiang.util.ValidatorUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Date;

import rx.Observer;

public class LoginFragmentPresenter extends RxPresenter<LoginFragmentContract.View2> implements
        LoginFragmentContract.Presenter {


    /**
     * The agent is obtained on the calling thread, but register runs on a new plain thread. On
     * success the token is saved under "deviceToken", and the next login reads it back and sends
     * it through updateDevice. Failures are silently ignored.
     */
    private void registerPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(getView().getContext());
        mPushAgent.setDebugMode(false);
        Thread thread = new Thread(new Runnable() {//推送注册
            @Override
            public void run() {
                mPushAgent.register(new IUmengRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        PrefsUtil.putString("deviceToken", deviceToken);
                        com.zchu.log.Logger.d("deviceToken:" + PrefsUtil.getString("deviceToken"));
                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }

                });
            }
        });
        thread.start();

    }

    /**
     * The view forwards every click here, so each id handled below must belong to a view that
     * LoginFragment wired in bindListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pw:
                EventBus.getInstance().post(new ShowForgetPwdEvent());
                break;
            case R.id.tv_register:
                EventBus.getInstance().post(new ShowRegisterEvent());
                break;
            case R.id.iv_pwd_show:
                // Selected means the password is currently visible. The branch switches the field
                // to the opposite mode, puts the cursor back at the end of the text after the
                // input type changes, and then flips the icon so it matches.
                if (getView().getShowPwdIcon().isSelected()) {
                    getView().getPwdEdit().setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = getView().getPwdEdit().getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    getView().getPwdEdit().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = getView().getPwdEdit().getText();
                    Selection.setSelection(etable, etable.length());
                }
                getView().getShowPwdIcon().setSelected(!getView().getShowPwdIcon().isSelected());
                break;
            case R.id.login_commit:
                // The keyboard is hidden before validation so that any error snackbar is not
                // covered by it.
                getView().hideKeyboard();
                if (validateInput()) {
                    doLogin();
                }
                break;
            case R.id.rl_wechat_login:
                // Debounce based on wall-clock milliseconds. Because lastClickTime starts at 0,
                // the first tap always passes; a second tap 1500 ms later fails the "> 2000" test
                // and does nothing, while one 2500 ms later passes and resets the timer.
                long now = new Date().getTime();
                if (now - lastClickTime > 2000) {
                    lastClickTime = now;
                    IWXAPI api = WXAPIFactory.createWXAPI(getView().getContext(), "YOUR_WECHAT_APP_ID");
                    // A fixed minimum is compared against the installed client's API level. The
                    // "not supported" toast appears only when both this check and the install
                    // check fail; if either one passes, the request is sent.
                    boolean isApiSupported = api.getWXAppSupportAPI() >= 0x22000001;
                    boolean isAppInstalled = api.isWXAppInstalled();
                    if (!isApiSupported && !isAppInstalled) {
                        ToastUtil.showShort("您的手机不支持微信！");
                    } else {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    }
                }
                break;
        }

    }


    /**
     * Does nothing unless UserManager reports a logged-in user. It sends the user id and token off
     * the main thread and delivers the result on the main thread, and both success and error are
     * only logged.
     */
    public void updateDevice(String deviceToken) {
        if (UserManager.getInstance().isLoggedIn()) {
            long userId = UserManager.getInstance().getUserId();
            addSubscription(DataApi.updateDevice(new UpdateDeviceBody(userId, deviceToken, 1L))
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        public void handleUpdateResult(HttpResult httpResult) {
                            com.zchu.log.Logger.d("Update device success");
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Object o) {
                            handleUpdateResult((HttpResult) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.zchu.log.Logger.d((Object) e.getMessage());
                        }

                    }));
        }
    }


    /**
     * The loading dialog is shown only when a view is attached. The request body is built from the
     * current text of both fields, and the subscription is added under the "doLogin" key.
     */
    public void doLogin() {

        if (isViewAttached()) {
            getView().showLoading();
        } //弹出dialog

        addSubscription(DataApi.login(new LoginBody(getView().getPhoneText()
                .toString(), getView().getPwdText().toString()))
                .compose(SchedulerProvider.ioToMain())
                .doOnNext(new rx.functions.Action1() {

                    public void handleLoginSuccess(LoginRd loginRd) {
                        User user = new User();
                        user.setId(loginRd.id);
                        user.setName(loginRd.name);
                        user.setNick_name(loginRd.nick_name);
                        user.setAvatar(loginRd.avatar);
                        user.setGender(loginRd.gender);
                        user.setBirth_date(loginRd.birth_date);
                        user.setRole(loginRd.role);
                        user.setMobile(loginRd.mobile);
                        user.setUnique_code(loginRd.unique_code);
                        user.setMoe_id(loginRd.moe_id);
                        user.setXxg_token(loginRd.xxg_token);
                        DatabaseUtils.insertUser(AppContext.getInstance(), user);
                        UserManager.getInstance().saveUser(user);
                    }

                    @Override
                    public void call(Object o) {
                        handleLoginSuccess((LoginRd) o);
                    }
                })
                .subscribe(new rx.Subscriber() {

                    // An empty or missing stored token means push registration has not succeeded
                    // yet, so it is started now instead of updating the device. Navigation happens
                    // last and only if the view is still attached.
                    public void handleLoginResult(LoginRd loginRd) {
                        //推送注册
                        String deviceToken = PrefsUtil.getString("deviceToken");

                        if (!TextUtils.isEmpty(deviceToken)) {
                            updateDevice(deviceToken);
                        } else {
                            registerPush();
                        }
                        com.zchu.log.Logger.d(loginRd);
                        if (isViewAttached()) {
                            getView().navigateToMain();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // An APIException carries a server message, which is shown as-is in a
                    // snackbar; any other error is reported with the generic network-error string.
                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        com.zchu.log.Logger.d(e);
                        if (e instanceof APIException) {
                            if (isViewAttached()) {
                                getView().showSnackbar(e.getMessage());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessage(AppContext
                                        .getInstance()
                                        .getResources()
                                        .getString(
                                                R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleLoginResult((LoginRd) o);
                    }

                }), "doLogin");
    }

    /**
     * Timestamp in milliseconds of the last WeChat tap accepted by the debounce in onClick.
     */
    private long lastClickTime = 0;

    /**
     * Returns false when no view is attached. Otherwise the phone must pass
     * ValidatorUtils.isMobile and the password must have at least 6 characters. Both failures show
     * the same error, so for example a valid phone with the password "abc" fails the second check
     * and gets the same snackbar as a bad phone.
     */
    public boolean validateInput() {
        boolean isValidate = false;
        if (isViewAttached()) {
            if (getView().getPhoneText() == null
                    || !ValidatorUtils.isMobile(getView()
                    .getPhoneText().toString())) {
                getView().showInputError();

            } else if (getView().getPwdText() == null
                    || getView().getPwdText().length() < 6) {
                getView().showInputError();

            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }
}
