package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Presenter with no behaviour beyond RxPresenter.
 */
public class PlaceholderPresenter extends RxPresenter<PlaceholderContract.View2>
        implements PlaceholderContract.Presenter {

}
