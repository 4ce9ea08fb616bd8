/*
 * Holds one page of system notices: page info plus a list of DataBean records, each naming a user,
 * resource, competitor and target by id, with content, reply text, state and creation time. A user
 * is also nested as UserBean with its ProfileBean, so the same user can appear both as user_id and
 * inside user. All ids here are ints, and every class is a plain getter and setter holder with no
 * logic.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class SystemNotifictionInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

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

    public static class DataBean {

        /**
         * competitor_id and target_id default to 0 when unset.
         */
        private int competitor_id;
        private String content;
        /**
         * created_at stays the raw string; no parsing into a time happens here.
         */
        private String created_at;
        private int id;
        /**
         * reply_comment is a plain string, not a nested comment object.
         */
        private String reply_comment;
        private int resource_id;
        /**
         * resource_type is a string here, while VideoCommentInfo keeps its resource_type as an
         * int, so values from the two cannot be compared without conversion.
         */
        private String resource_type;
        /**
         * state is an int with no fixed set of values in this class; any int can be stored.
         */
        private int state;
        private int target_id;
        /**
         * Holds the nested user; user_id below is a separate int that the setters do not keep in
         * step with it.
         */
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
         * Nested user with an int id, a nick name and a profile.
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
             * The profile keeps both its own id and a user_id, and each can be set on its own.
             */
            public static class ProfileBean {

                private int id;
                private int gender;
                private int user_id;
                private String avatar;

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
