/*
 * Uploads one video post for the current user as a multipart request holding the video file, a
 * cover image, the duration, the user id, the post type and a description. Loading is shown before
 * the request is built, the work runs on the io scheduler, and results return on the main thread.
 * A successful reply posts a DynamicRefreshEvent so listeners reload, then updates the view if one
 * is attached.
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SendVideoPresenterImpl extends RxPresenter<SendVideoContract.SendVideoView> implements SendVideoContract.SendVideoPresenter {

    @Override
    public void sendVideoDynamic(File videoFile, File imageFile, String duration, String description) {
        // The loading indicator appears only when a view is attached; a detached presenter still
        // sends the request.
        if (isViewAttached()) {
            getView().showLoading();
        }
        RequestBody descriptionBody = RequestBody.create(null, description);
        RequestBody userIdBody = RequestBody.create(null, UserManager.getInstance().getUserId() + "");
        // Type "3" marks a video post, matching the video row type in DynamicListAdapter.
        RequestBody typeBody = RequestBody.create(null, "3");
        // Duration is passed through as text, exactly as the caller formats it.
        RequestBody durationBody = RequestBody.create(null, duration);
        // The video is labeled video/mp4 and the cover image/png whatever their real formats; each
        // part takes its file name from its File, under the field names video and images.
        RequestBody videoFileBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(),videoFileBody);
        RequestBody imageFileBody = RequestBody.create(MediaType.parse("image/png"), imageFile);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("images", imageFile.getName(),imageFileBody);

        addSubscription(DataApi.createVideoMoment(videoPart, imagePart, durationBody, userIdBody, typeBody, descriptionBody)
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
                            getView().hideLoading();
                            // Only API errors end with onPublishError, after the token or toast
                            // message; other failures show the network message without it.
                            if (e instanceof APIException) {
                                // -100 is the code these presenters treat as an expired token.
                                if (((APIException) e).getCode() == -100) {
                                    getView().onTokenExpired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                                getView().onPublishError();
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
                        // Loading is hidden before success is reported, the reverse of the order
                        // used in SendPicturePresenterImpl.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onPublishSuccess();
                        }
                    }
                }));
    }

}
