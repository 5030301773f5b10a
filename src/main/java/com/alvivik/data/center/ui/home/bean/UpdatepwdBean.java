/*
 * Request body for changing the password. It has setters only, so the caller fills all four fields
 * before it is sent.
 */
package com.alvivik.data.center.ui.home.bean;

/**
 * 修改密码请求参数
 */
public class UpdatepwdBean {
    private String userName;//账号
    private String password;//原密码
    private String newPassword;//新密码
    private String confirmPassword;//确认密码

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
