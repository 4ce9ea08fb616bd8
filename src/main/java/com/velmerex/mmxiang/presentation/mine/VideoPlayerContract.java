package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.BasePresenter2;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.VoteBody;

/**
 * Contract between the video player screen and its presenter.
 */
public interface VideoPlayerContract {

    interface Presenter extends BasePresenter2<View2>{
        void playVideo(long id,long uid);
        void vote(VoteBody body);
        void collect(CollectBody body);
        /**
         * The type selects what is being shared; id and videoId identify the item and its video.
         */
        void shareItem(int type, long id,long videoId);
    }

    interface View2 extends BaseView{

        void showLoading();
        void showEmpty();
        void showPlayerResult(PlayerResult playerResult);
        /**
         * Receives the vote outcome so the view can update its vote state.
         */
        void onVoteResult(int vote);

    }
}
