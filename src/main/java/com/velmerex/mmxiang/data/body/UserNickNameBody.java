/*
 * Wraps one nickname string, set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class UserNickNameBody {
    public String nick_name;

    public UserNickNameBody(String nick_name) {
        this.nick_name = nick_name;
    }
}
