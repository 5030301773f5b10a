package com.alvivik.data.center.ui.home.bean;

import java.util.List;

/**
 * 首页子菜单
 */
public class HomeChildrenBean {
    private String name;//菜单名称
    private String roleStatus;//1 有权限
    private String code;//权限编码，如 startWaag、endWaag、leaveWaag
    private List<HomeChildrenBean> children;
    /**
     * 有权限、无权限时的图标，本地设置
     */
    private int drawableId;
    private int undrawableId;

    public String getName() {
        return name;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public String getCode() {
        return code;
    }

    public List<HomeChildrenBean> getChildren() {
        return children;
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
