/*
 * Fetches an activity's questions from DataApi and merges in the answers already stored in the
 * local database. Each question is passed to ActiveQuestion.saveQuestion, and the view gets a
 * QuestionAdapter that shows each question's options as radio buttons. Choosing an option writes
 * the new answer to the options table straight away; getSelectedQuestionIds reads answers back
 * from the database for the view's completeness check. The doOnNext step sits after
 * observeOn(mainThread), so these database reads and writes run on the main thread. The
 * selectedIds list is shared between the merge step and the adapter.
 */
package com.velmerex.mmxiang.presentation.active;

import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.DataApi;
import com.velmerex.mmxiang.data.bean.ActiveQuestionResult;
import com.velmerex.mmxiang.data.db.DbManager;
import com.velmerex.mmxiang.data.db.user.ActiveQuestion;
import com.velmerex.mmxiang.data.db.user.QuestionOption;
import com.velmerex.mmxiang.data.db.user.QuestionOptionsDao;
import com.velmerex.mmxiang.data.db.user.QuestionsTableDao;
import com.velmerex.mmxiang.exception.APIException;
import com.velmerex.mmxiang.app.RxPresenter;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QuestionPresenter extends RxPresenter<QuestionContract.QuestionContractView> implements QuestionContract.QuestionContractPresenter {
    /**
     * Set by loadQuestions and read by the inner adapter each time a row is bound.
     */
    private boolean forbiddenUpdate;

    @Override
    public List<Long> getSelectedQuestionIds(long activeId) {
        // Example: with options 1 and 2 on one question and 3 and 4 on another, and options 2 and
        // 3 stored as selected, the result is [2, 3].
        List<Long> result = new ArrayList<>();
        List<ActiveQuestion> questions =
            DbManager.getInstance().getQuestionsTableDao().queryBuilder()
                .where(QuestionsTableDao.Properties.activityId.eq(activeId))
                .build().list();
        List<QuestionOption> options = new ArrayList<>();
        for (ActiveQuestion question : questions) {
            options.addAll(question.getQuestionOptions());
        }
        for (QuestionOption option : options) {
            if (option.isSelected) {
                result.add(option.id);
            }
        }
        return result;
    }

    /**
     * Replaced by a new list on each response. The adapter built for that response keeps the same
     * list object.
     */
    private List<Long> selectedIds = new ArrayList<>();

    @Override
    public void loadQuestions(final long activeId, boolean forbiddenUpdate) {
        this.forbiddenUpdate = forbiddenUpdate;
        addSubscription(DataApi.getActiveQuestions(activeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Action1<List<ActiveQuestionResult>>() {
                @Override
                public void call(List<ActiveQuestionResult> activeQuestionResults) {
                    markSelectedOptions(activeQuestionResults);
                }

                private void markSelectedOptions(List<ActiveQuestionResult> result) {
                    // The stored answers are read before this response's questions are saved. Any
                    // option not in the stored selection has isSelected set to false.
                    selectedIds = getSelectedQuestionIds(activeId);
                    for (ActiveQuestionResult bean : result) {
                        for (ActiveQuestionResult.QuestionOptionsBean optionBean : bean.question_options) {
                            if (selectedIds.contains(optionBean.id)) {
                                optionBean.isSelected = true;
                            } else {
                                optionBean.isSelected = false;
                            }
                        }
                        ActiveQuestion.saveQuestion(bean);
                    }
                }
            })
            .subscribe(new Subscriber<List<ActiveQuestionResult>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.zchu.log.Logger.d(e);
                    if (isViewAttached()) {
                        if (e instanceof APIException) {
                            // Code -100 shows the login dialog in place of a toast.
                            if (((APIException) e).getCode() == -100) {
                                getView().showTokenInvalid();
                            } else {
                                ToastUtil.showShort(e.getMessage());
                            }
                        } else {
                            getView().showMessage(AppContext.getInstance().getResources().getString(R.string.error_network_common));
                        }
                    }
                }

                @Override
                public void onNext(List<ActiveQuestionResult> questionResults) {
                    renderQuestions(questionResults);
                }

                private void renderQuestions(List<ActiveQuestionResult> questionResults) {
                    if (isViewAttached()) {
                        // The adapter receives the selectedIds list filled by markSelectedOptions
                        // for this same response.
                        QuestionAdapter adapter = new QuestionAdapter(questionResults,
                            selectedIds);
                        getView().showQuestions(adapter);
                    }
                }
            }));
    }


    /**
     * A new adapter is built on every load; it takes the selected ids as they were when the
     * response arrived and keeps them in step with the answers chosen.
     */
    public class QuestionAdapter extends BaseRecyclerAdapter<ActiveQuestionResult> {
        private List<Long> selectedIds;
        private QuestionOptionsDao optionsDao;

        public QuestionAdapter(List<ActiveQuestionResult> questionResults, List<Long> selectedIds) {
            // The adapter keeps the list by reference, so its changes are visible through the
            // presenter's field as well.
            super(R.layout.apply_question_item, questionResults);
            this.selectedIds = selectedIds;
            optionsDao = DbManager.getInstance().getQuestionOptionsDao();
        }

        @Override
        protected void convert(BaseViewHolder holder, ActiveQuestionResult item) {
            holder.setText(R.id.tv_question, item.content);
            RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radio_group);
            // The buttons of an earlier bind are removed before this item's are added.
            radioGroup.removeAllViews();
            for (ActiveQuestionResult.QuestionOptionsBean option : item.question_options) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setButtonDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rb_gender_select));
                radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.textSecondary));
                radioButton.setText(option.value);
                // setPadding takes pixels, not dp.
                radioButton.setPadding(10, 10, 30, 10);
                // The tag holds the option, so both the check loop and the change listener can
                // find it from the button.
                radioButton.setTag(option);
                // forbiddenUpdate makes the options read-only.
                if (forbiddenUpdate) {
                    radioButton.setEnabled(false);
                }
                radioGroup.addView(radioButton);
            }
            // RadioGroup gives each added button a generated id, and check() uses that id to
            // select the stored answer.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                ActiveQuestionResult.QuestionOptionsBean option = (ActiveQuestionResult.QuestionOptionsBean) radioButton.getTag();
                if (selectedIds.contains(option.id)) {
                    radioGroup.check(radioButton.getId());
                }
            }
            // Choosing an option rewrites every option row of its question in the database.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    ActiveQuestionResult.QuestionOptionsBean checkedOption = (ActiveQuestionResult.QuestionOptionsBean) button.getTag();
                    // Store which option of this question is now selected
                    List<QuestionOption> options = optionsDao.queryBuilder()
                        .where(QuestionOptionsDao.Properties.questionId.eq(checkedOption.question_id))
                        .build().list();
                    for (QuestionOption option : options) {
                        // Example: with options 7 and 8 on a question, tapping 8 stores 7 as false
                        // and 8 as true. Because option.id is a Long, remove removes by value, not
                        // by index; 8 is removed and added once, so it never appears twice.
                        if (option.id.longValue() == checkedOption.id) {
                            option.isSelected = true;
                        } else {
                            option.isSelected = false;
                        }
                        optionsDao.update(option);
                        // kept in step, so that a rebind checks the current answer
                        selectedIds.remove(option.id);
                        if (option.isSelected) selectedIds.add(option.id);
                        com.zchu.log.Logger.d(option);
                    }
                }
            });
        }
    }
}
