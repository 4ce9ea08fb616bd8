/*
 * Holds the cached profile fields of one user: a nullable Long id used as the key, a name, an
 * avatar URL, a mobile number, a member type and two counts. A row can be built with the empty
 * constructor and setters, with the all-field constructor, or by fromDetails, which copies from a
 * server UserDetailsInfo.
 */
package com.velmerex.mmxiang.data.db.entity;

import com.velmerex.mmxiang.data.bean.UserDetailsInfo;

/**
 * Locally cached profile of the logged-in user (table USER_PROFILE_TB, DAO
 * {@link com.velmerex.mmxiang.data.db.user.UserProfileTbDao}). fansCount = followers,
 * followCount = users followed; memberType is the user's role (2 = VIP).
 */
public class UserProfile {

    private Long id;
    private String name;
    private String avatarUrl;
    private String mobile;
    private int memberType;
    private int fansCount;
    private int followCount;

    public UserProfile() {
    }

    /**
     * The arguments follow the field order; fansCount and followCount are both int, so swapping
     * them still compiles.
     */
    public UserProfile(Long id, String name, String avatarUrl, String mobile, int memberType, int fansCount,
            int followCount) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.mobile = mobile;
        this.memberType = memberType;
        this.fansCount = fansCount;
        this.followCount = followCount;
    }

    /** 由服务器返回的用户信息生成 */
    public static UserProfile fromDetails(UserDetailsInfo info) {
        // info must not be null, since every step calls a getter on it.
        UserProfile profile = new UserProfile();
        profile.id = info.getId();
        profile.name = info.getNick_name();
        // The nested profile may be absent; then the avatar stays null instead of throwing.
        profile.avatarUrl = info.getProfile() != null ? info.getProfile().getAvatar() : null;
        profile.mobile = info.getMobile();
        profile.memberType = info.getRole();
        profile.fansCount = info.getFollower_count();
        profile.followCount = info.getFollowing_count();
        return profile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /** 粉丝数 */
    public void setFollowerCount(int followerCount) {
        this.fansCount = followerCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /** 关注数 */
    public void setAttentionCount(int attentionCount) {
        this.followCount = attentionCount;
    }
}
