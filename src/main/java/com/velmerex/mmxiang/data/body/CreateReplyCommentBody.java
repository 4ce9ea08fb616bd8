/*
 * Holds a comment's author id, target resource id, text and a parent id that is set by only one of
 * the two constructors.
 */
package com.velmerex.mmxiang.data.body;

public class CreateReplyCommentBody {


    public long user_id;
    public long resource_id;
    public int parent_id;
    public String content;

    public CreateReplyCommentBody(long user_id, long resource_id, int parent_id, String content) {
        this.user_id = user_id;
        this.resource_id = resource_id;
        this.content = content;
        this.parent_id = parent_id;
    }

    /**
     * Leaves parent_id at its default 0, so a body built as (5, 9, "hi") carries parent_id 0.
     */
    public CreateReplyCommentBody(long user_id, long resource_id, String content) {
        this.user_id = user_id;
        this.resource_id = resource_id;
        this.content = content;
    }
}
