package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * MVP contract for the video list: view and presenter types.
 */
public interface VideoListContract {

    interface VideoListContractView extends BaseView {

    }

    interface VideoListContractPresenter extends BasePresenter2<VideoListContractView> {

    }
}
