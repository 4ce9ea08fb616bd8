/*
 * Holds a user id and an activity id, both set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class WxPayPromotionBody {

    public WxPayPromotionBody(long user_id, long activity_id) {
        this.user_id = user_id;
        this.activity_id = activity_id;
    }
    long user_id;
    long activity_id;
}
