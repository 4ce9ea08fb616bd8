/*
 * Loads report reasons and submits reports through DataApi, running each request on the IO
 * scheduler and its result on the main thread. loadReportTypes builds a ReportContentAdapter over
 * the returned reasons and gives both the adapter and the list to the view. submitReport posts a
 * ReportBody built from the selection. While the view is attached it shows a toast with the
 * outcome and, on success, closes the screen.
 */
package com.velmerex.mmxiang.presentation.home.report;

import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.data.bean.ReportBean;
import com.velmerex.mmxiang.data.body.ReportBody;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class ReportPresenter extends RxPresenter<ReportContract.ReportContractView> implements ReportContract.ReportContractPresenter {

    private ReportContentAdapter adapter;

    @Override
    public void submitReport(long userId, String type, long reportId, int selectedId, String content) {
        Subscription subscription = DataApi.reportContent(new ReportBody(userId, type, reportId, selectedId, content))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a toast; the screen stays open so the user can
                        // submit again.
                        if (isViewAttached()) {
                            ToastUtil.showShort("举报失败");
                        }
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (isViewAttached()) {
                            ToastUtil.showShort("举报成功");
                            // Closing happens only on success and only while the view is attached.
                            getView().closeView();
                        }
                    }
                });
        // Logs a new ReportBody built from the same values as the one sent.
        com.zchu.log.Logger.d(new ReportBody(userId, type, reportId, selectedId, content));
        // Registered with the presenter like the comment and news requests.
        addSubscription(subscription);
    }

    @Override
    public void loadReportTypes(String type) {
        // A failed load is ignored: no adapter is built and the view gets no reasons.
        DataApi.getComplaintCatalogs(type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportBean>() {
                    @Override
                    public void onNext(ReportBean reportBean) {
                        List<ReportBean.DataBean> data = reportBean.getData();
                        adapter = new ReportContentAdapter(data);
                        // The view keeps this same list so it can map clicked positions to reason
                        // ids.
                        getView().showReports(adapter,data);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
