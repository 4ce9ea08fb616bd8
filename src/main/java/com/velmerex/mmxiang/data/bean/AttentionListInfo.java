/*
 * One page of entries, each pairing a state int with a target user held as a full UserDetailsInfo,
 * plus page_info for paging.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class AttentionListInfo {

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
        private UserDetailsInfo target;

        public int getState() {
            return state;
        }

        public UserDetailsInfo getTarget() {
            return target;
        }
    }
}
