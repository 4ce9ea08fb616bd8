/*
 * Membership view of a user: nick name, the shared profile bean, a membership flag and, nested,
 * the expiry time as a raw string.
 */
package com.velmerex.mmxiang.data.bean;

public class MemberResult {

    private String nick_name;
    private UserDetailsInfo.ProfileBean profile;
    private boolean is_member;
    private MemberShipBean member_ship;

    public String getNick_name() {
        return nick_name;
    }

    public UserDetailsInfo.ProfileBean getProfile() {
        return profile;
    }

    public boolean isIs_member() {
        return is_member;
    }

    public MemberShipBean getMember_ship() {
        return member_ship;
    }

    public static class MemberShipBean {

        /**
         * member_ship may itself be null, so check it before reading expired_at.
         */
        private String expired_at;

        public String getExpired_at() {
            return expired_at;
        }
    }
}
