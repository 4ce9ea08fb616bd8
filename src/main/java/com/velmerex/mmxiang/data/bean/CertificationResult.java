/*
 * Data holder for one certificate record: the certificate image URL, a vote count and two ranks,
 * with nested beans for the picture, the entry form and the activity. The activity's organizer
 * reuses ActiveDetailsInfo.OrganizerBean and the area reuses CompetitionAreaInfo, so both have the
 * same shape as in activity details.
 */
package com.velmerex.mmxiang.data.bean;

public class CertificationResult {

    private long id;
    private String certificate_url;
    private int vote_count;
    private int rank;
    private int area_rank;
    private PictureBean picture;
    private EntryFormBean entry_form;
    private ActivityBean activity;
    private CompetitionAreaInfo competition_area;

    public long getId() {
        return id;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    public int getVote_count() {
        return vote_count;
    }

    public int getRank() {
        return rank;
    }

    public int getArea_rank() {
        return area_rank;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public EntryFormBean getEntry_form() {
        return entry_form;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public CompetitionAreaInfo getCompetition_area() {
        return competition_area;
    }

    public static class PictureBean {

        private String picture_url;

        public String getPicture_url() {
            return picture_url;
        }
    }

    public static class EntryFormBean {

        private String name;
        private int gender;
        /**
         * Birth date stays a raw string, and gender is a bare int code with no mapping in this
         * class.
         */
        private String birth_date;

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public String getBirth_date() {
            return birth_date;
        }
    }

    /**
     * A slimmer activity shape than ActiveDetailsInfo: only the name and the organizer are kept.
     */
    public static class ActivityBean {

        private String name;
        private ActiveDetailsInfo.OrganizerBean organizer;

        public String getName() {
            return name;
        }

        public ActiveDetailsInfo.OrganizerBean getOrganizer() {
            return organizer;
        }
    }
}
