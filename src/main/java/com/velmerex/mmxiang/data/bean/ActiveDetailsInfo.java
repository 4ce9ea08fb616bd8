/*
 * Read-only data holder for one activity's details, with nested beans for the organizer, an
 * optional video and a list of pictures, and competition areas reusing CompetitionAreaInfo. With
 * no setters or constructor, every field keeps its Java default (0 or null) unless a deserializer
 * fills it.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class ActiveDetailsInfo {

    private long id;
    private String name;
    private int state;
    private int cost;
    private int amount;
    private int total;
    private String detail;
    /**
     * Start and end times are kept as raw strings; nothing here parses or checks their format.
     */
    private String start_time;
    private String end_time;
    private OrganizerBean organizer;
    private VideoBean video;
    /**
     * Both lists are null, not empty, when never set, so callers must check before iterating.
     */
    private List<CompetitionAreaInfo> competition_areas;
    private List<PicturesBean> pictures;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getCost() {
        return cost;
    }

    public int getAmount() {
        return amount;
    }

    public int getTotal() {
        return total;
    }

    public String getDetail() {
        return detail;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public OrganizerBean getOrganizer() {
        return organizer;
    }

    public VideoBean getVideo() {
        return video;
    }

    public List<CompetitionAreaInfo> getCompetition_areas() {
        return competition_areas;
    }

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    /**
     * This nested type is also reused by CertificationResult.ActivityBean for its organizer.
     */
    public static class OrganizerBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Holds both a cover image URL and the playable video URL; the whole bean may be null.
     */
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

    public static class PicturesBean {

        private String picture_url;

        public String getPicture_url() {
            return picture_url;
        }
    }
}
