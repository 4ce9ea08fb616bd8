/*
 * Holds a user id and a resource id; the constructor takes the user id first.
 */
package com.velmerex.mmxiang.data.body;

/**
 * 点赞实体
 */

public class LikeBody {
    public long resource_id;
    public long user_id;

    public LikeBody(long user_id, long resource_id) {
        this.user_id = user_id;
        this.resource_id = resource_id;
    }
}
