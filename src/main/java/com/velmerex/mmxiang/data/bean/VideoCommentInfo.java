/*
 * Holds one page of video comments: page info and a list of DataBean comments, each with content,
 * creation time, author, resource, reference, parent and report fields. Each comment also has a
 * nested UserBean with name, role, code, nick name and a profile that holds only an avatar. Every
 * class is a plain getter and setter holder, so no field is checked or derived.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class VideoCommentInfo {


    private PageInfoBean page_info;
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

    public static class DataBean {

        private int id;
        private String content;
        /**
         * created_at stays text.
         */
        private String created_at;
        /**
         * user_id is stored apart from the nested user, which has no id field of its own.
         */
        private int user_id;
        private int resource_id;
        /**
         * resource_type is an int here, unlike the string resource_type in ResourcesBean and
         * SystemNotifictionInfo.
         */
        private int resource_type;
        /**
         * refer_id and parent_id are plain ints that read 0 when unset, so an unset value cannot
         * be told apart from an id of 0.
         */
        private int refer_id;
        private int parent_id;
        /**
         * reported is an int, not a boolean, and any int can be stored.
         */
        private int reported;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getId() {
            return id;
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getRefer_id() {
            return refer_id;
        }

        public int getReported() {
            return reported;
        }

        public int getResource_id() {
            return resource_id;
        }

        public int getResource_type() {
            return resource_type;
        }

        public UserBean getUser() {
            return user;
        }

        public int getUser_id() {
            return user_id;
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

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public void setRefer_id(int refer_id) {
            this.refer_id = refer_id;
        }

        public void setReported(int reported) {
            this.reported = reported;
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * The nested author carries both name and nick_name; neither getter falls back to the
         * other.
         */
        public static class UserBean {

            private String name;
            /**
             * role is an int, as in UserDetailsInfo.
             */
            private int role;
            private String unique_code;
            private String nick_name;
            private ProfileBean profile;

            public String getName() {
                return name;
            }

            public int getRole() {
                return role;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getUnique_code() {
                return unique_code;
            }

            public ProfileBean getProfile() {
                return profile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public void setUnique_code(String unique_code) {
                this.unique_code = unique_code;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setProfile(ProfileBean profile) {
                this.profile = profile;
            }

            /**
             * Only the avatar is kept, and it stays null until set.
             */
            public static class ProfileBean {

                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

            }
        }
    }
}
