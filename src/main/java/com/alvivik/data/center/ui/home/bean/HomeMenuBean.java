/*
 * Home menu entry with name, permission flag and submenus, exposed through getters only.
 */
package com.alvivik.data.center.ui.home.bean;

import java.util.List;

/**
 * 首页菜单
 */
public class HomeMenuBean {
    private String name;//菜单名称
    /**
     * roleStatus is a string, so compare it with "1" rather than a number.
     */
    private String roleStatus;//1 有权限
    private List<HomeChildrenBean> children;//子菜单，第一个为新增，第二个为查询

    public String getName() {
        return name;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public List<HomeChildrenBean> getChildren() {
        return children;
    }
}
