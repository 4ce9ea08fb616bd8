/*
 * One page of user summaries, each with id, nick name, introduction, gender code and avatar URL.
 * The nested PageInfoBean only extends the shared one, so paging is handled the same way as for
 * the other list results.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class MengStarInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private long user_id;
        private String nick_name;
        private String introduction;
        private int gender;
        private String avatar;

        public long getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class PageInfoBean extends com.velmerex.mmxiang.data.bean.PageInfoBean {
    }
}
