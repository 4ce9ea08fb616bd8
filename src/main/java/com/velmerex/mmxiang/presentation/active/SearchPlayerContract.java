package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface SearchPlayerContract {

    interface SearchView extends BaseView {

        void showNoResult();

        /**
         * An empty search is reported through showNoResult rather than an empty adapter.
         */
        void showSearchResult(SearchPlayerAdapter adapter);

        /**
         * The server answered -100: the account is logged in on another device.
         */
        void showTokenInvalid();

    }

    interface SearchPresenter extends MvpPresenter<SearchView> {

        /**
         * keyword arrives trimmed and non-empty from SearchPlayerActivity. activeId is also handed
         * to the result adapter.
         */
        void searchPlayers(long activeId, String keyword);

    }

}
