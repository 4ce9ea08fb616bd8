package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * MVP contract for the video tab: view and presenter types.
 */
public interface VideoTabContract {

    interface VideoTabContractView extends BaseView {

    }

    interface VideoTabContractPresenter extends MvpPresenter<VideoTabContractView> {

    }
}
