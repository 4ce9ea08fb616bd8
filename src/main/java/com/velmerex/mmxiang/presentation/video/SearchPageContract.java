package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

/**
 * MVP contract for the search page: view and presenter types.
 */
public interface SearchPageContract {

    /**
     * Neither interface adds a method; both take everything from BaseView and MvpPresenter.
     */
    interface SearchPageContractView extends BaseView {

    }

    interface SearchPageContractPresenter extends MvpPresenter<SearchPageContractView> {

    }

}
