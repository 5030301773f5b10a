/*
 * Holds one report-submission check item: three SimpleInfoBean values, a check value string and a
 * confirm flag, alongside three SimpleInfoBean lists. Only plain accessors are shown, and nothing
 * ties a held value to any list, so callers must keep them consistent.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.baselib.base.BaseBean;

import java.util.List;

/**
 * 报告提交检查项
 */
public class CheckItemBean extends BaseBean {
    private SimpleInfoBean checkType;
    private SimpleInfoBean checkPname;
    private SimpleInfoBean checkEnv;
    private String checkValue;
    /**
     * Defaults to false, so a new item counts as not confirmed until setConfirm(true) is called;
     * its accessors are named isConfirm and setConfirm.
     */
    private boolean isConfirm;//用来判断输入内容是否合格

    /**
     * The lists are stored by reference through their setters, so changes the caller makes after
     * setting them show up here.
     */
    private List<SimpleInfoBean> typeList;
    private List<SimpleInfoBean> envList;
    private List<SimpleInfoBean> proList;

    public SimpleInfoBean getCheckType() {
        return checkType;
    }

    public void setCheckType(SimpleInfoBean checkType) {
        this.checkType = checkType;
    }

    public SimpleInfoBean getCheckPname() {
        return checkPname;
    }

    public void setCheckPname(SimpleInfoBean checkPname) {
        this.checkPname = checkPname;
    }

    public SimpleInfoBean getCheckEnv() {
        return checkEnv;
    }

    public void setCheckEnv(SimpleInfoBean checkEnv) {
        this.checkEnv = checkEnv;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public List<SimpleInfoBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SimpleInfoBean> typeList) {
        this.typeList = typeList;
    }

    public List<SimpleInfoBean> getProList() {
        return proList;
    }

    public void setProList(List<SimpleInfoBean> proList) {
        this.proList = proList;
    }

    public List<SimpleInfoBean> getEnvList() {
        return envList;
    }

    public void setEnvList(List<SimpleInfoBean> envList) {
        this.envList = envList;
    }

    /**
     * Overrides the BaseBean method with a null result.
     */
    @Override
    public String getObjectName() {
        return null;
    }

}
