/*
 * Receives the WeChat SDK's callback and turns a successful SendAuth response into an app login.
 * handleIntent routes the intent to onResp, which on success calls login(). login() shows a
 * loading dialog and runs DataApi.loginWithWeChat on an io thread. Back on the main thread, it
 * stores the returned user in the database and UserManager, sends a weChatLoginSuccess broadcast
 * and opens the main screen. Every other outcome ends with finish(), after a toast for a cancelled
 * or failed authorization or a failed login.
 */
package com.velmerex.mmxiang.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.WeChatBean;
import com.velmerex.mmxiang.data.body.WeChatBody;
import com.velmerex.mmxiang.data.db.DatabaseUtils;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.domain.entity.User;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.PrefsUtil;
import com.velmerex.mmxiang.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 微信登录回调页面：授权成功后用code登录，保存用户，发送weChatLoginSuccess广播并进入主页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Holds the login request so that onDestroy can unsubscribe it and no result reaches a
     * destroyed activity.
     */
    private CompositeSubscription subscriptions;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        // Same app id as the SendAuth request in LoginFragmentPresenter.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false when the intent carries no WeChat callback; the activity then
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest callback when an existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is null unless login() ran. Dismissing it keeps its window from outliving the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        subscriptions.unsubscribe();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization responses are acted on; any other type goes straight to finish().
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The type check above makes this a SendAuth.Resp. Returning skips the
                    // finish() below, so the activity stays open until the login request ends.
                    login(((SendAuth.Resp) resp).code);
                    return;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showShort("取消授权");
                    break;
                default:
                    ToastUtil.showShort("授权失败");
                    break;
            }
        }
        finish();
    }

    /**
     * Signs in with the authorization code; the cached push device token goes with it.
     */
    private void login(String code) {
        loadingDialog = NavigationHelper.createLoadingDialog(this);
        // The dialog is not cancelable, so it stays up until onError or onNext dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // subscribeOn runs the request off the main thread. observeOn brings the callbacks back to
        // the main thread, where they touch the dialog and show toasts.
        subscriptions.add(DataApi.loginWithWeChat(new WeChatBody(code, PrefsUtil.getString("deviceToken")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeChatBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.e(e);
                        loadingDialog.dismiss();
                        // An APIException's own message is shown as it is; any other error gets
                        // the common network error text.
                        if (e instanceof APIException) {
                            ToastUtil.showShort(e.getMessage());
                        } else {
                            ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                        finish();
                    }

                    @Override
                    public void onNext(WeChatBean bean) {
                        // Copies each returned field into a User. The User is written to both the
                        // database and UserManager before the broadcast goes out.
                        User user = new User();
                        user.setId(bean.id);
                        user.setName(bean.name);
                        user.setNick_name(bean.nick_name);
                        user.setAvatar(bean.avatar);
                        user.setGender(bean.gender);
                        user.setBirth_date(bean.birth_date);
                        user.setRole(bean.role);
                        user.setMobile(bean.mobile);
                        user.setUnique_code(bean.unique_code);
                        user.setMoe_id(bean.moe_id);
                        user.setXxg_token(bean.xxg_token);
                        DatabaseUtils.insertUser(AppContext.getInstance(), user);
                        UserManager.getInstance().saveUser(user);
                        loadingDialog.dismiss();
                        // LoginFragment closes the login screen on this broadcast.
                        sendBroadcast(new Intent("weChatLoginSuccess"));
                        // Opens the main screen after the broadcast, then finish() closes this
                        // callback screen.
                        NavigationHelper.startMain(WXEntryActivity.this);
                        finish();
                    }
                }));
    }
}
