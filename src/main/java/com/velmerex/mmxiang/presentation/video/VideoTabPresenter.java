/*
 * Presenter for the video tab that adds nothing to RxPresenter's inherited behaviour.
 */
package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.app.RxPresenter;

public class VideoTabPresenter extends RxPresenter<VideoTabContract.VideoTabContractView> implements VideoTabContract.VideoTabContractPresenter{
}
