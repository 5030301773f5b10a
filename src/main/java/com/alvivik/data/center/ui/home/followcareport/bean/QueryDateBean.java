/*
 * Holds the filter values of a report query as strings: ids, a time range, status, report number,
 * sort order and plate. It carries no logic, and each field is read and written through a plain
 * accessor pair.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.baselib.base.BaseBean;

public class QueryDateBean extends BaseBean {
    private String projectid;//类型id
    private String endid;//标段id
    private String companyid;//供应商id
    private String waagId;//称量仪器
    /**
     * Start and end times are plain strings; nothing here checks their format or that startTime
     * comes before endTime.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Exposed as getStatus and setStatus rather than getTstatus, so JavaBeans-style tools see this
     * property as status, not tstatus.
     */
    private String tstatus;//审核状态
    private String reportNum;//报告编号
    private String sort;//排序  最旧（asc）/最新（desc）
    private String plate;//车牌号


    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndid() {
        return endid;
    }

    public void setEndid(String endid) {
        this.endid = endid;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getReportNum() {
        return reportNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return tstatus;
    }

    public void setStatus(String tstatus) {
        this.tstatus = tstatus;
    }

    public String getWaagId() {
        return waagId;
    }

    public void setWaagId(String waagId) {
        this.waagId = waagId;
    }

    /**
     * Overrides the BaseBean method with a null result.
     */
    @Override
    public String getObjectName() {
        return null;
    }

}
