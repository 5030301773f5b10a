/*
 * Holds one report as flat values on top of BaseLimitPageBean. It mirrors most of
 * CacheDataDetailBean's fields, but it keeps the car-check, image and three place fields each as a
 * single String rather than a list. It also stores asphaltReportid as an int, has no creatorName,
 * and adds isEdit and isChecked flags. Nothing in this class converts between the two shapes, and
 * it defines no equals of its own.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.data.center.base.BaseLimitPageBean;

public class ReportDataBean extends BaseLimitPageBean {
    /**
     * Primitive int, so a report that was never given an id reads as 0.
     */
    private int id;
    private String projectid;//类型id
    private String reportNum;//报告编号
    private String produceTime;//生产时间
    private String plate;//车牌号
    private String companyid;//供应商id
    private String endid;//施工标段id
    private String waagId;//称量仪ID
    private String waagName;//称量仪名称
    private String sample;//取样位置
    private String asphalt_typeid;//类型id
    private String asphalt_noid;//型号id
    private String asphalt_standardid;//质量指标id
    private String state;//配合比的流水号
    /**
     * An int here but a String in CacheDataDetailBean, so copying between them needs a parse or a
     * conversion to text, and an unset value reads 0 rather than null.
     */
    private int asphaltReportid;//沥青合格证的流水号
    private String cycle;//车次
    private String tendername;//施工单位名称
    private String companyname;//供应商名称
    private String projectname;//施工标段名称
    private String createTime;//录入时间
    private String createUserId;//录入人ID
    /**
     * Weight and the transport readings stay as strings, so this class does no unit or number
     * check on them.
     */
    private String weight;//签收重量
    private String companytype;//分批次(*)或按天(00)
    private String endtime;//修改时间
    /**
     * Accessors here are getTstatus and setTstatus, unlike QueryDateBean, which exposes the same
     * field name as status.
     */
    private String tstatus;//状态：待检、普检不合格、复检、合格、复检不合格
    private String asphalt_typeid_name;//沥青类型
    private String asphalt_noid_name;//沥青型号
    private String asphalt_standardid_name;//沥青质量指标
    private String zhenrudu;//沥青运输针入度
    private String ruanhuadian;//沥青运输软化点
    private String yandu;//沥青运输延度
    /**
     * Both flags default to false and have no counterpart in CacheDataDetailBean; their accessors
     * are isEdit/setEdit and isChecked/setChecked.
     */
    private boolean isEdit;
    private boolean isChecked;
    /**
     * Holds car-check data as one String, whereas CacheDataDetailBean keeps a list of
     * CheckProBean; this class sets no format for the text.
     */
    private String carData;//车辆检查
    /**
     * One String where CacheDataDetailBean has a list of strings.
     */
    private String imageUrl;//图片信息
    /**
     * The three place fields are single Strings here and lists of SubmitDataBean in
     * CacheDataDetailBean.
     */
    private String startPlaceData;
    private String endPlaceData;
    private String leavePlaceData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getEndid() {
        return endid;
    }

    public void setEndid(String endid) {
        this.endid = endid;
    }

    public String getWaagId() {
        return waagId;
    }

    public void setWaagId(String waagId) {
        this.waagId = waagId;
    }

    public String getWaagName() {
        return waagName;
    }

    public void setWaagName(String waagName) {
        this.waagName = waagName;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getAsphalt_typeid() {
        return asphalt_typeid;
    }

    public void setAsphalt_typeid(String asphalt_typeid) {
        this.asphalt_typeid = asphalt_typeid;
    }

    public String getAsphalt_noid() {
        return asphalt_noid;
    }

    public void setAsphalt_noid(String asphalt_noid) {
        this.asphalt_noid = asphalt_noid;
    }

    public String getAsphalt_standardid() {
        return asphalt_standardid;
    }

    public void setAsphalt_standardid(String asphalt_standardid) {
        this.asphalt_standardid = asphalt_standardid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns 0 when no value has been set.
     */
    public int getAsphaltReportid() {
        return asphaltReportid;
    }

    public void setAsphaltReportid(int asphaltReportid) {
        this.asphaltReportid = asphaltReportid;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getTendername() {
        return tendername;
    }

    public void setTendername(String tendername) {
        this.tendername = tendername;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTstatus() {
        return tstatus;
    }

    public void setTstatus(String tstatus) {
        this.tstatus = tstatus;
    }

    public String getAsphalt_typeid_name() {
        return asphalt_typeid_name;
    }

    public void setAsphalt_typeid_name(String asphalt_typeid_name) {
        this.asphalt_typeid_name = asphalt_typeid_name;
    }

    public String getAsphalt_noid_name() {
        return asphalt_noid_name;
    }

    public void setAsphalt_noid_name(String asphalt_noid_name) {
        this.asphalt_noid_name = asphalt_noid_name;
    }

    public String getAsphalt_standardid_name() {
        return asphalt_standardid_name;
    }

    public void setAsphalt_standardid_name(String asphalt_standardid_name) {
        this.asphalt_standardid_name = asphalt_standardid_name;
    }

    public String getCarData() {
        return carData;
    }

    /**
     * Stores the text as given; no parsing or check of its content happens here.
     */
    public void setCarData(String carData) {
        this.carData = carData;
    }

    public String getStartPlaceData() {
        return startPlaceData;
    }

    public void setStartPlaceData(String startPlaceData) {
        this.startPlaceData = startPlaceData;
    }

    public String getEndPlaceData() {
        return endPlaceData;
    }

    public void setEndPlaceData(String endPlaceData) {
        this.endPlaceData = endPlaceData;
    }

    public String getLeavePlaceData() {
        return leavePlaceData;
    }

    public void setLeavePlaceData(String leavePlaceData) {
        this.leavePlaceData = leavePlaceData;
    }

    /**
     * Returns the whole stored String, not a list.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getZhenrudu() {
        return zhenrudu;
    }

    public void setZhenrudu(String zhenrudu) {
        this.zhenrudu = zhenrudu;
    }

    public String getRuanhuadian() {
        return ruanhuadian;
    }

    public void setRuanhuadian(String ruanhuadian) {
        this.ruanhuadian = ruanhuadian;
    }

    public String getYandu() {
        return yandu;
    }

    public void setYandu(String yandu) {
        this.yandu = yandu;
    }

    /**
     * With a field named isEdit, this getter makes bean tools see the property as edit.
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; nothing in this class reacts to it.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Bean tools see this property as checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only stores the flag; nothing in this class reacts to it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
