/*
 * Pairs a presenter with a view for one member's entry in an activity. The presenter loads the
 * entry, votes, and adds or removes a favourite. The view receives the loaded result, an empty
 * state, collect success and the vote outcome as an int.
 */
package com.velmerex.mmxiang.presentation.mine;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.bean.PlayerResult;
import com.velmerex.mmxiang.data.body.CollectBody;
import com.velmerex.mmxiang.data.body.VoteBody;

public interface ActivePlayerContract {

    interface Presenter extends MvpPresenter<View2>{
        void loadPlayer(long memberId,long activeId);
        void vote(VoteBody body);
        void collect(CollectBody body);
        /**
         * Removes the favourite of the given resource type and id for the user.
         */
        void deleteCollection(int resourceType, long resourceId,long userId);
    }

    interface View2 extends BaseView{

        void onCollectSuccess();
        void showEmpty();
        void showPlayerResult(PlayerResult playerResult);
        void onVoteResult(int vote);

    }
}
