/*
 * Holds two unread counts, one for comment notices and one for system notices; each is an int and
 * reads 0 until set.
 */
package com.velmerex.mmxiang.data.bean;

public class UnReadMsgInfo {

    private int comment_notify_number;
    private int system_notify_number;

    public int getComment_notify_number() {
        return comment_notify_number;
    }

    public int getSystem_notify_number() {
        return system_notify_number;
    }

    public void setComment_notify_number(int comment_notify_number) {
        this.comment_notify_number = comment_notify_number;
    }

    public void setSystem_notify_number(int system_notify_number) {
        this.system_notify_number = system_notify_number;
    }
}
