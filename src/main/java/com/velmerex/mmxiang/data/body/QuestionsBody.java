/*
 * Models a list of question answers, and turns JSON array text into lists of either the outer
 * QuestionsBody or the nested QuestionsBean objects using Gson.
 */
package com.velmerex.mmxiang.data.body;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuestionsBody {

    private List<QuestionsBean> questions;

    public static List<QuestionsBody> arrayQuestionsBodyFromData(String str) {

        // An anonymous TypeToken subclass keeps the generic ArrayList<QuestionsBody> type, which
        // erasure would drop, so Gson builds QuestionsBody elements.
        Type listType = new TypeToken<ArrayList<QuestionsBody>>() {
        }.getType();

        // A new Gson is made on each call; text that is not valid JSON makes fromJson throw
        // instead of returning a list.
        return new Gson().fromJson(str, listType);
    }


    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Static, so callers can create it without an outer QuestionsBody instance.
     */
    public static class QuestionsBean {

        public long question_id;
        public List<Long> question_value_id;

        /**
         * Works like arrayQuestionsBodyFromData, but expects the JSON array to hold question
         * objects directly.
         */
        public static List<QuestionsBean> arrayQuestionsBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<QuestionsBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public long getQuestion_id() {
            return question_id;
        }

        public List<Long> getQuestion_value_id() {
            return question_value_id;
        }

        public void setQuestion_id(long question_id) {
            this.question_id = question_id;
        }

        public void setQuestion_value_id(List<Long> question_value_id) {
            this.question_value_id = question_value_id;
        }
    }
}
