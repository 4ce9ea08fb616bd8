/*
 * Holds one summary string, read through its only getter; nothing here assigns it.
 */
package com.velmerex.mmxiang.data.bean;

public class NewsCommentNum {

    private String summary;

    public String getSummary() {
        return summary;
    }
}
