/*
 * Home submenu entry. The permission code comes with the data, while the two icon ids are filled
 * in locally to choose an icon by permission.
 */
package com.alvivik.data.center.ui.home.bean;

/**
 * 首页子菜单
 */
public class HomeChildrenBean extends HomeMenuBean {
    private String code;//权限编码，如 startWaag、endWaag、leaveWaag
    /**
     * 有权限、无权限时的图标，本地设置
     */
    private int drawableId;
    /**
     * Icon for an entry without permission; it is 0 until setUndrawableId is called.
     */
    private int undrawableId;

    public String getCode() {
        return code;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getUndrawableId() {
        return undrawableId;
    }

    public void setUndrawableId(int undrawableId) {
        this.undrawableId = undrawableId;
    }
}
