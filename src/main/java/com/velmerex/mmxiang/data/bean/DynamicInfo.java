/*
 * Data holder for one feed moment: counters, like and favorite flags, fields describing a shared
 * item, the author and its media. Nothing here enforces which optional parts are set for a given
 * type, so any nested bean or list may be null and readers must check before use.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

/**
 * One moment of the feed; type 0..4 = text/text/picture/video/share.
 */
public class DynamicInfo {

    private long id;
    private long user_id;
    /**
     * The type values are mapped only by the class note; nothing here validates them, so an
     * unknown number passes through unchanged.
     */
    private int type;
    private String desc;
    /**
     * created_at is left as an unparsed string.
     */
    private String created_at;
    /**
     * Counts are plain ints taken as given; nothing here keeps them in step with the liked flag.
     */
    private int like_number;
    private int comment_number;
    /**
     * Both flags default to false when absent.
     */
    private boolean liked;
    private boolean favorited;
    /**
     * The share_* fields describe a shared item; when absent they are 0 or null.
     */
    private int share_type;
    private long share_id;
    private long share_user_id;
    private String share_title;
    /**
     * The author reuses UserDetailsInfo, the same user shape used by other lists.
     */
    private UserDetailsInfo user;
    private List<ResourcesBean> resources;
    private NewsBean news;
    private CompetitorBean competitor;

    public long getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_number() {
        return like_number;
    }

    public int getComment_number() {
        return comment_number;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public int getShare_type() {
        return share_type;
    }

    public long getShare_id() {
        return share_id;
    }

    public long getShare_user_id() {
        return share_user_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public UserDetailsInfo getUser() {
        return user;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public NewsBean getNews() {
        return news;
    }

    public CompetitorBean getCompetitor() {
        return competitor;
    }

    /**
     * Minimal view of a news item: id, code, title and an image URL used for sharing.
     */
    public static class NewsBean {

        private long id;
        private String code;
        private String title;
        private String share_image_url;

        public long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getShare_image_url() {
            return share_image_url;
        }
    }

    /**
     * Links a moment to a competitor by user id and activity id, with that entry's picture.
     */
    public static class CompetitorBean {

        private long user_id;
        private long activity_id;
        private PictureBean picture;

        public long getUser_id() {
            return user_id;
        }

        public long getActivity_id() {
            return activity_id;
        }

        public PictureBean getPicture() {
            return picture;
        }
    }

    /**
     * A separate PictureBean from CertificationResult's, although both hold only picture_url.
     */
    public static class PictureBean {

        private String picture_url;

        public String getPicture_url() {
            return picture_url;
        }
    }
}
