/*
 * Describes one player found by search: picture, id, bib number, vote count, entry form, code and
 * user, each nested object in its own static class. It mirrors RankResult.DataBean.CompetitorsBean
 * but has no shift or rank, keeps id as an int, and carries a UserBean with a profile in place of
 * UserDetailsInfo. Only the picture class has a Gson array helper; the other classes are plain
 * getter and setter holders.
 */
package com.velmerex.mmxiang.data.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchPlayerInfo {

    private PictureBean picture;
    /**
     * An int, while the competitor class in RankResult keeps its id as a long.
     */
    private int id;
    /**
     * bib_number and vote_count default to 0 when unset, so a 0 can mean either no data or a real
     * zero.
     */
    private int bib_number;
    private int vote_count;
    /**
     * entry_form, picture and user stay null until set, so callers reaching into them need a null
     * check.
     */
    private EntryFormBean entry_form;
    private String code;
    private UserBean user;

    public int getBib_number() {
        return bib_number;
    }

    public String getCode() {
        return code;
    }

    public EntryFormBean getEntry_form() {
        return entry_form;
    }

    public int getId() {
        return id;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public UserBean getUser() {
        return user;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setBib_number(int bib_number) {
        this.bib_number = bib_number;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEntry_form(EntryFormBean entry_form) {
        this.entry_form = entry_form;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    /**
     * Holds the same two fields, id and picture_url, as the picture class in RankResult.
     */
    public static class PictureBean {

        private int id;
        private String picture_url;

        public static List<RankResult.DataBean.CompetitorsBean.PictureBean> arrayPictureBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<RankResult.DataBean.CompetitorsBean.PictureBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getId() {
            return id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }
    }

    /**
     * Matches the RankResult entry form field for field, including the long id and the birth_date
     * kept as text.
     */
    public static class EntryFormBean {

        private String birth_date;
        private long id;
        private int gender;
        private String name;

        public String getBirth_date() {
            return birth_date;
        }

        public int getGender() {
            return gender;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * User data returned with a searched player: the id is a long, while the nested ProfileBean
     * keeps its own id as an int.
     */
    public static class UserBean {

        private long id;
        private ProfileBean profile;
        private String nick_name;
        /**
         * unique_code is a string, kept apart from the numeric id.
         */
        private String unique_code;

        public long getId() {
            return id;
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

        public void setId(long id) {
            this.id = id;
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
         * Profile data holds gender as an int and birth_date as text; the getters return the
         * stored values as they are, without conversion.
         */
        public static class ProfileBean {

            private int id;
            private int gender;
            private String avatar;
            private String birth_date;

            public String getAvatar() {
                return avatar;
            }

            public String getBirth_date() {
                return birth_date;
            }

            public int getGender() {
                return gender;
            }

            public int getId() {
                return id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBirth_date(String birth_date) {
                this.birth_date = birth_date;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setId(int id) {
                this.id = id;
            }

        }
    }
}
