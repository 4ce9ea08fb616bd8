package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * MVP contract for the video page: view and presenter types.
 */
public interface VideoPageContract {

    interface VideoPageContractView extends BaseView {

    }

    interface VideoPageContractPresenter extends BasePresenter2<VideoPageContractView> {

    }

}
