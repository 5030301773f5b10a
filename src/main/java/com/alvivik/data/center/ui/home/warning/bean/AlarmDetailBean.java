/*
 * Holds one alarm record as plain mutable state: the project, tender and company it belongs to,
 * its level, content, location and timing, the units and users it was routed to, how it was dealt
 * with and approved, and a list of DealTitleBean entries. Each accessor reads or writes exactly
 * one field, with no checks, conversion or defaults, so a value comes back exactly as it was set.
 * Seven fields are primitive int and read 0 until set. The rest are references and read null until
 * set.
 */
package com.alvivik.data.center.ui.home.warning.bean;

import com.alvivik.baselib.base.BaseBean;

import java.util.List;

/**
 * getObjectName, at the end of the class, is the only member here that overrides BaseBean; all
 * other state is declared in this class.
 */
public class AlarmDetailBean extends BaseBean {
    /**
     * As a primitive int this reads 0 when never set, so a real id of 0 cannot be told apart from
     * a missing one.
     */
    private int id;
    /**
     * Kept with this spelling by both accessors, getAlarmMoudel and setAlarmMoudel, so the three
     * names must change together.
     */
    private String alarmMoudel;
    /**
     * Held as a String, while asphaltDataId below is an int, so moving a value between the two
     * needs an explicit conversion.
     */
    private String dataid;
    /**
     * 告警级别
     */
    private String alarmLevel;
    /**
     * 责任单位责任人ID
     */

    private String alarmAnswer;
    /**
     * 数据来源
     */
    private int datasource;
    /**
     * 上传人ID
     */
    private int userId;
    /**
     * 检测数据ID
     */
    private int asphaltDataId;
    /**
     * 项目ID
     */
    private int projectId;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 标段ID
     */
    private int tenderId;
    /**
     * 标段名称
     */
    private String tenderName;
    /**
     * 施工单位ID
     */
    private int checkCompanyId;
    /**
     * 施工单位名称
     */
    private String checkCompanyName;
    /**
     * 告警编号
     */
    private String alarmOrderNumber;
    /**
     * 告警位置
     */
    private String alarmLocation;
    /**
     * 告警内容
     */
    private String alarmContent;
    /**
     * 告警时间
     */
    private String alarmTime;
    /**
     * 告警时限
     */
    private String alarmDeadline;

    /**
     * Carried as an opaque String; nothing in this class reads or interprets it.
     */
    private String zlUserId;

    /**
     * The distribution fields pair an id string with a name string for project, tender, company,
     * department and user. Nothing here keeps a pair in step, so setting one side leaves its
     * partner unchanged.
     */
    private String distributeDealProjectId;
    private String distributeDealProjectName;
    /**
     * Several ids share one String here; the class never splits or joins it, so the separator, and
     * the order matching distributeDealTenderNames, are set by whoever fills both fields.
     */
    private String distributeDealTenderIds;
    private String distributeDealTenderNames;
    private String distributeDealCompanyIds;
    private String distributeDealCompanyNames;
    private String distributeDealDeptIds;
    private String distributeDealDeptNames;
    /**
     * Same single-string form as the other distribution id fields; an empty string and null both
     * pass through unchanged.
     */
    private String distributeDealUserIds;
    private String distributeDealUserNames;

    /**
     * 处理人ID
     */
    private String dealUserId;
    /**
     * 处理人名称
     */
    private String dealUserName;
    /**
     * 逆向遥测试验过程
     */
    private String reverseTime;
    /**
     * 原始数据
     */
    private String originalData;
    /**
     * 告警来源
     */
    private String alarmSqe;
    /**
     * 原因
     */
    private String alarmReason;
    /**
     * 是否已解决
     */
    private String isolve;
    /**
     * 解决方案
     */
    private String alarmSolution;
    /**
     * 处理类型
     */
    private String dealType;

    /**
     * 修改后的值
     */
    private String modifyData;
    /**
     * 处理时间
     */
    private String dealTime;
    /**
     * 审批人ID
     */
    private String approveUserId;
    /**
     * 审批人名称
     */
    private String approveUserName;
    /**
     * 审批时间
     */
    private String approveTime;
    /**
     * 状态
     */
    private String status;
    /**
     * 创建时间
     */
    private String createdate;
    /**
     * 最后更新时间
     */
    private String lastmodifieddate;
    /**
     * 告警项
     */
    private String detectionParameters;

