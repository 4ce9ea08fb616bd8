/*
 * Holds version check data: a run flag, the last version name and code, a time stamp, a url, a
 * description and a version string.
 */
package com.velmerex.mmxiang.data.bean;

public class VersionState {

    private boolean is_run;
    private String last_version;
    /**
     * last_version_code is a String, and no numeric comparison is done on it here.
     */
    private String last_version_code;
    /**
     * time_stamp is a long; no unit is fixed in this class.
     */
    private long time_stamp;
    private String url;
    private String description;
    private String version;

    public String getDescription() {
        return description;
    }

    public String getLast_version() {
        return last_version;
    }

    public String getLast_version_code() {
        return last_version_code;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The boolean getter is named is_run() rather than getIs_run, and it is paired with setIs_run.
     */
    public boolean is_run() {
        return is_run;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_run(boolean is_run) {
        this.is_run = is_run;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public void setLast_version_code(String last_version_code) {
        this.last_version_code = last_version_code;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
