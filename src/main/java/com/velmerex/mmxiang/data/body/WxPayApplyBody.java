/*
 * Holds activity, user and competition area ids in package-private fields that only the
 * constructor sets.
 */
package com.velmerex.mmxiang.data.body;

public class WxPayApplyBody {

    public WxPayApplyBody(long activity_id, long user_id, long competition_area_id) {
        this.activity_id = activity_id;
        this.user_id = user_id;
        this.competition_area_id = competition_area_id;
    }

    long activity_id;
    long user_id;
    long competition_area_id;

}
