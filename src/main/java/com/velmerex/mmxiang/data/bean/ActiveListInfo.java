/*
 * One page of activity summaries: a list of DataBean items plus the shared page_info bean for
 * paging.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class ActiveListInfo {

    /**
     * Null rather than empty when absent, so check it before iterating.
     */
    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    /**
     * Carries the same id, name, state and times as ActiveDetailsInfo, but only one picture URL
     * instead of the detail lists.
     */
    public static class DataBean {

        private long id;
        private String name;
        private int state;
        private String start_time;
        private String end_time;
        private String supporting_picture_url;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getSupporting_picture_url() {
            return supporting_picture_url;
        }
    }
}
