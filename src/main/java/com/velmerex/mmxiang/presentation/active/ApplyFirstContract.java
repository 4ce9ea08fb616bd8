package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * View and presenter contracts for the first apply step; they declare no methods of their own.
 */
public class ApplyFirstContract {
    interface ApplyFirstContractView extends BaseView{
    }


    interface ApplyFirstContractPresenter extends BasePresenter2<ApplyFirstContractView>{

    }
}
