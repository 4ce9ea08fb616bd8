package com.velmerex.mmxiang.presentation.video.model;

/**
 * Carries a single string; the constructor stores its argument unchanged in keyword.
 */
public class SearchEvent {
    public String keyword;
    public SearchEvent(String key){
        keyword = key;
    }
}
