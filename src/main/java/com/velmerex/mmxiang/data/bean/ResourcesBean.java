/*
 * Carries one media resource (picture and video URLs, title, duration, type fields, tag) and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must visit the nine fields in one order, which CREATOR relies on to rebuild the object; equality
 * rests on id alone.
 */
package com.velmerex.mmxiang.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资源信息
 */

public class ResourcesBean implements Parcelable{

    private String picture_url;
    private String video_url;
    private long id;
    private String title;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 内容类型
     */
    private int content_type;

    /**
     * 资源类型
     */
    private String resource_type;

    private long resource_id;

    private int tag;

    /**
     * Needed to create an empty bean and fill it through setters, since the Parcel constructor is
     * protected.
     */
    public ResourcesBean(){}

    /**
     * Reads in the exact order writeToParcel writes: id, picture_url, video_url, title, duration,
     * content_type, resource_type, resource_id, tag. Adding or moving a field on one side only
     * shifts every later read onto the wrong value.
     */
    protected ResourcesBean(Parcel in) {
        id = in.readLong();
        picture_url = in.readString();
        video_url = in.readString();
        title = in.readString();
        duration = in.readInt();
        content_type = in.readInt();
        resource_type = in.readString();
        resource_id = in.readLong();
        tag = in.readInt();
    }

    public static final Creator<ResourcesBean> CREATOR = new Creator<ResourcesBean>() {
        @Override
        public ResourcesBean createFromParcel(Parcel in) {
            return new ResourcesBean(in);
        }

        @Override
        public ResourcesBean[] newArray(int size) {
            return new ResourcesBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {

        // Two beans are equal when they are the same object or both are ResourcesBean with the
        // same id; a bean with id 5 and a different title still equals any other bean with id 5.
        return this==obj || (obj instanceof ResourcesBean) && (((ResourcesBean)obj).id==getId());
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getResource_type() {
        return resource_type;
    }

    public long getResource_id() {
        return resource_id;
    }

    public int getTag() {
        return tag;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public void setResource_id(long resource_id) {
        this.resource_id = resource_id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order follows the reads in the Parcel constructor, which begin with id, not
        // the order the fields are declared in.
        parcel.writeLong(id);
        parcel.writeString(picture_url);
        parcel.writeString(video_url);
        parcel.writeString(title);
        parcel.writeInt(duration);
        parcel.writeInt(content_type);
        parcel.writeString(resource_type);
        parcel.writeLong(resource_id);
        parcel.writeInt(tag);
    }
}
