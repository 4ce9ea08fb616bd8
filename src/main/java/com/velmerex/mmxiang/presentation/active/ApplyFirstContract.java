package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * View and presenter contracts for the first apply step; they declare no methods of their own.
 */
public class ApplyFirstContract {
    /**
     * Neither nested interface has an access modifier, so both are visible only inside this
     * package.
     */
    interface ApplyFirstContractView extends BaseView{
    }


    interface ApplyFirstContractPresenter extends MvpPresenter<ApplyFirstContractView>{

    }
}
