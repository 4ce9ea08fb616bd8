package com.velmerex.mmxiang.presentation.video;

import com.velmerex.mmxiang.app.RxPresenter;

/**
 * Presenter for the search page; it only inherits RxPresenter behaviour.
 */
public class SearchPagePresenter extends RxPresenter<SearchPageContract.SearchPageContractView> implements SearchPageContract.SearchPageContractPresenter {
}
