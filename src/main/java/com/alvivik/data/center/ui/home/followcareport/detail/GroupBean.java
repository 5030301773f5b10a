/*
 * Header state for one group on the report detail: a title plus an expand flag that stays false
 * until setExpand(true).
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

/**
 * 报告详情分组
 */
public class GroupBean {
    private String titleName;//分组标题
    private boolean expand;//是否展开

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
