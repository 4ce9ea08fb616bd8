/*
 * One page of entries, each with a state, a user id and a nested user whose profile carries the
 * avatar, plus paging info alongside. The nested UserBean and ProfileBean are this class's own
 * shapes rather than UserDetailsInfo, so changes to that type do not reach them.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class FansListInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private int state;
        private long user_id;
        private UserBean user;

        public int getState() {
            return state;
        }

        public long getUser_id() {
            return user_id;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private long id;
            private String nick_name;
            private int role;
            private ProfileBean profile;

            public long getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public int getRole() {
                return role;
            }

            public ProfileBean getProfile() {
                return profile;
            }

            public static class ProfileBean {

                /**
                 * The avatar is reached through user, then profile; any link in that chain may be
                 * null.
                 */
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
