/*
 * Carries the warning list filter, a time range and a company id, plus the name of the tab to
 * refresh; every field has a getter and setter, and no value is checked.
 */
package com.alvivik.data.center.ui.home.warning.bean;

/**
 * 预警列表筛选条件（EventBus事件）
 */
public class DealPersonBean {
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String id;//施工单位id
    private String flag;//要刷新的页签名称

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
