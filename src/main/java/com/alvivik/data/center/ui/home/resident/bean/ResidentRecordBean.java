/*
 * On-site record shown in lists and detail. Server fields are exposed through getters only, while
 * isEdit and isChecked are local flags with setters for edit mode and selection. Images use
 * SubmitResidentBean.ImgUrlBean.
 */
package com.alvivik.data.center.ui.home.resident.bean;

import java.util.List;

/**
 * 驻场记录
 */
public class ResidentRecordBean {
    private String id;
    private String projectId;
    private String projectName;//项目名称
    private String supperId;//驻点单位id
    private String supperName;//驻点单位名称
    private String submitter;//提交人
    private String content;//巡查内容
    /**
     * Kept as formatted text, so any ordering or date arithmetic needs parsing first.
     */
    private String recordTime;//记录时间 yyyy-MM-dd HH:mm
    /**
     * 1 直接上报  2 暂存
     */
    private String state;
    private List<SubmitResidentBean.ImgUrlBean> stationingUrls;//图片
    /**
     * 本地使用：列表编辑状态、是否选中
     */
    private boolean isEdit;
    /**
     * Both local flags start false on every new record object.
     */
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getSupperId() {
        return supperId;
    }

    public String getSupperName() {
        return supperName;
    }

    public String getSubmitter() {
        return submitter;
    }

    public String getContent() {
        return content;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getState() {
        return state;
    }

    public List<SubmitResidentBean.ImgUrlBean> getStationingUrls() {
        return stationingUrls;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