    /**
     * The bounds are Strings, not numbers. The class never parses minValue or compares it with
     * maxValue, so a minimum of 10 and a maximum of 5 are stored as given.
     */
    private String minValue;

    private String maxValue;

    /**
     * titleStatus and dealTitleStatusVOList exist in this bean but have no counterpart in
     * WarnListBean.
     */
    private String titleStatus;

    /**
     * Holds the caller's list reference rather than a copy, and is null until
     * setDealTitleStatusVOList is called.
     */
    private List<DealTitleBean> dealTitleStatusVOList;

    /**
     * Returns the stored reference itself, so adding to or removing from the result changes what
     * this bean holds.
     */
    public List<DealTitleBean> getDealTitleStatusVOList() {
        return dealTitleStatusVOList;
    }

    /**
     * Keeps the passed list as is and accepts null. Later changes the caller makes to that list
     * are visible through the getter.
     */
    public void setDealTitleStatusVOList(List<DealTitleBean> dealTitleStatusVOList) {
        this.dealTitleStatusVOList = dealTitleStatusVOList;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }

    /**
     * Returns 0 if setId was never called, because int fields start at zero.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarmMoudel() {
        return alarmMoudel;
    }

    public void setAlarmMoudel(String alarmMoudel) {
        this.alarmMoudel = alarmMoudel;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getAlarmAnswer() {
        return alarmAnswer;
    }

    public void setAlarmAnswer(String alarmAnswer) {
        this.alarmAnswer = alarmAnswer;
    }

    /**
     * A primitive int, so a missing source reads as 0 rather than null.
     */
    public int getDatasource() {
        return datasource;
    }

