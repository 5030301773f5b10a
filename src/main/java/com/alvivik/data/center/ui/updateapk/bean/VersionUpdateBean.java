/*
 * Holds the server's answer about the latest version: code, display name, release notes, update
 * type and package URL; DownloadApkActivity reads the code, name, notes and URL.
 */
package com.alvivik.data.center.ui.updateapk.bean;

import com.alvivik.baselib.base.BaseBean;

/**
 * 版本更新信息
 */
public class VersionUpdateBean extends BaseBean {
    /**
     * The version code is a string, so it is used as text, for example in the package file name.
     */
    private String versionCode;//版本号
    private String versionName;//版本名称
    private String updateMessage;//更新内容
    private int versionType;//1 强制更新
    private String downloadUrl;//安装包下载地址

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public int getVersionType() {
        return versionType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getObjectName() {
        return versionName;
    }
}
