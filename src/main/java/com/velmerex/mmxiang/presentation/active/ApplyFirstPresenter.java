package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Presenter for ApplyFirstContract that adds no behaviour beyond RxPresenter.
 */
public class ApplyFirstPresenter extends RxPresenter<ApplyFirstContract.ApplyFirstContractView> implements ApplyFirstContract.ApplyFirstContractPresenter {
}
