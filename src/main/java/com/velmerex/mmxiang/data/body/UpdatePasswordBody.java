/*
 * Holds mobile, code and password as public fields, each set by the only constructor and still
 * writable afterwards.
 */
package com.velmerex.mmxiang.data.body;

public class UpdatePasswordBody {

    public String mobile;
    public String code;
    public String password;

    public UpdatePasswordBody(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }
}
