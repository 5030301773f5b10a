/*
 * Holds the detail of one cached report: identifying strings, asphalt type and quality fields,
 * transport readings, a list of CheckProBean car-check entries, image URL strings and three lists
 * of SubmitDataBean. Most members are plain accessors, and only equals and setEmpty add logic.
 * equals decides whether two details match. It looks at ten identifying fields and the image list,
 * and also at the car-check list when both sides have entries, matching those elements with
 * CheckProBean.equals. setEmpty nulls most fields and clears the car-check and image lists in
 * place.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.baselib.base.BaseBean;
import com.alvivik.data.center.ui.home.followcareport.detail.SubmitDataBean;

import java.util.List;
import java.util.Objects;

/**
 * 缓存数据 详情bean
 */
public class CacheDataDetailBean extends BaseBean {
    /**
     * Neither compared by equals nor reset by setEmpty, so it keeps its value through both.
     */
    private String projectid;//系统生成编号
    private String reportNum;//报告编号
    private String produceTime;//生产时间
    private String plate;//车牌号
    private String companyid;//供应商id
    private String endid;//施工标段id
    private String waagId;//称量仪ID
    /**
     * Only waagId takes part in equals; waagName is ignored there, though setEmpty resets it.
     */
    private String waagName;//称量仪名称
    private String sample;//取样位置
    private String asphalt_typeid;//类型id
    private String asphalt_noid;//型号id
    private String asphalt_standardid;//质量指标id
    private String state;//配合比的流水号
    private String asphaltReportid;//沥青合格证的流水号
    private String cycle;//车次
    private String tendername;//施工单位名称
    private String companyname;//供应商名称
    private String projectname;//施工标段名称
    private String createTime;//录入时间
    private String createUserId;//录入人ID
    private String creatorName;//录入人名称
    private String weight;//签收重量
    private String companytype;//分批次(*)或按天(00)
    private String endtime;//修改时间
    private String tstatus;//状态：待检普检不合格复检合格复检不合格
    private String asphalt_typeid_name;//沥青类型
    private String asphalt_noid_name;//沥青型号
    private String asphalt_standardid_name;//沥青质量指标
    private String zhenrudu;//沥青运输针入度
    private String ruanhuadian;//沥青运输软化点
    private String yandu;//沥青运输延度
    /**
     * Elements are matched in equals through CheckProBean.equals, which looks at only four of its
     * fields, so entries that differ only in names, alarm sign or limits count as equal.
     */
    private List<CheckProBean> carData;//车辆检查
    private List<String> imageUrl;//图片信息
    /**
     * The three place lists are ignored by equals and left untouched by setEmpty.
     */
    private List<SubmitDataBean> startPlaceData;
    private List<SubmitDataBean> endPlaceData;
    private List<SubmitDataBean> leavePlaceData;
    /**
     * Primitive, so it defaults to 0; equals ignores it and setEmpty does not reset it.
     */
    private int id;

