/*
 * Weighing record for one transport stage, used both for submitting and for showing details.
 * Setters cover what a submit fills in: report id, type, weight, both image lists, refusal and
 * creator. id, state, suttle, creatorName and createTime have getters only, and report id, type
 * and creator have setters only.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import java.util.List;

/**
 * 运输过磅数据（出发、到达、离场），提交和详情共用
 */
public class SubmitDataBean {
    private String id;
    private String asphaltCarReportId;//报告id
    /**
     * type is an int, while state and isRefuse are strings, so those two are compared with "1" or
     * "2" as text.
     */
    private int type;//1 出发，2 到达，3 离场
    private String state;//1 补录
    private String weight;//过磅重量
    private String suttle;//毛重
    private List<String> imageUrl;//过磅图片
    private List<String> qianfengimageUrl;//铅封图片
    private String isRefuse;//1 签收，2 拒收
    private String creator;//提交人id
    private String creatorName;//提交人
    private String createTime;//提交时间

    public String getId() {
        return id;
    }

    public void setAsphaltCarReportId(String asphaltCarReportId) {
        this.asphaltCarReportId = asphaltCarReportId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSuttle() {
        return suttle;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getQianfengimageUrl() {
        return qianfengimageUrl;
    }

    public void setQianfengimageUrl(List<String> qianfengimageUrl) {
        this.qianfengimageUrl = qianfengimageUrl;
    }

    public String getIsRefuse() {
        return isRefuse;
    }

    public void setIsRefuse(String isRefuse) {
        this.isRefuse = isRefuse;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
