/*
 * Drives the profile screen for the logged-in user, and each loader returns at once when no user
 * is logged in. loadUserInfo fetches user details, converts them to a UserProfile, stores it in
 * the local database and shows it. On failure it reports the error and falls back to the stored
 * profile for the same id. loadUnreadCount fetches unread message counts and passes the system and
 * comment numbers to the view.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.UnReadMsgInfo;
import com.velmerex.mmxiang.data.bean.UserDetailsInfo;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.entity.UserProfile;
import com.velmerex.mmxiang.data.db.user.UserProfileTbDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;
import com.zchu.log.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MinePresenter extends RxPresenter<MineContract.View2> implements MineContract.Presenter {

    @Override
    public void loadUserInfo() {
        // Returns before touching the view or the network when no user is logged in.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        // Captured before the request, so the fallback query in onError looks up the same user the
        // request was for.
        final long userId = UserManager.getInstance().getUserId();
        addSubscription(DataApi.getUserDetails(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<UserDetailsInfo, UserProfile>() {
                    @Override
                    public UserProfile call(UserDetailsInfo userDetailsInfo) {
                        return toUserProfile(userDetailsInfo);
                    }

                    private UserProfile toUserProfile(UserDetailsInfo userDetailsInfo) {
                        return UserProfile.fromDetails(userDetailsInfo);
                    }
                }).subscribe(new Observer<UserProfile>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            if (e instanceof APIException) {
                                // Code -100 shows the login prompt, other API errors are toasted,
                                // and the rest show the generic network message. The database
                                // fallback below runs in every case.
                                if (((APIException) e).getCode() == -100) {
                                    getView().showLoginRequired();
                                } else {
                                    ToastUtil.showShort(e.getMessage());
                                }
                            } else {
                                getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                        }
                        // Fall back to the locally cached profile
                        UserProfileTbDao userProfileDao = DbManager.getInstance().getUserProfileDao();
                        // This lookup runs on every error, even when the view is detached.
                        // greenDAO's unique() gives null when no row matches.
                        UserProfile userProfile = userProfileDao.queryBuilder().where(UserProfileTbDao.Properties.id.eq(userId)).build().unique();
                        // When there is no stored profile or no attached view, an API error's
                        // message is also shown as a toast here.
                        if (isViewAttached() && userProfile != null) {
                            getView().showUserInfo(userProfile);
                        } else {
                            if (e instanceof APIException) {
                                ToastUtil.showShort(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNext(UserProfile userProfile) {
                        handleProfile(userProfile);
                    }

                    private void handleProfile(UserProfile userProfile) {
                        // Cached for onResume and for the fallback in onError
                        DbManager.getInstance().getUserProfileDao().insertOrReplace(userProfile);
                        // The profile is stored before the view check, so it is saved even if the
                        // screen is no longer attached.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showUserInfo(userProfile);
                        }
                    }
                }));
    }

    @Override
    public void loadUnreadCount() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        addSubscription(DataApi.getUnreadMessages(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnReadMsgInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.getMessage());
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
                    public void onNext(UnReadMsgInfo unReadMsgInfo) {
                        handleCounts(unReadMsgInfo);
                    }

                    private void handleCounts(UnReadMsgInfo unReadMsgInfo) {
                        // Both counts are handed to the view in a single call.
                        int systemCount = unReadMsgInfo.getSystem_notify_number();
                        int commentCount = unReadMsgInfo.getComment_notify_number();
                        getView().showUnreadCount(systemCount, commentCount);
                    }

                }));
    }

}
