/*
 * Holds, as strings, one check record of a report: ids and names for the indicator type, test item
 * and parameter, the measured value, alarm and time data, limits and a pass mark. equals and
 * hashCode both use the same four fields: type id, test item id, parameter id and data. Because of
 * this, equal records hash alike in sets and maps. CacheDataDetailBean relies on this equals when
 * it compares car-check lists element by element.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.alvivik.baselib.base.BaseBean;

import java.util.Objects;

/**
 * 报告 复检信息bean
 */
public class CheckProBean extends BaseBean {
    /**
     * Not used by equals or hashCode, so two records with different data_id values but the same
     * four compared fields are equal.
     */
    private String data_id;//主键
    private String carReportId;
    private String zbTypeId;//指标类型
    private String test_proid;//检验项目id
    private String test_paramid;//测量参数id
    private String zbTypeIdName;//指标类型
    private String testProidName;//检验项目name
    private String testParamidName;//测量参数Name
    private String data;//检测数据
    private String alarm_sign;//告警标记
    private String createTime_data;//数据检测时间

    /**
     * The limit fields, condition and hege are only stored; no code in this class checks data
     * against them.
     */
    private String mindata;
    private String maxdata;
    private String isMax;//有无最大值限
    private String isMin;//有无最小值限
    private String condition;
    private String hege;//合格否

    /**
     * Example: two records with zbTypeId "1", test_proid "2", test_paramid "3" and data "5.2" are
     * equal even if only one of them has hege or alarm_sign set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != null && obj == null) {
            return false;
        }
        // obj must be a CheckProBean, or the call throws. Unset fields match only unset fields.
        // Values are compared by text, so "1.0" and "1" do not match.
        return Objects.equals(zbTypeId, ((CheckProBean) obj).getZbTypeId())
                && Objects.equals(test_proid, ((CheckProBean) obj).getTest_proid())
                && Objects.equals(test_paramid, ((CheckProBean) obj).getTest_paramid())
                && Objects.equals(data, ((CheckProBean) obj).getData());
    }

    /**
     * Hashes exactly the fields equals compares, so equal records give equal hashes; changing one
     * of these four fields after the record has been put in a HashSet or used as a HashMap key
     * leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(zbTypeId, test_proid, test_paramid, data);
    }

    /**
     * Overrides the BaseBean method with a null result.
     */
    @Override
    public String getObjectName() {
        return null;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getCarReportId() {
        return carReportId;
    }

    public void setCarReportId(String carReportId) {
        this.carReportId = carReportId;
    }

    public String getZbTypeId() {
        return zbTypeId;
    }

    public void setZbTypeId(String zbTypeId) {
        this.zbTypeId = zbTypeId;
    }

    public String getTest_proid() {
        return test_proid;
    }

    public void setTest_proid(String test_proid) {
        this.test_proid = test_proid;
    }

    public String getTest_paramid() {
        return test_paramid;
    }

    public void setTest_paramid(String test_paramid) {
        this.test_paramid = test_paramid;
    }

    public String getZbTypeIdName() {
        return zbTypeIdName;
    }

    public void setZbTypeIdName(String zbTypeIdName) {
        this.zbTypeIdName = zbTypeIdName;
    }

    public String getTestProidName() {
        return testProidName;
    }

    public void setTestProidName(String testProidName) {
        this.testProidName = testProidName;
    }

    public String getTestParamidName() {
        return testParamidName;
    }

    public void setTestParamidName(String testParamidName) {
        this.testParamidName = testParamidName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAlarm_sign() {
        return alarm_sign;
    }

    public void setAlarm_sign(String alarm_sign) {
        this.alarm_sign = alarm_sign;
    }

    public String getCreateTime_data() {
        return createTime_data;
    }

    public void setCreateTime_data(String createTime_data) {
        this.createTime_data = createTime_data;
    }

    public String getMindata() {
        return mindata;
    }

    public void setMindata(String mindata) {
        this.mindata = mindata;
    }

    public String getMaxdata() {
        return maxdata;
    }

    public void setMaxdata(String maxdata) {
        this.maxdata = maxdata;
    }

    public String getIsMax() {
        return isMax;
    }

    public void setIsMax(String isMax) {
        this.isMax = isMax;
    }

    public String getIsMin() {
        return isMin;
    }

    public void setIsMin(String isMin) {
        this.isMin = isMin;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getHege() {
        return hege;
    }

    public void setHege(String hege) {
        this.hege = hege;
    }
}
