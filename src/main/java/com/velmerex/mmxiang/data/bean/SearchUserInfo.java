/*
 * Holds one page of user search results: a PageInfoBean and a list of DataBean entries, each with
 * an id, a nick name and a ProfileBean of user_id, avatar and gender.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class SearchUserInfo {

    /**
     * The field is spelled PageInfo while its accessors are getPageInfo and setPageInfo; the
     * setter's parameter differs only in case, so the plain assignment reaches the field without
     * this.
     */
    private PageInfoBean PageInfo;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPageInfo() {
        return PageInfo;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        PageInfo = pageInfo;
    }

    public static class DataBean {

        private int id;
        private String nick_name;
        private ProfileBean profile;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        public static class ProfileBean {

            /**
             * user_id here and the entry's id are both ints and are stored separately; nothing in
             * these classes ties them together.
             */
            private int user_id;
            private String avatar;
            private int gender;

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }
}
