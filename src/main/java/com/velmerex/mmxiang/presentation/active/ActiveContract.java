package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * View and presenter contracts for an active screen that declare no methods of their own.
 */
public class ActiveContract {
    interface ActiveContractView extends BaseView{
    }


    interface ActiveContractPresenter extends BasePresenter2<ActiveContractView>{

    }
}
