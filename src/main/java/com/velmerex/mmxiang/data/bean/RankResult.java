/*
 * Holds one ranking page: a RankResult carries a DataBean with an activity and its competitors,
 * plus page info. RankResult, DataBean, CompetitorsBean and PictureBean each offer a static helper
 * that turns a JSON array string into a list of that type with Gson. Every helper builds a fresh
 * Gson and a TypeToken type, so the helpers share no state and can be called in any order. Because
 * these helpers use Gson's default settings, each field is filled from the JSON key spelled the
 * same way, so renaming a field, even only its case, stops that key from being read.
 */
package com.velmerex.mmxiang.data.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RankResult {

    private DataBean data;
    private PageInfoBean page_info;

    /**
     * Needs a JSON array at the top level, since the target type is ArrayList; an object there
     * makes Gson throw a JsonSyntaxException, as does malformed text, while a null string gives
     * null. For example, [{"page_info":{}}] gives a list of one RankResult whose data is null.
     */
    public static List<RankResult> arrayRankResultFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds RankResult objects rather than plain maps.
        Type listType = new TypeToken<ArrayList<RankResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public DataBean getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPage_info(PageInfoBean page_info) {
        this.page_info = page_info;
    }

    public static class DataBean {

        private ActiveDetailsInfo activity;
        /**
         * Left null, not empty, when the key is absent from the JSON, so callers must check before
         * iterating.
         */
        private List<CompetitorsBean> competitors;

        /**
         * Same parsing as arrayRankResultFromData, but the array elements become DataBean objects.
         */
        public static List<DataBean> arrayDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public ActiveDetailsInfo getActivity() {
            return activity;
        }

        public List<CompetitorsBean> getCompetitors() {
            return competitors;
        }

        public void setActivity(ActiveDetailsInfo activity) {
            this.activity = activity;
        }

        public void setCompetitors(List<CompetitorsBean> competitors) {
            this.competitors = competitors;
        }

        /**
         * One ranked entry; its numeric fields stay 0 when their keys are missing, so a 0 cannot
         * tell an absent rank or vote count from a real zero.
         */
        public static class CompetitorsBean {

            private PictureBean picture;
            /**
             * A long, so ids beyond the int range are kept whole.
             */
            private long id;
            private int bib_number;
            private int vote_count;
            private int shift;
            private int rank;
            private EntryFormBean entry_form;
            private String code;
            private UserDetailsInfo user;

            /**
             * Parses a JSON array of competitor objects on its own, for input that has no
             * surrounding RankResult or DataBean.
             */
            public static List<CompetitorsBean> arrayCompetitorsBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CompetitorsBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getBib_number() {
                return bib_number;
            }

            public String getCode() {
                return code;
            }

            public EntryFormBean getEntry_form() {
                return entry_form;
            }

            public long getId() {
                return id;
            }

            public PictureBean getPicture() {
                return picture;
            }

            public int getRank() {
                return rank;
            }

            public int getShift() {
                return shift;
            }

            public UserDetailsInfo getUser() {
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

            public void setId(long id) {
                this.id = id;
            }

            public void setPicture(PictureBean picture) {
                this.picture = picture;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setShift(int shift) {
                this.shift = shift;
            }

            public void setUser(UserDetailsInfo user) {
                this.user = user;
            }

            public void setVote_count(int vote_count) {
                this.vote_count = vote_count;
            }

            /**
             * PictureBean and EntryFormBean are filled from the competitor's nested picture and
             * entry_form objects.
             */
            public static class PictureBean {

                private int id;
                private String picture_url;

                /**
                 * Same array parsing as the outer helpers, yielding PictureBean elements.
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

                public void setId(int id) {
                    this.id = id;
                }

                public void setPicture_url(String picture_url) {
                    this.picture_url = picture_url;
                }
            }

            /**
             * Unlike its siblings it has no array helper, so it is only filled as part of a
             * competitor; birth_date stays a string and is not parsed as a date here.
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
        }
    }
}
