/*
 * Holds one user record of eleven fields: an id, a token, names, role, mobile, avatar, gender,
 * birth date and two code strings. Every field is public, so it can be read or written directly as
 * well as through its getter and setter. Each getter and setter only reads or writes its one
 * field, with no checks or conversion.
 */
package com.velmerex.mmxiang.data.bean;

public class WeChatBean {

    /**
     * Declared long, so ids beyond the int range are kept; it stays 0 when never set.
     */
    public long id;
    public String xxg_token;
    public String name;
    public int role;
    public String mobile;
    public String avatar;
    public String nick_name;
    /**
     * A plain int that is 0 when never set; this class gives no meaning to particular values.
     */
    public int gender;
    public String unique_code;
    /**
     * Kept as a String, so no date format is parsed or checked here.
     */
    public String birth_date;
    public String moe_id;

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoe_id() {
        return moe_id;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getRole() {
        return role;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public String getXxg_token() {
        return xxg_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoe_id(String moe_id) {
        this.moe_id = moe_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public void setXxg_token(String xxg_token) {
        this.xxg_token = xxg_token;
    }
}
