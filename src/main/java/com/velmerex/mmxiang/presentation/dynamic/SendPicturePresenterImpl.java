/*
 * Publishes text-only and picture posts for the current user through DataApi, running each request
 * on the io scheduler and delivering results on the main thread. On success both paths post a
 * DynamicRefreshEvent on the app EventBus before checking the view, so listeners refresh even if
 * the screen is gone. View callbacks run only while a view is attached. Errors are logged, then
 * split: an APIException with code -100 means the token expired, another APIException shows its
 * message as a toast, and anything else shows the common network error text.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendPicturePresenterImpl extends RxPresenter<SendPictureContract.SendPictureView> implements SendPictureContract.SendPicturePresenter {

    @Override
    public void sendTextDynamic(String describe) {
        // Type 1 marks a text post, matching a text row type in DynamicListAdapter.
        addSubscription(DataApi.createTextMoment(UserManager.getInstance().getUserId(), 1, describe)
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
                            // The text path reports onPublishError before hiding the loading
                            // indicator and before the cause-specific message.
                            getView().onPublishError();
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult t) {
                        handleSendResult(t);
                    }

                    public void handleSendResult(HttpResult result) {
                        EventBus.getInstance().post(new DynamicRefreshEvent());
                        if (isViewAttached()) {
                            getView().onPublishSuccess();
                            getView().hideLoading();
                        }
                    }
                }));
    }

    @Override
    public void sendPictureDynamic(String describe, List<String> imagePaths) {
        // Text fields are sent as parts with no media type; type 2 marks a picture post, the value
        // DynamicListAdapter lays out with pictures.
        RequestBody describeBody = RequestBody.create(null, describe);
        RequestBody userIdBody = RequestBody.create(null, UserManager.getInstance().getUserId() + "");
        RequestBody typeBody = RequestBody.create(null, "2");
        Map<String, RequestBody> images = new HashMap<>();
        // Each file becomes one part labeled image/png; an empty path list sends no image parts.
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            // When the key is used as the part name inside name="…", it closes the name and
            // appends a filename, so the header reads name="images"; filename="…". For
            // /sdcard/a.jpg the filename becomes a.jpg.png. Two paths with the same file name
            // produce the same key, and the later one replaces the earlier in the map.
            images.put("images\"; filename=\"" + file.getName() + ".png" + "", fileBody);
        }
        addSubscription(DataApi.createMomentMultipart(userIdBody, typeBody, images, describeBody)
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
                            // Unlike the text path, no onPublishError is sent here; only the
                            // loading indicator is hidden before the message.
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(HttpResult t) {
                        handleSendResult(t);
                    }

                    public void handleSendResult(HttpResult result) {
                        EventBus.getInstance().post(new DynamicRefreshEvent());
                        if (isViewAttached()) {
                            getView().onPublishSuccess();
                            getView().hideLoading();
                        }
                    }
                }));
    }

}
