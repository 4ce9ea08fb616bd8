/*
 * Bundles an entry's id and vote count with four nested records: the activity (id, name and an int
 * state), a UserDetailsInfo, the entry form's name and the picture's URL. Every value is read
 * through getters, and the nested classes are static, so each can be created without an outer
 * instance.
 */
package com.velmerex.mmxiang.data.bean;

/**
 * A competitor entry of an activity.
 */
public class PlayerResult {

    private long id;
    private int vote_count;
    private ActivityBean activity;
    private UserDetailsInfo user;
    private EntryFormBean entry_form;
    private PictureBean picture;

    public long getId() {
        return id;
    }

    public int getVote_count() {
        return vote_count;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public UserDetailsInfo getUser() {
        return user;
    }

    public EntryFormBean getEntry_form() {
        return entry_form;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public static class ActivityBean {

        private long id;
        private String name;
        private int state;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }
    }

    public static class EntryFormBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class PictureBean {

        private String picture_url;

        public String getPicture_url() {
            return picture_url;
        }
    }
}
