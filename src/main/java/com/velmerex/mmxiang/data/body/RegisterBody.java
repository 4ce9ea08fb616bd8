/*
 * Holds a mobile number, identify code and password, all set once through the constructor in that
 * order.
 */
package com.velmerex.mmxiang.data.body;

/**
 * 注册实体
 */

public class RegisterBody {

    public String mobile;
    public String identify_code;
    public String password;

    public RegisterBody(String mobile, String identify_code, String password) {
        this.mobile = mobile;
        this.identify_code = identify_code;
        this.password = password;
    }
}
