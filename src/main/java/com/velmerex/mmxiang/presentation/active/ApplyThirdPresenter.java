/*
 * Backs the application step with two network calls, both subscribed on an IO thread with results
 * observed on the main thread and registered through addSubscription. loadActiveDetail fetches an
 * activity's details and gives the view the video's picture and video URLs. submitApply builds a
 * multipart request from an ApplyActive record plus the questions and careers strings and sends it
 * with DataApi.updateCompetitor. On success it posts ApplySubmittedEvent to the app's EventBus and
 * tells the view. On failure it tells the view and separates API errors by code from network
 * errors.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.db.user.ApplyActive;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyThirdPresenter extends RxPresenter<ApplyThirdContract.ApplyThirdContractView> implements ApplyThirdContract.ApplyThirdContractPresenter {
    @Override
    public void loadActiveDetail(long activeId) {
        addSubscription(DataApi.getActiveDetails(activeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ActiveDetailsInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.zchu.log.Logger.d(e);
                    if (isViewAttached()) {
                        // On failure the view still gets a call, with empty strings for both URLs.
                        getView().showVideo("", "");
                    }
                }

                @Override
                public void onNext(ActiveDetailsInfo activeDetailsInfo) {
                    if (isViewAttached()) {
                        // If the details carry no video, the view is not called at all.
                        if (activeDetailsInfo.getVideo() == null)
                            return;
                        getView().showVideo(activeDetailsInfo.getVideo().getPicture_url(),
                            activeDetailsInfo.getVideo().getVideo_url());

                    }
                }
            }));
    }

    @Override
    public void submitApply(ApplyActive apply, String questions, String careers) {
        // apply.videoPath must not be null, because new File(null) throws NullPointerException
        // before any request is built. OkHttp reads the file's bytes only when the request body is
        // written.
        File videoFile = new File(apply.videoPath);
        RequestBody videoBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        MultipartBody.Part video = MultipartBody.Part.createFormData("video", videoFile.getName(), videoBody);

        File competitorAvatar = new File(apply.competitorAvatarPath);
        // Both the avatar and the video image are sent as image/png, whatever their real format
        // is.
        RequestBody competitorAvatarBody = RequestBody.create(MediaType.parse("image/png"), competitorAvatar);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("competitor_avatar", competitorAvatar.getName(), competitorAvatarBody);

        File videoImage = new File(apply.videoImagePath);
        RequestBody videoImageBody = RequestBody.create(MediaType.parse("image/png"), videoImage);
        MultipartBody.Part videoImagePart = MultipartBody.Part.createFormData("video_image", videoImage.getName(), videoImageBody);

        // Numeric fields become form values by string concatenation; for example, an activityId of
        // 12 is sent as "12". Text fields are passed as they are.
        MultipartBody.Part activityId = MultipartBody.Part.createFormData("activity_id", "" + apply.activityId);
        MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", "" + apply.userId);
        MultipartBody.Part gender = MultipartBody.Part.createFormData("gender", "" + apply.gender);
        MultipartBody.Part name = MultipartBody.Part.createFormData("name", apply.name);
        MultipartBody.Part height = MultipartBody.Part.createFormData("height", "" + apply.height);
        MultipartBody.Part birthDate = MultipartBody.Part.createFormData("birth_date", apply.birthDate);
        MultipartBody.Part household = MultipartBody.Part.createFormData("household", apply.household);
        MultipartBody.Part nation = MultipartBody.Part.createFormData("nation", apply.nation);
        MultipartBody.Part weight = MultipartBody.Part.createFormData("weight", "" + apply.weight);
        MultipartBody.Part idCard = MultipartBody.Part.createFormData("id_card", apply.idCard);
        MultipartBody.Part schoolName = MultipartBody.Part.createFormData("school_name", apply.schoolName);
        MultipartBody.Part address = MultipartBody.Part.createFormData("address", apply.address);
        MultipartBody.Part parentName = MultipartBody.Part.createFormData("parent_name", apply.parentName);
        MultipartBody.Part mobile = MultipartBody.Part.createFormData("mobile", apply.mobile);
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", apply.email);
        MultipartBody.Part code = MultipartBody.Part.createFormData("code", "" + apply.code);
        MultipartBody.Part videoTitle = MultipartBody.Part.createFormData("video_title", apply.videoTitle);
        MultipartBody.Part videoDuration = MultipartBody.Part.createFormData("video_duration", "" + apply.videoDuration);
        MultipartBody.Part questionsPart = MultipartBody.Part.createFormData("questions", questions);
        MultipartBody.Part careersPart = MultipartBody.Part.createFormData("careers", careers);
        // The parts are passed by position in exactly this order.
        addSubscription(DataApi.updateCompetitor(video, avatar, videoImagePart, activityId, userId, gender, name, height, birthDate, household, nation,
            weight, idCard, schoolName, address, parentName, mobile, email, code, videoTitle, videoDuration, questionsPart, careersPart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<HttpResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.zchu.log.Logger.d(e);
                    if (isViewAttached()) {
                        // The failed state and the end of loading are shown first, before any
                        // message.
                        getView().showSubmitFailed();
                        getView().hideLoading();
                        if (e instanceof APIException) {
                            // Code -100 goes to showSessionExpired instead of a toast with the
                            // error message.
                            if (((APIException) e).getCode() == -100) {
                                getView().showSessionExpired();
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
                    // The event is posted before the attach check, so bus subscribers learn of the
                    // submission even when this view is gone.
                    EventBus.getInstance().post(new ApplySubmittedEvent());
                    if (isViewAttached()) {
                        getView().showSubmitSuccess();
                        getView().hideLoading();
                    }
                }
            }));
    }
}
