/*
 * One page of comments, each with author, content and time, and possibly a referenced comment
 * nested as the same DataBean type.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class NewsCommentList {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private int id;
        private long user_id;
        private String content;
        private String created_at;
        /**
         * refer_id identifies the referenced comment, and refer may carry it in full; refer can
         * hold its own refer in turn, so the nesting is recursive and ends only at a null.
         */
        private int refer_id;
        private DataBean refer;
        private UserDetailsInfo user;

        public int getId() {
            return id;
        }

        public long getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getRefer_id() {
            return refer_id;
        }

        public DataBean getRefer() {
            return refer;
        }

        public UserDetailsInfo getUser() {
            return user;
        }
    }
}
