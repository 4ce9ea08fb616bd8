/*
 * Fetches the entry already submitted for an active from the server, merges it into the local
 * ApplyActive row for this user and active, and then tells the view to build its steps. The
 * request runs on an io thread with callbacks on the main thread, and the subscription goes
 * through addSubscription so the base presenter can manage it. Failures still build the steps from
 * local data, except a -100 answer, which goes to showTokenInvalid instead.
 */
package com.velmerex.mmxiang.presentation.active;

import android.text.TextUtils;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.CompetitorInfoResult;
import com.velmerex.mmxiang.data.db.user.ApplyActive;
import com.velmerex.mmxiang.data.db.user.ApplyActiveTableDao;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请表：已提交过的报名资料从服务器取回，写入本地报名表后再显示三个步骤。
 */
public class ActiveApplyPresenterImpl extends RxPresenter<ActiveApplyContract.ActiveApplyView> implements ActiveApplyContract.ActiveApplyPresenter {

    @Override
    public void loadActiveDetail(final long activeId) {
        // Read once and captured, so the fetch and the local row use the same id even if the login
        // changes while the request is running; 0 when logged out.
        final long userId = UserManager.getInstance().getUserId();
        addSubscription(DataApi.getCompetitorInfo(userId, activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompetitorInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        // The view may be detached by the time the answer arrives; then nothing is
                        // shown or built.
                        if (isViewAttached()) {
                            if (e instanceof APIException) {
                                if (((APIException) e).getCode() == -100) {
                                    getView().showTokenInvalid();
                                    return;
                                }
                                // Other server errors show the server's message; non-API errors
                                // show the generic network text.
                                ToastUtil.showShort(e.getMessage());
                            } else {
                                ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                            }
                            // The form still opens with what is stored on this device.
                            getView().initFragments();
                        }
                    }

                    @Override
                    public void onNext(CompetitorInfoResult result) {
                        // The row is written before the view builds its steps, so the steps read
                        // the merged data; the write happens even when the view is gone.
                        saveToForm(activeId, userId, result);
                        if (isViewAttached()) {
                            getView().initFragments();
                        }
                    }
                }));
    }

    /**
     * Copies the sent entry form into the local row; fields already filled on this device are
     * kept.
     */
    private void saveToForm(long activeId, long userId, CompetitorInfoResult result) {
        ApplyActiveTableDao dao = AppContext.getInstance().getApplyActiveTableDao();
        // Looks up the row by active and user together; greenDAO's unique() gives null when there
        // is none and throws if more than one row matches.
        ApplyActive apply = dao.queryBuilder()
                .where(ApplyActiveTableDao.Properties.ActiveId.eq(activeId),
                        ApplyActiveTableDao.Properties.UserId.eq(userId))
                .build().unique();
        if (apply == null) {
            apply = new ApplyActive();
            apply.activeId = activeId;
            apply.userId = userId;
        }
        CompetitorInfoResult.EntryFormBean form = result.getEntry_form();
        if (form != null) {
            // A zero number or an empty text counts as not filled: a local height of 0 with a
            // server height of 170 becomes 170, while a local 165 stays 165.
            if (apply.gender == 0) apply.gender = form.getGender();
            if (TextUtils.isEmpty(apply.name)) apply.name = form.getName();
            if (apply.height == 0) apply.height = form.getHeight();
            if (TextUtils.isEmpty(apply.birthday)) apply.birthday = form.getBirth_date();
            if (TextUtils.isEmpty(apply.censusRegister)) apply.censusRegister = form.getHousehold();
            if (TextUtils.isEmpty(apply.nation)) apply.nation = form.getNation();
            if (apply.weight == 0) apply.weight = form.getWeight();
            if (TextUtils.isEmpty(apply.idNumber)) apply.idNumber = form.getId_card();
            if (TextUtils.isEmpty(apply.school)) apply.school = form.getSchool_name();
            if (TextUtils.isEmpty(apply.contactAddress)) apply.contactAddress = form.getAddress();
            if (TextUtils.isEmpty(apply.parentName)) apply.parentName = form.getParent_name();
            if (TextUtils.isEmpty(apply.contactPhone)) apply.contactPhone = form.getMobile();
            if (TextUtils.isEmpty(apply.contactEmail)) apply.contactEmail = form.getEmail();
        }
        // These three also fill only empty fields; only the first career summary is used, and an
        // empty careers list or missing video leaves the fields unchanged.
        if (TextUtils.isEmpty(apply.code)) apply.code = result.getCode();
        if (TextUtils.isEmpty(apply.actingExperience) && result.getCareers() != null && result.getCareers().size() > 0) {
            apply.actingExperience = result.getCareers().get(0).getSummary();
        }
        if (TextUtils.isEmpty(apply.videoTitle) && result.getVideo() != null) {
            apply.videoTitle = result.getVideo().getTitle();
        }
        // Inserts the new row or overwrites the existing one with the merged values.
        dao.insertOrReplace(apply);
    }
}
