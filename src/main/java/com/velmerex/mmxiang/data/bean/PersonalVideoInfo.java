/*
 * Holds a list of video entries plus the page_info record for paging. Each DataBean gives a
 * duration, a picture URL and a video URL, read through getters; nothing here assigns the fields.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class PersonalVideoInfo {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private int duration;
        private String picture_url;
        private String video_url;

        public int getDuration() {
            return duration;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
