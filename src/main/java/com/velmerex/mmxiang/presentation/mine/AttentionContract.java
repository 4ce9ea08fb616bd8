/*
 * Pairs the attention-list presenter, which loads pages and cancels an attention by target id,
 * with its view, which shows loading, paging, error and login-required states and receives the
 * adapter.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

public interface AttentionContract {

    interface Presenter extends MvpPresenter<View2> {
        void loadAttentionList(boolean isFirstPage);

        void loadMore();

        void cancelAttention(long targetId);
    }

    interface View2 extends BaseView {

        void showLoading(boolean isFirstPage);

        void showNoMoreData();

        void stopRefreshing(boolean isFirstPage);

        void enableLoadMore();

        void showLoadMoreProgress();

        void showError(String message, boolean isFirstPage);

        void setAdapter(AttentionListAdapter adapter);

        void showLoginRequired();
    }
}
