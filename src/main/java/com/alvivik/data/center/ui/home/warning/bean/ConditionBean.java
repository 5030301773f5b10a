/*
 * Holds one filter choice for the warning handler, either an organization unit or a person, with a
 * checked flag the UI can toggle; after it is filled, only the name and the checked state can be
 * changed.
 */
package com.alvivik.data.center.ui.home.warning.bean;

import com.alvivik.baselib.base.BaseBean;

/**
 * 预警处理人筛选条件（组织单位或人员）
 */
public class ConditionBean extends BaseBean {
    private String id;
    private String name;//名称
    /**
     * 类型：project、tender、company、dept、user
     */
    private String utype;
    private String phone;//手机号（人员）
    private boolean isChecked;//是否选中

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUtype() {
        return utype;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String getObjectName() {
        return name;
    }
}
