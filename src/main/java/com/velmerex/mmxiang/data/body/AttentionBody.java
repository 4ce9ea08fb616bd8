/*
 * Pairs a user id with a target id, both fixed at construction.
 */
package com.velmerex.mmxiang.data.body;

public class AttentionBody {
        public long user_id;
        public long target_id;

    public AttentionBody(long user_id, long target_id) {
        this.user_id = user_id;
        this.target_id = target_id;
    }
}
