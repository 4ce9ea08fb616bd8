/*
 * Holds one report: actor id, resource type as a string, resource id, type id and text. The fields
 * are private and have no getters, so the only way to set them here is the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class ReportBody {

    private long actor_id;
    private String resource_type;
    private long resource_id;
    private int type_id;
    private String content;

    public ReportBody(long actor_id, String resource_type, long resource_id, int type_id, String content) {
        this.actor_id = actor_id;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.type_id = type_id;
        this.content = content;
    }
}
