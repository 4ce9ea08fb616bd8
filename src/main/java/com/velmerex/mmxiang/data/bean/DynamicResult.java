/*
 * One page of feed moments: a DynamicInfo list plus paging info, each null when absent.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class DynamicResult {

    private List<DynamicInfo> data;
    private PageInfoBean page_info;

    public List<DynamicInfo> getData() {
        return data;
    }

    public PageInfoBean getPage_info() {
        return page_info;
    }
}
