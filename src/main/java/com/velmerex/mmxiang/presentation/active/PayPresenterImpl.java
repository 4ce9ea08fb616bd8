/*
 * Starts Alipay and WeChat payment orders and loads membership plans, turning each DataApi
 * response into calls on the attached PayView. Every method subscribes on the io scheduler,
 * observes on the Android main thread and registers its subscription through addSubscription.
 * Alipay responses carry an error_code and, on success, an order string that goes to
 * showPayResponse. WeChat responses are copied into a PayReq and handed to the caller's IWXAPI.
 * Failures share one rule: an APIException with code -100 calls showTokenInvalid, any other
 * APIException toasts its message, and any other throwable gets a generic pay or network error.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.AliPayInfo;
import com.velmerex.mmxiang.data.bean.MemberShipResult;
import com.velmerex.mmxiang.data.bean.WxPayInfo;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.data.body.WxPayPromotionBody;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.presentation.mine.MemberShipAdapter;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zchu.log.Logger;

import java.util.List;

import rx.Observer;
import rx.Subscriber;

/**
 * Holds no fields of its own; the view and the subscriptions live in RxPresenter. Each call
 * therefore stands alone, and two quick calls start two separate orders.
 */
public class PayPresenterImpl extends RxPresenter<PayContract.PayView> implements PayContract.PayPresenter {


    /**
     * Requests an Alipay order for an application body. The three Alipay methods differ only in
     * which DataApi call they make and which body type they send.
     */
    @Override
    public void applyAliPay(WxPayApplyBody body) {
        addSubscription(DataApi.applyAliPay(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AliPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs only the message; the WeChat methods and getMemberships pass the
                        // throwable itself to the logger.
                        Logger.d(e.getMessage());
                        // The whole error branch is skipped once the view has detached, so a
                        // failure after the screen closes shows nothing, not even the toast.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                // Only code -100 is routed to showTokenInvalid; any other server
                                // code is shown to the user as the exception's own message in a
                                // short toast.
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                // A throwable that is not an APIException, such as an I/O failure,
                                // has no server message to show, so the view's generic pay error
                                // is used.
                                getView().showPayError();
                            }
                        }
                    }

                    @Override
                    public void onNext(AliPayInfo info) {
                        // A response whose error_code is not 0 does not arrive as onError; the
                        // helper below sorts it out.
                        handleAliPayInfo(info);
                    }

