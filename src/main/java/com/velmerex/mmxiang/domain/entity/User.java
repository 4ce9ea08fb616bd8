/*
 * Plain data holder for the logged-in account, filled by Gson from the login answer and from the
 * JSON that UserManager stores, with a getter and setter per field.
 */
package com.velmerex.mmxiang.domain.entity;

/**
 * The logged-in user, as the login answer gives it; xxg_token is sent back as the "token" header.
 */
public class User {

    /**
     * Gson matches fields by their exact names, so these snake_case names are the JSON keys;
     * renaming one stops it being filled from the server and from a user already saved on the
     * device.
     */
    private long id;
    private String name;
    private String nick_name;
    private String avatar;
    private int gender;
    private String birth_date;
    private int role;
    private String mobile;
    private String unique_code;
    private String moe_id;
    /**
     * Read by UserManager.getToken and sent with each request; a null token means no header is
     * added.
     */
    private String xxg_token;

    /**
     * Primitive long: a missing id in the JSON leaves 0, the same value getUserId reports when
     * logged out.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUnique_code() {
        return unique_code;
    }

    public void setUnique_code(String unique_code) {
        this.unique_code = unique_code;
    }

    public String getMoe_id() {
        return moe_id;
    }

    public void setMoe_id(String moe_id) {
        this.moe_id = moe_id;
    }

    public String getXxg_token() {
        return xxg_token;
    }

    public void setXxg_token(String xxg_token) {
        this.xxg_token = xxg_token;
    }
}
