/*
 * Holds a picture URL and a video URL; the fields start with capitals, so the setters assign them
 * without this.
 */
package com.velmerex.mmxiang.data.bean;

public class UploadVideoInfo {

    private String PictureUrl;
    private String VideoUrl;

    public String getPictureUrl() {
        return PictureUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
