/*
 * Loads the current user's details and changes the avatar in two chained requests. uploadAvatar
 * sends the image file through DataApi.uploadFile, which yields a URL string. That URL is shown by
 * the view and passed to updateAvatar, which stores it in the profile through
 * DataApi.updatePersonal. Every request runs on IO, reports on the main thread, and is bracketed
 * by showLoading and hideLoading. The user id is read from UserManager on each call.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.body.UpdatePersonalBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.io.File;

import rx.Observer;

public class PersonalDetailsPresenter extends RxPresenter<PersonalDetailsContract.View2>
        implements PersonalDetailsContract.Presenter {

    /**
     * Called only from a successful upload, with the URL the upload returned.
     */
    private void updateAvatar(String url) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        long userId = UserManager.getInstance().getUserId();
        // Only the avatar field is set, so the body carries nothing else from the user's profile.
        UpdatePersonalBody body = new UpdatePersonalBody();
        body.avatar = url;
        addSubscription(DataApi.updatePersonal(userId, body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onResult(HttpResult result) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // The success toast is shown even when no view is attached.
                        ToastUtil.showShort("保存成功");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed save only logs the error and hides loading; no message is shown,
                    // unlike the other two requests.
                    @Override
                    public void onError(Throwable t) {
                        com.zchu.log.Logger.d(t);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((HttpResult) o);
                    }
                }));
    }

    /**
     * The upload's loading indicator stays up until onNext or onError hides it.
     */
    @Override
    public void uploadAvatar(File imageFile) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.uploadFile(imageFile)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Code -100 goes to showLoginExpired. Any other API error shows a
                            // fixed upload-failure toast instead of the server's message.
                            if (e instanceof APIException) {
                                int code = ((APIException) e).getCode();
                                if (code == -100) {
                                    getView().showLoginExpired();
                                } else {
                                    ToastUtil.showShort("上传个人照片失败");
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (isViewAttached()) {
                            // Loading is hidden here, and updateAvatar shows it again right away,
                            // so the view sees a hide followed by a show.
                            getView().hideLoading();
                            getView().showAvatar(s);
                            // The save runs only while a view is attached, so an upload that
                            // finishes after the view detaches is never stored in the profile.
                            updateAvatar(s);
                        }
                    }
                }));
    }

    /**
     * The view receives the UserDetailsInfo unchanged through showUserDetails once the request
     * succeeds.
     */
    @Override
    public void loadUserDetails() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.getUserDetails(UserManager.getInstance().getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void onResult(UserDetailsInfo userDetailsInfo) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        getView().showUserDetails(userDetailsInfo);


                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only the message text is logged here, not the throwable itself.
                        com.zchu.log.Logger.d((Object) t.getMessage());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (t instanceof APIException) {
                                int code = ((APIException) t).getCode();
                                if (code == -100) {
                                    getView().showLoginExpired();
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
                        onResult((UserDetailsInfo) o);
                    }
                }));
    }
}
