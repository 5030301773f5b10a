/*
 * Declares no fields; its only member overrides getObjectName to return null.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.baselib.base.BaseBean;

/**
 * 提交报告 图片选择bean
 */
public class ReportImageBean extends BaseBean {

    @Override
    public String getObjectName() {
        return null;
    }

}
