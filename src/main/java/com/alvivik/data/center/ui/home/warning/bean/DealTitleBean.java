/*
 * Holds one handling record of a warning, what was done and when; its object name is the handling
 * text.
 */
package com.alvivik.data.center.ui.home.warning.bean;

import com.alvivik.baselib.base.BaseBean;

/**
 * 预警处理记录
 */
public class DealTitleBean extends BaseBean {
    private String dealTitle;//处理内容
    private String time;//处理时间

    public String getDealTitle() {
        return dealTitle;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String getObjectName() {
        return dealTitle;
    }
}
