/*
 * Gathers one application form as public fields with no constructor: personal and school details,
 * contact data, an uploaded video's URL, picture, title and duration, answers to questions, and
 * career strings. Its toString prints every field, including the nested question entries.
 */
package com.velmerex.mmxiang.data.body;

import java.util.Arrays;
import java.util.List;

public class ApplyActiveBody {

    /**
     * Boxed Long, unlike the primitive fields, so these two can be null; toString then prints null
     * for them.
     */
    public Long activity_id;
    public Long user_id;
    public int gender;
    public String name;
    public int height;
    public String birth_date;
    public String household;
    public String nation;
    public float weight;
    public String id_card;
    public String school_name;
    public String address;
    public String parent_name;
    public String mobile;
    public String email;
    public String avatar;
    public String code;
    public String video_url;
    public String video_picture_url;
    public String video_title;
    public long video_duration;
    /**
     * Entries are the inner QuestionsBean type; toString prints the list by calling each entry's
     * own toString.
     */
    public List<QuestionsBean> questions;
    /**
     * An array, so toString goes through Arrays.toString to print its elements rather than the
     * array's type and hash.
     */
    public String[] careers;

    @Override
    public String toString() {
        return "ApplyActiveBody{" +
                "activity_id=" + activity_id +
                ", user_id=" + user_id +
                ", gender=" + gender +
                ", name='" + name + '\'' +
                ", height=" + height +
                ", birth_date='" + birth_date + '\'' +
                ", household='" + household + '\'' +
                ", nation='" + nation + '\'' +
                ", weight=" + weight +
                ", id_card='" + id_card + '\'' +
                ", school_name='" + school_name + '\'' +
                ", address='" + address + '\'' +
                ", parent_name='" + parent_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", code='" + code + '\'' +
                ", video_url='" + video_url + '\'' +
                ", video_picture_url='" + video_picture_url + '\'' +
                ", video_title='" + video_title + '\'' +
                ", video_duration='" + video_duration + '\'' +
                ", questions=" + questions +
                ", careers=" + Arrays.toString(careers) +
                '}';
    }


    /**
     * Declared as an inner class, not static, so Java code that creates one needs an enclosing
     * ApplyActiveBody instance, as in body.new QuestionsBean().
     */
    public class QuestionsBean {

        public Long question_id;
        /**
         * Holds a list of value ids for one question_id.
         */
        public List<Long> question_value_id;

        @Override
        public String toString() {
            return "QuestionsBean{" +
                    "question_id=" + question_id +
                    ", question_value_id=" + question_value_id +
                    '}';
        }
    }
}
