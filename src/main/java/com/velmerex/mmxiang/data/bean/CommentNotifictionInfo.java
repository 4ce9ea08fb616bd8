/*
 * Holds a page of comment notifications as plain mutable data: a page_info object plus a list of
 * DataBean entries, each with comment text, a timestamp string, ids and a nested UserBean that
 * carries its own ProfileBean. No method does more than read or write one field, so nothing is
 * checked, copied or defaulted. Every reference field stays null and every int stays 0 until its
 * setter runs.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class CommentNotifictionInfo {

    private PageInfoBean page_info;
    /**
     * The list reference is stored and returned as it was given, so the caller that set it and any
     * caller of getData share the same list. It is null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage_info(PageInfoBean page_info) {
        this.page_info = page_info;
    }

    /**
     * One notification entry. user_id holds a bare id and user holds a nested object; they are
     * separate fields and nothing here keeps them in agreement.
     */
    public static class DataBean {

        private int competitor_id;
        private String content;
        /**
         * The timestamp is kept as an unparsed string, so no date type or format is enforced here.
         */
        private String created_at;
        private int id;
        private String reply_comment;
        private int resource_id;
        private String resource_type;
        /**
         * state and target_id are raw ints with no range check, so any value a setter passes is
         * kept.
         */
        private int state;
        private int target_id;
        private UserBean user;
        private int user_id;

        public int getCompetitor_id() {
            return competitor_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public String getReply_comment() {
            return reply_comment;
        }

        public int getResource_id() {
            return resource_id;
        }

        public String getResource_type() {
            return resource_type;
        }

        public int getState() {
            return state;
        }

        public int getTarget_id() {
            return target_id;
        }

        public UserBean getUser() {
            return user;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setCompetitor_id(int competitor_id) {
            this.competitor_id = competitor_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReply_comment(String reply_comment) {
            this.reply_comment = reply_comment;
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }

        public void setResource_type(String resource_type) {
            this.resource_type = resource_type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * The user attached to one entry. Its id is a separate field from the enclosing DataBean's
         * user_id, and profile is null until setProfile is called.
         */
        public static class UserBean {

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

            /**
             * Profile details for the user. gender is a plain int with no range check, and avatar
             * is kept as a raw string.
             */
            public static class ProfileBean {

                private String avatar;
                private int gender;
                private int id;
                private int user_id;

                public String getAvatar() {
                    return avatar;
                }

                public int getGender() {
                    return gender;
                }

                public int getId() {
                    return id;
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

                public void setId(int id) {
                    this.id = id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }
            }
        }
    }
}
