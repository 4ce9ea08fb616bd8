package com.velmerex.mmxiang.presentation.dynamic;

import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.base.MvpPresenter;

import java.io.File;

/**
 * Contract between the video post screen and the presenter that uploads it.
 */
public interface SendVideoContract {

    interface SendVideoView extends BaseView {

        /**
         * 发送成功
         */
        void onPublishSuccess();

        /**
         * 发送失败
         */
        void onPublishError();

        void showLoading();

        void hideLoading();

        void onTokenExpired();
    }


    interface SendVideoPresenter extends MvpPresenter<SendVideoView> {

        /**
         * Sends the video file with a cover image, its duration in seconds and a description.
         */
        void sendVideoDynamic(File videoFile, File imageFile, String duration, String description);

    }
}