    public void setDatasource(int datasource) {
        this.datasource = datasource;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * An int, while dataid is a String; a caller copying a value between them must convert it.
     */
    public int getAsphaltDataId() {
        return asphaltDataId;
    }

    public void setAsphaltDataId(int asphaltDataId) {
        this.asphaltDataId = asphaltDataId;
    }

    /**
     * Project, tender and company ids are ints here but Strings in WarnListBean. Copying across
     * needs Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric
     * text, and loses leading zeros such as in 0012.
     */
    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getTenderId() {
        return tenderId;
    }

    public void setTenderId(int tenderId) {
        this.tenderId = tenderId;
    }

    public String getTenderName() {
        return tenderName;
    }

    public void setTenderName(String tenderName) {
        this.tenderName = tenderName;
    }

    public int getCheckCompanyId() {
        return checkCompanyId;
    }

    public void setCheckCompanyId(int checkCompanyId) {
        this.checkCompanyId = checkCompanyId;
    }

    public String getCheckCompanyName() {
        return checkCompanyName;
    }

    public void setCheckCompanyName(String checkCompanyName) {
        this.checkCompanyName = checkCompanyName;
    }

    public String getAlarmOrderNumber() {
        return alarmOrderNumber;
    }

    public void setAlarmOrderNumber(String alarmOrderNumber) {
        this.alarmOrderNumber = alarmOrderNumber;
    }

    public String getAlarmLocation() {
        return alarmLocation;
    }

    public void setAlarmLocation(String alarmLocation) {
        this.alarmLocation = alarmLocation;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmDeadline() {
        return alarmDeadline;
    }

    public void setAlarmDeadline(String alarmDeadline) {
        this.alarmDeadline = alarmDeadline;
    }

    /**
     * A plain pass-through with no trimming or validation, like every accessor in this class.
     */
    public String getZlUserId() {
        return zlUserId;
    }

    public void setZlUserId(String zlUserId) {
        this.zlUserId = zlUserId;
    }

    public String getDistributeDealProjectId() {
        return distributeDealProjectId;
    }

    public void setDistributeDealProjectId(String distributeDealProjectId) {
        this.distributeDealProjectId = distributeDealProjectId;
    }

    public String getDistributeDealProjectName() {
        return distributeDealProjectName;
    }

    public void setDistributeDealProjectName(String distributeDealProjectName) {
        this.distributeDealProjectName = distributeDealProjectName;
    }

    public String getDistributeDealTenderIds() {
        return distributeDealTenderIds;
    }

    public void setDistributeDealTenderIds(String distributeDealTenderIds) {
        this.distributeDealTenderIds = distributeDealTenderIds;
    }

    public String getDistributeDealTenderNames() {
        return distributeDealTenderNames;
    }

    public void setDistributeDealTenderNames(String distributeDealTenderNames) {
        this.distributeDealTenderNames = distributeDealTenderNames;
    }

    public String getDistributeDealCompanyIds() {
        return distributeDealCompanyIds;
    }

    public void setDistributeDealCompanyIds(String distributeDealCompanyIds) {
        this.distributeDealCompanyIds = distributeDealCompanyIds;
    }

    public String getDistributeDealCompanyNames() {
        return distributeDealCompanyNames;
    }

    public void setDistributeDealCompanyNames(String distributeDealCompanyNames) {
        this.distributeDealCompanyNames = distributeDealCompanyNames;
    }

    public String getDistributeDealDeptIds() {
        return distributeDealDeptIds;
    }

    public void setDistributeDealDeptIds(String distributeDealDeptIds) {
        this.distributeDealDeptIds = distributeDealDeptIds;
    }

    public String getDistributeDealDeptNames() {
        return distributeDealDeptNames;
    }

    public void setDistributeDealDeptNames(String distributeDealDeptNames) {
        this.distributeDealDeptNames = distributeDealDeptNames;
    }

    public String getDistributeDealUserIds() {
        return distributeDealUserIds;
    }

    public void setDistributeDealUserIds(String distributeDealUserIds) {
        this.distributeDealUserIds = distributeDealUserIds;
    }

    public String getDistributeDealUserNames() {
        return distributeDealUserNames;
    }

    /**
     * Overwrites the names with any String, including null, and leaves distributeDealUserIds
     * untouched.
     */
    public void setDistributeDealUserNames(String distributeDealUserNames) {
        this.distributeDealUserNames = distributeDealUserNames;
    }

    public String getDealUserId() {
        return dealUserId;
    }

    public void setDealUserId(String dealUserId) {
        this.dealUserId = dealUserId;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getReverseTime() {
        return reverseTime;
    }

    public void setReverseTime(String reverseTime) {
        this.reverseTime = reverseTime;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getAlarmSqe() {
        return alarmSqe;
    }

    public void setAlarmSqe(String alarmSqe) {
        this.alarmSqe = alarmSqe;
    }

    public String getAlarmReason() {
        return alarmReason;
    }

    public void setAlarmReason(String alarmReason) {
        this.alarmReason = alarmReason;
    }

    /**
     * Returns the raw String. The class defines no allowed values for it, so any test against it
     * depends on the exact text that was stored.
     */
    public String getIsolve() {
        return isolve;
    }

    public void setIsolve(String isolve) {
        this.isolve = isolve;
    }

    public String getAlarmSolution() {
        return alarmSolution;
    }

    public void setAlarmSolution(String alarmSolution) {
        this.alarmSolution = alarmSolution;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getModifyData() {
        return modifyData;
    }

    public void setModifyData(String modifyData) {
        this.modifyData = modifyData;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(String approveUserId) {
        this.approveUserId = approveUserId;
    }

    public String getApproveUserName() {
        return approveUserName;
    }

    public void setApproveUserName(String approveUserName) {
        this.approveUserName = approveUserName;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    /**
     * status is free text. No order of status changes is enforced, so setters may be called in any
     * order.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLastmodifieddate() {
        return lastmodifieddate;
    }

    public void setLastmodifieddate(String lastmodifieddate) {
        this.lastmodifieddate = lastmodifieddate;
    }

    public String getDetectionParameters() {
        return detectionParameters;
    }

    public void setDetectionParameters(String detectionParameters) {
        this.detectionParameters = detectionParameters;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Returns null, so any caller of getObjectName on this bean gets null rather than a name.
     */
    @Override
    public String getObjectName() {
        return null;
    }
}
