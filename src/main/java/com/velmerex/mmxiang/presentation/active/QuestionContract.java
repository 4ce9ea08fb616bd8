/*
 * Declares the contracts for the question step: the view shows a question adapter or a
 * token-invalid notice, and the presenter loads questions and reports the stored answers.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;

import java.util.List;

public class QuestionContract {
    interface QuestionContractView extends BaseView{
        void showTokenInvalid();

        void showQuestions(QuestionPresenter.QuestionAdapter adapter);
    }


    interface QuestionContractPresenter extends MvpPresenter<QuestionContractView>{
        /**
         * true for forbiddenUpdate turns the option buttons off.
         */
        void loadQuestions(long activeId, boolean forbiddenUpdate);

        /**
         * Returns the ids of every stored option marked selected for the given activity.
         */
        List<Long> getSelectedQuestionIds(long activeId);

    }

}