                    private void handleAliPayInfo(AliPayInfo info) {
                        // Unlike onError, the success branch does not check isViewAttached, so a
                        // detached view reaches getView here.
                        if (info.error_code == 0) {
                            // The response string goes to the view unchanged; this presenter never
                            // starts the Alipay client itself.
                            final String orderInfo = info.getResponse();
                            getView().showPayResponse(orderInfo);
                        } else {
                            // For a non-zero error_code the view is checked first. For example,
                            // error_code -100 calls showTokenInvalid, while 5 calls showPayError.
                            if (isViewAttached()) {
                                if (info.error_code == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    getView().showPayError();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Same flow as applyAliPay, for a membership purchase body.
     */
    @Override
    public void createAliMemberPayment(WxPayMemberBody body) {
        addSubscription(DataApi.createAliMemberPayment(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AliPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showPayError();
                            }
                        }
                    }

                    @Override
                    public void onNext(AliPayInfo info) {
                        handleAliPayInfo(info);
                    }

                    private void handleAliPayInfo(AliPayInfo info) {
                        if (info.error_code == 0) {
                            final String orderInfo = info.getResponse();
                            getView().showPayResponse(orderInfo);
                        } else {
                            if (isViewAttached()) {
                                if (info.error_code == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    getView().showPayError();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Same flow as applyAliPay, for a promotion body; its error and success branches match the
     * other two Alipay methods.
     */
    @Override
    public void createAliPromotionPayment(WxPayPromotionBody body) {
        addSubscription(DataApi.createAliPromotionPayment(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AliPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showPayError();
                            }
                        }
                    }

                    @Override
                    public void onNext(AliPayInfo info) {
                        handleAliPayInfo(info);
                    }

                    private void handleAliPayInfo(AliPayInfo info) {
                        if (info.error_code == 0) {
                            final String orderInfo = info.getResponse();
                            getView().showPayResponse(orderInfo);
                        } else {
                            if (isViewAttached()) {
                                if (info.error_code == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    getView().showPayError();
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Requests a WeChat prepay order and, on success, sends the payment request through the given
     * IWXAPI. api is final so the anonymous observer can use it.
     */
    @Override
    public void applyWxPay(final IWXAPI api, WxPayApplyBody body) {
        addSubscription(DataApi.applyWxPay(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the throwable itself rather than only its message.
                        Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showPayError();
                            }
                        }

                    }

                    @Override
                    public void onNext(WxPayInfo info) {
                        handleWxPayInfo(info);
                    }

                    // Nothing is reported to the view on success and no attach check is made,
                    // because the request goes to the IWXAPI and not to the view.
                    private void handleWxPayInfo(WxPayInfo info) {
                        // Each PayReq field is copied from the server response without change, and
                        // the signature in pay_sign travels with the same values it arrived with.
                        PayReq req = new PayReq();
                        req.appId = info.getApp_id();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.nonceStr = info.getNonce_str();
                        // PayReq.timeStamp is a String, so whatever getTime_stamp returns is
                        // turned into text by concatenation; for example, 42 becomes "42".
                        req.timeStamp = info.getTime_stamp() + "";
                        req.packageValue = info.getPackageX();
                        req.sign = info.getPay_sign();
                        // extData is the same fixed literal in all three WeChat methods.
                        req.extData = "app data";
                        // Hands the request off to WeChat through the caller's api instance.
                        api.sendReq(req);
                    }
                }));
    }

    /**
     * Same flow as applyWxPay, for a membership purchase body.
     */
    @Override
    public void createWxMemberPayment(final IWXAPI api, WxPayMemberBody body) {
        addSubscription(DataApi.createWxMemberPayment(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showPayError();
                            }
                        }

                    }

                    @Override
                    public void onNext(WxPayInfo info) {
                        handleWxPayInfo(info);
                    }

                    private void handleWxPayInfo(WxPayInfo info) {
                        PayReq req = new PayReq();
                        req.appId = info.getApp_id();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.nonceStr = info.getNonce_str();
                        req.timeStamp = info.getTime_stamp() + "";
                        req.packageValue = info.getPackageX();
                        req.sign = info.getPay_sign();
                        req.extData = "app data";
                        // Logs the appId set on the request beside the value from the response.
                        // Both come from getApp_id, so they print the same text.
                        Logger.d("req.appId:" + req.appId + " ; " + info.getApp_id());
                        api.sendReq(req);
                    }
                }));
    }

    /**
     * Same flow as applyWxPay, for a promotion body, except for the non-API error branch below.
     */
    @Override
    public void createWxPromotionPayment(final IWXAPI api, WxPayPromotionBody body) {
        addSubscription(DataApi.createWxPromotionPayment(body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                // Unlike the other pay methods, a non-API failure here calls
                                // showMessage with the common network error string rather than
                                // showPayError. The string is read from the application context's
                                // resources.
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(WxPayInfo info) {
                        handleWxPayInfo(info);
                    }

                    private void handleWxPayInfo(WxPayInfo info) {
                        PayReq req = new PayReq();
                        req.appId = info.getApp_id();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.nonceStr = info.getNonce_str();
                        req.timeStamp = info.getTime_stamp() + "";
                        req.packageValue = info.getPackageX();
                        req.sign = info.getPay_sign();
                        req.extData = "app data";
                        api.sendReq(req);
                    }
                }));
    }

    /**
     * Loads the membership plans and hands them to the view inside a new adapter.
     */
    @Override
    public void getMemberships() {
        addSubscription(DataApi.getMemberships()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MemberShipResult>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e);
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                // Same network-error fallback as createWxPromotionPayment: the
                                // common error string goes through showMessage.
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }

                    }

                    @Override
                    public void onNext(List<MemberShipResult> memberShipResults) {
                        handleMemberships(memberShipResults);
                    }


                    private void handleMemberships(List<MemberShipResult> ds) {
                        // A new MemberShipAdapter is built on each call, so the view gets a fresh
                        // adapter rather than an update to an old one. An empty list still
                        // produces an adapter.
                        if (isViewAttached()) {
                            MemberShipAdapter adapter = new MemberShipAdapter(ds);
                            getView().showMemberships(adapter);
                        }
                    }
                }));
    }
}
