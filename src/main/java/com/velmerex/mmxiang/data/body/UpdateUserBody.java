/*
 * Holds profile fields with no constructor; an unset gender stays 0.
 */
package com.velmerex.mmxiang.data.body;

/**
 * 更新用户信息
 */

public class UpdateUserBody {

    public String avatar;
    public String sign;
    public String nick_name;
    public int gender;
    public String background;
}
