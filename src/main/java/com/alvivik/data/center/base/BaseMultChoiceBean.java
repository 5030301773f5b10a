/*
 * Adds a selected flag to BaseBean for pickable list items; subclasses such as ProjectBean supply
 * getObjectName.
 */
package com.alvivik.data.center.base;

import com.alvivik.baselib.base.BaseBean;

/**
 * 选择列表数据，记录是否选中，显示文字为 getObjectName()
 */
public abstract class BaseMultChoiceBean extends BaseBean {
    /**
     * 是否选中
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
