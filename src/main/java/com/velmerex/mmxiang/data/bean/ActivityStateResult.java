package com.velmerex.mmxiang.data.bean;

public class ActivityStateResult {

    private long activity_id;
    private int state;

    public long getActivity_id() {
        return activity_id;
    }

    public int getState() {
        return state;
    }
}
