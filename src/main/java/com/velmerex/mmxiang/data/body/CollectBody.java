/*
 * Holds a resource's type code and id along with a user id; the constructor sets all three public
 * fields at once.
 */
package com.velmerex.mmxiang.data.body;

public class CollectBody {

    public int resource_type;
    public long resource_id;
    public long user_id;

    public CollectBody(int resource_type, long resource_id, long user_id) {
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.user_id = user_id;
    }
}
