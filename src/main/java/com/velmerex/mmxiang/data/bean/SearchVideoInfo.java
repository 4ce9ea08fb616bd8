/*
 * Holds a list of search results plus page_info. Its DataBean only extends VideoListInfo.DataBean,
 * so code written for video-list entries accepts search results too.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class SearchVideoInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    /** 搜索结果的一条视频，与视频列表的条目相同 */
    public static class DataBean extends VideoListInfo.DataBean {
    }
}
