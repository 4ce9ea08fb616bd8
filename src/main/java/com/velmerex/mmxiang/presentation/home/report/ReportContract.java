/*
 * Pairs the report screen's view, which shows the reason adapter with its list and can close
 * itself, with a presenter that loads reasons for a type and submits a report.
 */
package com.velmerex.mmxiang.presentation.home.report;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.ReportBean;

import java.util.List;

public class ReportContract {

    interface ReportContractView extends BaseView {

        void showReports(ReportContentAdapter adapter, List<ReportBean.DataBean> reportItems);

        void closeView();
    }


    interface ReportContractPresenter extends MvpPresenter<ReportContractView> {

        /**
         * selectedId is the reason id; content is extra text, which the activity passes as "".
         */
        void submitReport(long userId,String type, long reportId, int selectedId, String content);

        /**
         * The activity calls this once from onCreate.
         */
        void loadReportTypes(String type);
    }
}
