/*
 * Holds a user id and a scheme id, both set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class WxPayMemberBody {

    public WxPayMemberBody(long user_id, long scheme_id) {
        this.user_id = user_id;
        this.scheme_id = scheme_id;
    }
    long user_id;
    long scheme_id;
}
