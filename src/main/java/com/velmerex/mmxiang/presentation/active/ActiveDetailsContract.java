/*
 * Declares how the active details screen and its presenter talk to each other. The view supplies
 * loading state, dialogs, the apply and area popups, and the chosen area's id, name, cost and
 * video. The presenter loads details and competition areas, checks whether the user may apply, and
 * routes the screen's clicks. When moving on to payment, the presenter reads the user's selections
 * back from the view.
 */
package com.velmerex.mmxiang.presentation.active;

import android.content.Context;
import android.view.View;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.ActiveDetailsInfo;

/**
 * Contract between the active details screen (with its apply popups) and its presenter.
 */
public interface ActiveDetailsContract {

    interface ActiveDetailsView extends BaseView {

        Context getContext();

        int getCost();

        void closePage();

        void onRankClicked();

        void showLoading();

        void hideLoading();

        /**
         * 游客需要登录
         */
        void showErrorDialog();

        /**
         * 账户已在另一个设备登录
         */
        void showConfirmDialog();

        void showCompetitionAreaPopup();

        long getCurrentAreaId();

        String getAreaName();

        String getVideoPicture();

        String getVideoUrl();

        void dismissApplyPopWindow();

        void showSubmitSuccess();

        void showActiveDetails(ActiveDetailsInfo details);

        void setCompetitionAdapter(CompetitionAreaAdapter competitionAreaAdapter);

        /**
         * Receives the state field of the registration check result. The presenter clears its
         * agreement flag just before making this call.
         */
        void showApplyResult(int state);

        void onApplyClicked();
    }

    interface ActiveDetailsPresenter extends MvpPresenter<ActiveDetailsView> {

        void start();

        void loadActiveDetail(long activeId);

        void loadCompetitionAreas(long activeId);

        /**
         * 查询当前用户能否报名，结果交给 showApplyResult
         */
        void applyActivity();

        void onClick(View view);
    }
}
