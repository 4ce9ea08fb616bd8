package com.velmerex.mmxiang.presentation.video.model;

/**
 * Carries a single string; the constructor stores its argument unchanged in url.
 */
public class SearchEvent {
    public String url;
    public SearchEvent(String key){
        url = key;
    }
}
