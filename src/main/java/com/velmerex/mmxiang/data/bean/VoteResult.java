/*
 * Holds one int state_code that reads 0 until set; no codes are defined here.
 */
package com.velmerex.mmxiang.data.bean;

public class VoteResult {

    private int state_code;

    public int getState_code() {
        return state_code;
    }

    public void setState_code(int state_code) {
        this.state_code = state_code;
    }
}
