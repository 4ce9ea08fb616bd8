package com.velmerex.mmxiang.data.bean;

/**
 * The user record returned by a sign-in; xxg_token is the session token.
 */
public class LoginRd {

    /**
     * All public and mutable with no getters. Numbers are 0 and strings null when absent.
     */
    public long id;
    public String xxg_token;
    public String name;
    public int role;
    public String mobile;
    public String avatar;
    public String nick_name;
    public int gender;
    public String unique_code;
    public String birth_date;
    public String moe_id;
}
