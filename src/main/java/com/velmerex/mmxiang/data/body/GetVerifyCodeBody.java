/*
 * Wraps one mobile number string, set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class GetVerifyCodeBody {
    public String mobile;

    public GetVerifyCodeBody(String mobile) {
        this.mobile = mobile;
    }
}
