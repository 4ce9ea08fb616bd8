/*
 * Carries an id and the old and new password strings, all set by the constructor; nothing here
 * compares or checks them.
 */
package com.velmerex.mmxiang.data.body;

/**
 * 修改密码
 */

public class ChangePwdBody {
    public long id;
    public String old_password;
    public String modified_password;

    public ChangePwdBody(long id, String old_password, String modified_password) {
        this.id = id;
        this.old_password = old_password;
        this.modified_password = modified_password;
    }
}
