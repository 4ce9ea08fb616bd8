/*
 * One page of PlayerResult entries with paging info; the nested PageInfoBean only subclasses the
 * shared one and adds nothing.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class CollectionPlayerInfo {

    private List<PlayerResult> data;
    private PageInfoBean page_info;

    public List<PlayerResult> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }

    public static class PageInfoBean extends com.velmerex.mmxiang.data.bean.PageInfoBean {
    }
}
