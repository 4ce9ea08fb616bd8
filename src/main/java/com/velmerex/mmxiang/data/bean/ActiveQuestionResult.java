package com.velmerex.mmxiang.data.bean;

import java.util.List;

/**
 * A question of an activity's application form with its options.
 */
public class ActiveQuestionResult {

    public long id;
    public long activity_id;
    public String content;
    public List<QuestionOptionsBean> question_options;

    public static class QuestionOptionsBean {
        /**
         * A boxed Long, so it can be null, unlike the primitive ids that default to 0.
         */
        public Long id;
        public long question_id;
        public String value;
        /** 本地选中状态（不来自服务器） */
        public boolean isSelected;
    }
}
