/*
 * Drives the active details screen: it loads details and competition areas off the main thread and
 * hands the results to the view only while one is attached. It also asks the server whether the
 * logged-in user may apply, and turns clicks into navigation, popups and the agreement check
 * before payment. activeId, details and agreed are the state shared across these calls.
 * loadActiveDetail sets activeId, which the registration check and payment use later;
 * loadCompetitionAreas fills the list held inside details. start must run once so that a submitted
 * apply form reloads the details.
 */
package com.velmerex.mmxiang.presentation.active;

import android.view.View;
import android.widget.CheckBox;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;
import com.velmerex.mmxiang.data.bean.CompetitionAreaInfo;
import com.velmerex.mmxiang.data.bean.RegistrationResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 小戏骨详情：加载详情、查询报名资格、选择赛区并去支付。
 */
public class ActiveDetailsPresenterImpl extends RxPresenter<ActiveDetailsContract.ActiveDetailsView> implements ActiveDetailsContract.ActiveDetailsPresenter {

    /**
     * Holds 0 until loadActiveDetail runs, so that method must run before applying or paying,
     * since both send this id.
     */
    private long activeId;
    /**
     * The details last shown; the fetched competition areas are put into its list, which the view
     * reads when an area is tapped.
     */
    private ActiveDetailsInfo details;
    /**
     * Whether the service agreement box of the apply popup is ticked. Reset each time the popup
     * opens.
     */
    private boolean agreed;

    /**
     * Each ApplySubmittedEvent reloads details for the last stored activeId. Events that arrive
     * while no view is attached are ignored, so no refresh happens for them.
     */
    @Override
    public void start() {
        // 报名表提交成功后显示提示，并刷新已报名人数
        addSubscription(EventBus.getInstance().toObservable(ApplySubmittedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplySubmittedEvent>() {
                    @Override
                    public void call(ApplySubmittedEvent event) {
                        if (isViewAttached()) {
                            getView().showSubmitSuccess();
                            loadActiveDetail(activeId);
                        }
                    }
                }));
    }

    @Override
    public void loadActiveDetail(long activeId) {
        // The id is stored before the request starts, so later apply and pay calls use this
        // activity even if this load fails.
        this.activeId = activeId;
        if (isViewAttached()) {
            getView().showLoading();
        }
        addSubscription(DataApi.getActiveDetails(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActiveDetailsInfo>() {
                    // Nothing to do on completion, because onNext or onError already hides the
                    // loading indicator.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            handleError(e);
                        }
                    }

                    @Override
                    public void onNext(ActiveDetailsInfo activeDetailsInfo) {
                        // details is replaced only while a view is attached, so a response that
                        // arrives after detach leaves the previous details in place.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            details = activeDetailsInfo;
                            getView().showActiveDetails(activeDetailsInfo);
                        }
                    }
                }));
    }

    /**
     * Runs independently of loadActiveDetail. If the areas arrive before any details, they go into
     * a fresh list that details does not hold.
     */
    @Override
    public void loadCompetitionAreas(long activeId) {
        addSubscription(DataApi.getCompetitionAreas(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CompetitionAreaInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            handleError(e);
                        }
                    }

                    @Override
                    public void onNext(List<CompetitionAreaInfo> areas) {
                        if (isViewAttached()) {
                            // The areas go into the list the view already holds, so a tapped row
                            // index finds the same area there.
                            List<CompetitionAreaInfo> list = details != null && details.getCompetition_areas() != null
                                    ? details.getCompetition_areas() : new ArrayList<CompetitionAreaInfo>();
                            // Clearing first replaces any areas from the details response or an
                            // earlier fetch instead of appending to them; for example, 3 old areas
                            // plus 2 fetched leave 2.
                            list.clear();
                            list.addAll(areas);
                            // A new adapter is built on every fetch, over that same shared list.
                            getView().setCompetitionAdapter(new CompetitionAreaAdapter(R.layout.item_competition_area, list, false));
                        }
                    }
                }));
    }

    /**
     * A guest gets the login dialog and no request is sent. Otherwise the server is asked about
     * this user and activeId, and the returned state goes to showApplyResult.
     */
    @Override
    public void applyActivity() {
        if (!UserManager.getInstance().isLoggedIn()) {
            getView().showErrorDialog();
            return;
        }
        getView().showLoading();
        addSubscription(DataApi.checkRegistration(UserManager.getInstance().getUserId(), activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegistrationResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        com.zchu.log.Logger.d(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                            handleError(e);
                        }
                    }

                    @Override
                    public void onNext(RegistrationResult result) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Clearing the flag before the result is shown means a tick left over
                            // from an earlier popup never lets the user pay.
                            agreed = false;
                            getView().showApplyResult(result.state);
                        }
                    }
                }));
    }

    /**
     * Routes clicks from both the page and the apply popup by view id. Any id not listed here is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_active_back:
                getView().closePage();
                break;
            case R.id.tv_active_ranking_list:
                getView().onRankClicked();
                break;
            case R.id.tv_active_toapply:
                getView().onApplyClicked();
                break;
            case R.id.iv_choose_apply_location:
            // The icon and the text next to it both open the area popup.
            case R.id.tv_choose_apply_location:
                getView().showCompetitionAreaPopup();
                break;
            case R.id.cb_apply_service:
                // The flag follows the box's state after the tap, so unticking it blocks payment
                // again.
                agreed = ((CheckBox) view).isChecked();
                break;
            case R.id.fl_close_apply_popwindow:
                getView().dismissApplyPopWindow();
                break;
            case R.id.btn_to_pay:
                // Payment stays blocked, with a toast asking the user to read and agree to the
                // service agreement, until the box is ticked.
                if (!agreed) {
                    ToastUtil.showShort("请阅读并同意报名服务协议");
                    return;
                }
                // The popup closes before navigation. The area id, name, cost and video are all
                // read from the view, which holds the user's selections.
                getView().dismissApplyPopWindow();
                NavigationHelper.startPayActivity(getView().getContext(), 1, activeId, getView().getCurrentAreaId(),
                        getView().getAreaName(), getView().getCost(), getView().getVideoPicture(), getView().getVideoUrl());
                break;
            default:
                break;
        }
    }

    /**
     * -100: logged in on another device; -99: a guest must log in; other API errors show their
     * message.
     */
    private void handleError(Throwable e) {
        // Callers check isViewAttached first, because the dialog branches call getView(). Any
        // non-API throwable gets the common network error string.
        if (e instanceof APIException) {
            if (((APIException) e).getCode() == -100) {
                getView().showConfirmDialog();
            } else if (((APIException) e).getCode() == -99) {
                getView().showErrorDialog();
            } else {
                ToastUtil.showShort(e.getMessage());
            }
        } else {
            ToastUtil.showShort(AppContext.getInstance().getResources().getString(R.string.error_network_common));
        }
    }
}
