/*
 * Declares the publish screen and its presenter for text and picture posts; the presenter reports
 * back through the view's success, error, loading and token callbacks.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.base.MvpPresenter;

import java.util.List;

public interface SendPictureContract {

    interface SendPictureView extends BaseView {

        /**
         * 发送成功
         */
        void onPublishSuccess();

        /**
         * 发送失败
         */
        void onPublishError();

        void hideLoading();

        /**
         * Called when the server answers with error code -100.
         */
        void onTokenExpired();
    }


    interface SendPicturePresenter extends MvpPresenter<SendPictureView> {

        void sendTextDynamic(String describe);

        void sendPictureDynamic(String describe, List<String> imagePaths);

    }
}
