/*
 * Models one competitor record and its nested parts (activity with organizer, careers, option
 * answers, entry form, picture, user with profile, and video) as beans that Gson can read. Each
 * class, top-level and nested, pairs plain getters and setters with a static arrayXFromData method
 * that turns a JSON array string into a List of that class. Gson fills objects by reflection on
 * field names, not through the setters, so each snake_case field name must match its JSON key
 * exactly. A renamed field silently stays at its default. Parsing a competitor array also fills
 * every nested bean found in the same JSON.
 */
package com.velmerex.mmxiang.data.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CompetitorInfoResult {

    private ActivityBean activity;
    /**
     * activity_id, id and user_id are long, while competition_area_id, vote_count and the ids
     * inside PictureBean and VideoBean are int. A JSON number beyond the int range in an int field
     * makes Gson throw rather than truncate.
     */
    private long activity_id;
    private String code;
    private int competition_area_id;
    private EntryFormBean entry_form;
    private long id;
    private String invite_code;
    private PictureBean picture;
    private int promoted;
    /**
     * state, type and promoted are raw ints that this class does not map to named values. A
     * missing key reads as 0, which cannot be told apart from an explicit 0.
     */
    private int state;
    private int type;
    private UserBean user;
    private long user_id;
    private VideoBean video;
    private int vote_count;
    /**
     * If the key is absent, the list stays null rather than empty, so callers must check for null
     * before iterating.
     */
    private List<CareersBean> careers;
    private List<CompetitorOptionValuesBean> competitor_option_values;

    /**
     * Parses a JSON array of competitor objects. The anonymous TypeToken subclass keeps the
     * generic ArrayList<CompetitorInfoResult> type that erasure would otherwise drop, so Gson
     * builds real CompetitorInfoResult elements instead of maps. A null string yields null,
     * malformed JSON throws JsonSyntaxException, and keys with no matching field are ignored. For
     * example, [{"id":7,"vote_count":3}] gives a one-element list whose getId() is 7, whose
     * getVote_count() is 3, and whose other fields are 0 or null.
     */
    public static List<CompetitorInfoResult> arrayCompetitorInfoResultFromData(String str) {

        Type listType = new TypeToken<ArrayList<CompetitorInfoResult>>() {
        }.getType();

        // A new Gson instance is built on every call. The declared return type is List, but the
        // object Gson creates is an ArrayList.
        return new Gson().fromJson(str, listType);
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public List<CareersBean> getCareers() {
        return careers;
    }

    public String getCode() {
        return code;
    }

    public int getCompetition_area_id() {
        return competition_area_id;
    }

    public List<CompetitorOptionValuesBean> getCompetitor_option_values() {
        return competitor_option_values;
    }

    public EntryFormBean getEntry_form() {
        return entry_form;
    }

    public long getId() {
        return id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public int getPromoted() {
        return promoted;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public long getUser_id() {
        return user_id;
    }

    public VideoBean getVideo() {
        return video;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public void setCareers(List<CareersBean> careers) {
        this.careers = careers;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompetition_area_id(int competition_area_id) {
        this.competition_area_id = competition_area_id;
    }

    public void setCompetitor_option_values(List<CompetitorOptionValuesBean> competitor_option_values) {
        this.competitor_option_values = competitor_option_values;
    }

    public void setEntry_form(EntryFormBean entry_form) {
        this.entry_form = entry_form;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public void setPromoted(int promoted) {
        this.promoted = promoted;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    /**
     * Only the organizer is mapped, so any other keys in the activity object are ignored.
     */
    public static class ActivityBean {

        private OrganizerBean organizer;

        /**
         * Given a bare array of activity objects, [{"organizer":{"name":"x"}}] yields one
         * ActivityBean whose getOrganizer().getName() is "x".
         */
        public static List<ActivityBean> arrayActivityBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ActivityBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public OrganizerBean getOrganizer() {
            return organizer;
        }

        public void setOrganizer(OrganizerBean organizer) {
            this.organizer = organizer;
        }

        /**
         * Holds only the organizer name. A name that is absent or JSON null leaves it null.
         */
        public static class OrganizerBean {

            private String name;

            public static List<OrganizerBean> arrayOrganizerBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<OrganizerBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Each career entry is reduced to one summary string.
     */
    public static class CareersBean {

        private String summary;

        /**
         * For example, [{"summary":"a"},{"summary":"b"}] gives a two-element list in array order,
         * with summaries "a" then "b".
         */
        public static List<CareersBean> arrayCareersBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<CareersBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /**
     * One option record for a competitor. All five ids are long, so large values parse without
     * overflow. Nothing here checks that they refer to one another.
     */
    public static class CompetitorOptionValuesBean {

        private long activity_id;
        private long competitor_id;
        private long id;
        private long question_id;
        private long question_option_id;

        /**
         * Parses a bare JSON array of option records. Each element is parsed on its own, so
         * duplicate entries stay as separate list items.
         */
        public static List<CompetitorOptionValuesBean> arrayCompetitorOptionValuesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<CompetitorOptionValuesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public long getActivity_id() {
            return activity_id;
        }

        public long getCompetitor_id() {
            return competitor_id;
        }

        public long getId() {
            return id;
        }

        public long getQuestion_id() {
            return question_id;
        }

        public long getQuestion_option_id() {
            return question_option_id;
        }

        public void setActivity_id(long activity_id) {
            this.activity_id = activity_id;
        }

        public void setCompetitor_id(long competitor_id) {
            this.competitor_id = competitor_id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setQuestion_id(long question_id) {
            this.question_id = question_id;
        }

        public void setQuestion_option_id(long question_option_id) {
            this.question_option_id = question_option_id;
        }
    }

    /**
     * Registration form data. birth_date is a plain string with no date parsing. height is an int,
     * so a JSON value such as 170.5 fails to parse, while weight is a float and accepts 52.5 as
     * 52.5f.
     */
    public static class EntryFormBean {

        private String address;
        private String birth_date;
        private String email;
        private int gender;
        private int height;
        private String household;
        private int id;
        /**
         * The identity number and mobile are strings, which keeps leading zeros that a numeric
         * type would drop.
         */
        private String id_card;
        private String mobile;
        private String name;
        private String nation;
        private String parent_name;
        private String school_name;
        private float weight;

        /**
         * Same TypeToken pattern as the top-level parser. A form array with one malformed height
         * makes the whole call throw rather than skip that element.
         */
        public static List<EntryFormBean> arrayEntryFormBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<EntryFormBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getAddress() {
            return address;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getEmail() {
            return email;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public String getHousehold() {
            return household;
        }

        public int getId() {
            return id;
        }

        public String getId_card() {
            return id_card;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getNation() {
            return nation;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public float getWeight() {
            return weight;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHousehold(String household) {
            this.household = household;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }

    /**
     * Holds the same picture_url, title and video_url fields as VideoBean, which adds duration.
     * They are separate types, so Gson fills each one from its own key on the competitor.
     */
    public static class PictureBean {

        private int id;
        private String picture_url;
        private String title;
        private String video_url;

        /**
         * Parses a bare array of picture objects. An empty JSON array yields an empty list, not
         * null.
         */
        public static List<PictureBean> arrayPictureBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<PictureBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getId() {
            return id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Has no id field, so it cannot be checked against the top-level user_id. name and nick_name
     * are separate strings, and either can be null on its own.
     */
    public static class UserBean {

        private String name;
        private String nick_name;
        private ProfileBean profile;
        private String unique_code;

        /**
         * Parsing users also fills each nested profile from the same JSON. An absent profile key
         * leaves getProfile() null.
         */
        public static List<UserBean> arrayUserBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<UserBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getName() {
            return name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public String getUnique_code() {
            return unique_code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        public void setUnique_code(String unique_code) {
            this.unique_code = unique_code;
        }

        /**
         * role is a bare int, so a missing role reads as 0.
         */
        public static class ProfileBean {

            private String avatar;
            private int role;

            /**
             * For example, [{"avatar":"a.png","role":2}] gives one ProfileBean with avatar "a.png"
             * and role 2.
             */
            public static List<ProfileBean> arrayProfileBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ProfileBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getAvatar() {
                return avatar;
            }

            public int getRole() {
                return role;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setRole(int role) {
                this.role = role;
            }
        }
    }

    public static class VideoBean {

        /**
         * duration is a long with no unit fixed here. A fractional JSON value such as 12.5 fails
         * to parse into it.
         */
        private long duration;
        private int id;
        private String picture_url;
        private String title;
        private String video_url;

        /**
         * Parses a bare array of video objects. Each call builds its own Gson, so calling it
         * repeatedly in a loop repeats that setup every time.
         */
        public static List<VideoBean> arrayVideoBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<VideoBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public long getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
