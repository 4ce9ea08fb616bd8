/*
 * Carries a mobile number, a code and a password as public fields, all set by the one constructor.
 */
package com.velmerex.mmxiang.data.body;

public class BindPhoneBody {

    public String mobile;
    public String code;
    public String password;

    public BindPhoneBody(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }
}
