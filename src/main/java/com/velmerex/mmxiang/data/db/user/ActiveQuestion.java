/*
 * Saves and reads one question row and its option rows through the DAOs from DbManager, so
 * DbManager.init must have run first. saveQuestion writes the question and then each option with
 * insertOrReplace, so saving the same ids again overwrites those rows instead of adding
 * duplicates. getQuestionOptions reads back the options whose questionId equals this row's id.
 */
package com.velmerex.mmxiang.data.db.user;

import com.velmerex.mmxiang.data.bean.ActiveQuestionResult;
import com.velmerex.mmxiang.data.db.DbManager;

import java.util.List;

/**
 * A cached application question of an activity (table ACTIVE_QUESTION); its options are the
 * QuestionOption rows with this question's id.
 */
public class ActiveQuestion {

    public Long id;
    public long activityId;
    public String content;

    public ActiveQuestion() {
    }

    public ActiveQuestion(Long id, long activityId, String content) {
        this.id = id;
        this.activityId = activityId;
        this.content = content;
    }

    /** 保存问题及其选项（含选中状态） */
    public static void saveQuestion(ActiveQuestionResult result) {
        DbManager.getInstance().getQuestionsTableDao()
                .insertOrReplace(new ActiveQuestion(result.id, result.activity_id, result.content));
        // With no options list only the question row is written. Options saved earlier for this
        // question are not deleted, here or when a new list leaves them out.
        if (result.question_options == null) {
            return;
        }
        QuestionOptionsDao optionsDao = DbManager.getInstance().getQuestionOptionsDao();
        for (ActiveQuestionResult.QuestionOptionsBean option : result.question_options) {
            optionsDao.insertOrReplace(new QuestionOption(option.id, option.question_id, option.value, option.isSelected));
        }
    }

    public List<QuestionOption> getQuestionOptions() {
        return DbManager.getInstance().getQuestionOptionsDao().queryBuilder()
                .where(QuestionOptionsDao.Properties.questionId.eq(id))
                .build().list();
    }

    /**
     * Another name for getQuestionOptions; each call runs a fresh query.
     */
    public List<QuestionOption> getOptions() {
        return getQuestionOptions();
    }
}
