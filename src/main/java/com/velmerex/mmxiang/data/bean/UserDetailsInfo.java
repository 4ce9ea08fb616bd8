/*
 * Holds a user's details: ids, nick name, mobile, role, follower and following counts, follow
 * state, and a ProfileBean with gender, birth date, country, sign, background and avatar.
 * RankResult's competitors carry their user as this type. Every member is a plain getter or
 * setter, so no field is checked or derived from another.
 */
package com.velmerex.mmxiang.data.bean;

public class UserDetailsInfo {

    /**
     * id is a long, matching the competitor id in RankResult.
     */
    private long id;
    private String nick_name;
    private String mobile;
    /**
     * moe_id and source are strings held apart from the numeric id.
     */
    private String moe_id;
    private String source;
    private int role;
    /**
     * The counts and follow_state are ints that read 0 until set; follow_state takes any int,
     * since no values are fixed here.
     */
    private int follower_count;
    private int following_count;
    private int follow_state;
    private ProfileBean profile;

    public int getFollow_state() {
        return follow_state;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public int getFollowing_count() {
        return following_count;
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

    public String getNick_name() {
        return nick_name;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public int getRole() {
        return role;
    }

    public String getSource() {
        return source;
    }

    public void setFollow_state(int follow_state) {
        this.follow_state = follow_state;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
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

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Unlike the profile in SearchPlayerInfo, it has no id of its own; birth_date stays text and
     * gender is an int.
     */
    public static class ProfileBean {

        private int gender;
        private String birth_date;
        private String country;
        private String sign;
        /**
         * background and avatar are kept as strings, with no check of their form.
         */
        private String background;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getBackground() {
            return background;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getCountry() {
            return country;
        }

        public int getGender() {
            return gender;
        }

        public String getSign() {
            return sign;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
