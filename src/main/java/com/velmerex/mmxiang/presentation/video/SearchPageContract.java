package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;

/**
 * MVP contract for the search page: view and presenter types.
 */
public interface SearchPageContract {

    interface SearchPageContractView extends BaseView {

    }

    interface SearchPageContractPresenter extends BasePresenter2<SearchPageContractView> {

    }

}
