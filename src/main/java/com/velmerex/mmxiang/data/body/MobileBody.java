/*
 * Wraps one mobile string, set by the constructor declared above it.
 */
package com.velmerex.mmxiang.data.body;

public class MobileBody {


    public MobileBody(String mobile) {
        this.mobile = mobile;
    }

    public String mobile;
}
