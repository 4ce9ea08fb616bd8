package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Presenter for the video page; it only inherits RxPresenter behaviour.
 */
public class VideoPagePresenter extends RxPresenter<VideoPageContract.VideoPageContractView> implements VideoPageContract.VideoPageContractPresenter {
}
