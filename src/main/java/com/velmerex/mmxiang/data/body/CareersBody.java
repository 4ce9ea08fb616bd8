package com.velmerex.mmxiang.data.body;

import java.util.List;

/**
 * Wraps the careers list of an application.
 */
public class CareersBody {

    private List<String> careers;

    public List<String> getCareers() {
        return careers;
    }

    /**
     * Stores the given list itself; careers is null until this is called.
     */
    public void setCareers(List<String> careers) {
        this.careers = careers;
    }
}
