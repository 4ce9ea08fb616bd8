/*
 * One page of entries, each pairing a state int with a nested activity bean that holds id, name, a
 * picture URL and an optional video. The nesting goes three levels deep (entry, activity, video),
 * so readers must null-check each level.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class MyActiveInfo {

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
        private ActivityBean activity;

        public int getState() {
            return state;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public static class ActivityBean {

            private long id;
            private String name;
            private String supporting_picture_url;
            /**
             * A separate VideoBean from ActiveDetailsInfo's, with the same two URL fields.
             */
            private VideoBean video;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSupporting_picture_url() {
                return supporting_picture_url;
            }

            public VideoBean getVideo() {
                return video;
            }

            public static class VideoBean {

                private String picture_url;
                private String video_url;

                public String getPicture_url() {
                    return picture_url;
                }

                public String getVideo_url() {
                    return video_url;
                }
            }
        }
    }
}
