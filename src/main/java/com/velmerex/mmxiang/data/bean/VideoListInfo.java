/*
 * Holds a list of video entries and its paging record. Each entry carries a resource id, title,
 * duration, picture and video URLs, and a nested UserDetailsInfo, all read through getters.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class VideoListInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private long resource_id;
        private String title;
        private int duration;
        private String picture_url;
        private String video_url;
        private UserDetailsInfo user;

        public long getResource_id() {
            return resource_id;
        }

        public String getTitle() {
            return title;
        }

        public int getDuration() {
            return duration;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public UserDetailsInfo getUser() {
            return user;
        }
    }

    /**
     * Adds nothing to the shared PageInfoBean and names it fully qualified, because inside this
     * class the simple name PageInfoBean means this nested type; the page_info field is therefore
     * of this subtype.
     */
    public static class PageInfoBean extends com.velmerex.mmxiang.data.bean.PageInfoBean {
    }
}
