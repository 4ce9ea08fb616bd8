/*
 * Holds a list of news items under data, each a DataBean with an id, code, title, summary, two
 * image URLs and a view count, plus the page_info record for paging. Every field is read through
 * getters and nothing in these classes assigns one, so a list that never arrives stays null.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class NewsListInfoResult {

    private List<DataBean> data;
    private PageInfoBean page_info;

    public List<DataBean> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class DataBean {

        private long id;
        private String code;
        private String title;
        private String summary;
        private String image_url;
        private String share_image_url;
        private int views;

        public long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getShare_image_url() {
            return share_image_url;
        }

        public int getViews() {
            return views;
        }
    }
}