    /**
     * Returns false at the first differing identifying field, then compares the image list and the
     * car-check list; obj must be a CacheDataDetailBean because it is cast without a type test.
     * Example: with equal identifiers and image lists, car data [a, b] and [a, c] still match when
     * b and c differ only in testProidName, since CheckProBean.equals ignores that field.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument returns false before any cast is attempted.
        if (this != null && obj == null) {
            return false;
        }
        boolean sameCarData = true;
        // 质检证明
        boolean sameFields = Objects.equals(reportNum, ((CacheDataDetailBean) obj).getReportNum()) && Objects.equals(produceTime, ((CacheDataDetailBean) obj).getProduceTime())
                && Objects.equals(plate, ((CacheDataDetailBean) obj).getPlate()) && Objects.equals(companyid, ((CacheDataDetailBean) obj).getCompanyid())
                && Objects.equals(endid, ((CacheDataDetailBean) obj).getEndid()) && Objects.equals(waagId, ((CacheDataDetailBean) obj).getWaagId())
                && Objects.equals(sample, ((CacheDataDetailBean) obj).getSample()) && Objects.equals(asphalt_typeid, ((CacheDataDetailBean) obj).getAsphalt_typeid())
                && Objects.equals(asphalt_noid, ((CacheDataDetailBean) obj).getAsphalt_noid()) && Objects.equals(asphalt_standardid, ((CacheDataDetailBean) obj).getAsphalt_standardid());
        // Returning here skips the list comparisons once an identifier differs; string matching is
        // exact and case-sensitive, so "A1" and "a1" differ.
        if (!sameFields) {
            return false;
        }
        // Objects.equals treats two null lists as equal and otherwise uses List.equals, so a null
        // list and an empty list differ, and ["x","y"] differs from ["y","x"].
        boolean sameImages = Objects.equals(imageUrl, ((CacheDataDetailBean) obj).getImageUrl());

        // Car data is compared element by element only when both sides hold a non-empty list. If
        // either is null or empty, sameCarData stays true and car data does not affect the result.
        // Lists of different length differ.
        if (carData != null && carData.size() > 0 && ((CacheDataDetailBean) obj).carData != null && ((CacheDataDetailBean) obj).getCarData().size() > 0) {
            // A length mismatch sets sameCarData false, which also stops the loop below before its
            // first pass; for example, sizes 3 and 2 give false at once.
            sameCarData = carData.size() == ((CacheDataDetailBean) obj).getCarData().size();
            // Bounding by obj's list size is the same as bounding by this list's size, because the
            // loop only runs once the lengths match.
            for (int i = 0; sameCarData && i < ((CacheDataDetailBean) obj).getCarData().size(); i++) {
                // Stops at the first differing element, leaving sameCarData false.
                sameCarData = Objects.equals(carData.get(i), ((CacheDataDetailBean) obj).getCarData().get(i));
                if (!sameCarData) {
                    break;
                }
            }
        }

        // sameFields is always true here because of the early return, so the result rests on
        // sameImages and sameCarData.
        return sameFields && sameImages && sameCarData;
    }

     
    /**
     * Nulls every string field from reportNum through yandu and drops the car-check and image
     * lists; projectid, id and the three place lists keep their values. Two instances reset this
     * way compare equal, since their identifiers are all null, both image lists are null and null
     * car data is skipped.
     */
    public void setEmpty() {
        reportNum = null;
        produceTime = null;
        plate = null;
        companyid = null;
        endid = null;
        waagId = null;
        waagName = null;
        sample = null;
        asphalt_typeid = null;
        asphalt_noid = null;
        asphalt_standardid = null;
        state = null;
        asphaltReportid = null;
        cycle = null;
        tendername = null;
        companyname = null;
        projectname = null;
        createTime = null;
        createUserId = null;
        creatorName = null;
        weight = null;
        companytype = null;
        endtime = null;
        tstatus = null;
        asphalt_typeid_name = null;
        asphalt_noid_name = null;
        asphalt_standardid_name = null;
        zhenrudu = null;
        ruanhuadian = null;
        yandu = null;
        // Clearing before nulling empties the list object itself, so any other holder of that same
        // instance, such as the caller that passed it to setCarData, also sees it empty.
        if (carData != null && carData.size() >= 0) {
            carData.clear();
            carData = null;
        }
        // The same in-place clear as for the car-check list, applied to the image list.
        if (imageUrl != null && imageUrl.size() >= 0) {
            imageUrl.clear();
            imageUrl = null;
        }
    }

    /**
     * Overrides the BaseBean method with a null result, so callers get no name from this bean.
     */
    @Override
    public String getObjectName() {
        return null;
    }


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

    public String getAsphaltReportid() {
        return asphaltReportid;
    }

    public void setAsphaltReportid(String asphaltReportid) {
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

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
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

    public List<CheckProBean> getCarData() {
        return carData;
    }

    /**
     * Stores the caller's list reference, so later changes to that list, including the clear in
     * setEmpty, are visible on both sides.
     */
    public void setCarData(List<CheckProBean> carData) {
        this.carData = carData;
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

    public List<String> getImageUrl() {
        return imageUrl;
    }

    /**
     * Keeps the given reference as well, so setEmpty's clear also empties the caller's list.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SubmitDataBean> getStartPlaceData() {
        return startPlaceData;
    }

    public void setStartPlaceData(List<SubmitDataBean> startPlaceData) {
        this.startPlaceData = startPlaceData;
    }

    public List<SubmitDataBean> getEndPlaceData() {
        return endPlaceData;
    }

    public void setEndPlaceData(List<SubmitDataBean> endPlaceData) {
        this.endPlaceData = endPlaceData;
    }

    public List<SubmitDataBean> getLeavePlaceData() {
        return leavePlaceData;
    }

    public void setLeavePlaceData(List<SubmitDataBean> leavePlaceData) {
        this.leavePlaceData = leavePlaceData;
    }

}
