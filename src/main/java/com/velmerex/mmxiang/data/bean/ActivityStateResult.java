/*
 * Data holder pairing an activity id with state and promoted values, plus a nested bean that
 * carries only the activity's promotion fee.
 */
package com.velmerex.mmxiang.data.bean;

public class ActivityStateResult {

    private long activity_id;
    private int state;
    private int promoted;
    private ActivityBean activity;

    public long getActivity_id() {
        return activity_id;
    }

    public int getState() {
        return state;
    }

    public int getPromoted() {
        return promoted;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public static class ActivityBean {
        /** 晋级费用，单位为分 */
        private int promotion_fee;

        /**
         * Because the value is in fen, 1990 stands for 19.90 yuan; divide by 100 before showing
         * it.
         */
        public int getPromotion_fee() {
            return promotion_fee;
        }
    }
}
