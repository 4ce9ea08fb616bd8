package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Presenter for ActiveContract that adds no behaviour beyond RxPresenter.
 */
public class ActiveContractStubPresenter extends RxPresenter<ActiveContract.ActiveContractView> implements ActiveContract.ActiveContractPresenter {
}
