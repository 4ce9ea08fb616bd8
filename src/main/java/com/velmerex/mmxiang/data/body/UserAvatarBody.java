/*
 * Wraps one avatar string, set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class UserAvatarBody {
    public UserAvatarBody(String avatar) {
        this.avatar = avatar;
    }

    public String avatar;
}
