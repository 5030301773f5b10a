/*
 * Holds the logged-in user's profile as the server returns it, plus three local flags for editing
 * departure, arrival and leaving weighings in the vehicle report. Some fields can only be read
 * here, such as id, account name, role and company names. Phone, avatar and WeChat nickname can be
 * read and updated in place, while password and the two WeChat ids can only be set. The three
 * permission flags start false and are set from the home menu settings, not by the server.
 */
package com.alvivik.data.center.ui.login;

import com.alvivik.baselib.base.BaseBean;

/**
 * 登录用户信息
 */
public class UserInfoBean extends BaseBean {
    private String id;
    private String username;//账号
    private String name;//姓名
    /**
     * Password has only a setter, so it can be stored or cleared but never read back through this
     * class.
     */
    private String password;
    private String phone;//手机号
    private String headImage;//头像地址
    private String wxNickname;//微信昵称
    /**
     * wxOpenid and wxUnionid also have setters only, like password.
     */
    private String wxOpenid;
    private String wxUnionid;
    private String companyNames;//所属单位，逗号分隔
    private String lastLonginTime;//最近登录时间
    private String roleType;//角色
    /**
     * 随车报告中编辑出发、到达、离场过磅的权限，由首页菜单设置，不来自服务器
     */
    private boolean editTransStartPermission;
    /**
     * The arrive and leave flags follow the same rule as the start flag: they are local and
     * default to false.
     */
    private boolean editTransArrivePermission;
    private boolean editTransLeavePermission;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getCompanyNames() {
        return companyNames;
    }

    public String getLastLonginTime() {
        return lastLonginTime;
    }

    public String getRoleType() {
        return roleType;
    }

    public boolean isEditTransStartPermission() {
        return editTransStartPermission;
    }

    public void setEditTransStartPermission(boolean editTransStartPermission) {
        this.editTransStartPermission = editTransStartPermission;
    }

    public boolean isEditTransArrivePermission() {
        return editTransArrivePermission;
    }

    public void setEditTransArrivePermission(boolean editTransArrivePermission) {
        this.editTransArrivePermission = editTransArrivePermission;
    }

    public boolean isEditTransLeavePermission() {
        return editTransLeavePermission;
    }

    public void setEditTransLeavePermission(boolean editTransLeavePermission) {
        this.editTransLeavePermission = editTransLeavePermission;
    }

    @Override
    public String getObjectName() {
        // The display name is the person's name, not the account name.
        return name;
    }
}
