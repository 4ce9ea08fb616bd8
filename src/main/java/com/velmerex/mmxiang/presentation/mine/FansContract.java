/*
 * Declares the view callbacks and presenter operations for the paged fans list: refresh and
 * load-more progress, errors tagged with whether they came from a refresh, the login-required
 * state, and following or unfollowing a user by target id.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface FansContract {

    interface View2 extends BaseView {

        void showError(String message, boolean isRefresh);

        void showAdapter(FansAdapter adapter);

        void showRefresh(boolean show);

        void finishRefresh(boolean clear);

        void showLoadingMore();

        void showLoginRequired();

        void showNoMore();

        void showLoadMoreComplete();
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadData(boolean isRefresh);

        void loadMore();

        void attentionUser(long targetId);

        void cancelAttention(long targetId);

    }
}
