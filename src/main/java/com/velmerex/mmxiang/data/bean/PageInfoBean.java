/*
 * Carries the paging numbers of a paged answer: current page, page size, number of pages and
 * number of items. The fields are public as well as behind getters, so callers can also write them
 * directly.
 */
package com.velmerex.mmxiang.data.bean;

/**
 * page_info of a paged answer; page is 1-based.
 */
public class PageInfoBean {

    public int page;
    public int per_page;
    public int total_pages;
    public int total_count;

    public int getPage() {
        return page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_count() {
        return total_count;
    }
}
