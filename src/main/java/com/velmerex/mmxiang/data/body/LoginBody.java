/*
 * Holds the mobile number and password passed to the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class LoginBody {

    public String mobile;
    public String password;

    public LoginBody(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
