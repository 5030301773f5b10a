/*
 * Project item in a choice list; getObjectName returns projectname as the shown text, and
 * selection comes from BaseMultChoiceBean.
 */
package com.alvivik.data.center.ui.home.bean;

import com.alvivik.data.center.base.BaseMultChoiceBean;

/**
 * 项目信息
 */
public class ProjectBean extends BaseMultChoiceBean {
    private String id;
    private String projectname;//项目名称

    public String getId() {
        return id;
    }

    public String getProjectname() {
        return projectname;
    }

    @Override
    public String getObjectName() {
        return projectname;
    }
}
