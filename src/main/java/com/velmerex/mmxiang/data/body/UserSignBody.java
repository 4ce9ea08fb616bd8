/*
 * Wraps one sign string, set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class UserSignBody {
    public UserSignBody(String sign) {
        this.sign = sign;
    }

    public String sign;
}
