/*
 * Declares the view and presenter contracts for loading an activity's detail video and submitting
 * an application. The presenter reports back through showVideo, the submit success and failure
 * calls, showSessionExpired and hideLoading.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.db.user.ApplyActive;

public class ApplyThirdContract {

    interface ApplyThirdContractView extends BaseView{
        void showVideo(String pictureUrl, String urlPath);

        void showSessionExpired();

        void showSubmitFailed();

        void hideLoading();

        void showSubmitSuccess();
    }


    interface ApplyThirdContractPresenter extends MvpPresenter<ApplyThirdContractView>{
        void loadActiveDetail(long activeId);

        void submitApply(ApplyActive apply, String questions, String careers);

    }

}
