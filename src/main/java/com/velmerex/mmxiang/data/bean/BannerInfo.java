/*
 * Data holder for one banner: a title and image URL plus a resource reference given in three
 * parts: a numeric id, a code and a type string.
 */
package com.velmerex.mmxiang.data.bean;

public class BannerInfo {

    private String title;
    private String image_url;
    private long resource_id;
    private String resource_code;
    private String resource_type;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public long getResource_id() {
        return resource_id;
    }

    public String getResource_code() {
        return resource_code;
    }

    public String getResource_type() {
        return resource_type;
    }
}
