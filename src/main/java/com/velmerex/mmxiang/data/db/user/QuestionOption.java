package com.velmerex.mmxiang.data.db.user;

/**
 * A cached option of an application question (table QUESTION_OPTION). isSelected and selected
 * are the same flag; the DAO stores isSelected and fills both when reading.
 */
public class QuestionOption {

    public Long id;
    public long questionId;
    public String value;
    public boolean isSelected;
    /**
     * Mirrors isSelected only after the four-argument constructor or a DAO read. Later writes to
     * either field are not synced, and the DAO stores only isSelected.
     */
    public boolean selected;

    public QuestionOption() {
    }

    public QuestionOption(Long id, long questionId, String value, boolean isSelected) {
        this.id = id;
        this.questionId = questionId;
        this.value = value;
        this.isSelected = isSelected;
        this.selected = isSelected;
    }
}
