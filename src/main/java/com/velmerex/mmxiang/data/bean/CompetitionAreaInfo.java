/*
 * Id and name of one competition area, shared by activity details and certificate results.
 */
package com.velmerex.mmxiang.data.bean;

public class CompetitionAreaInfo {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
