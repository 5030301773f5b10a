/*
 * Response wrapper that carries a list of resident records through the BaseBean framework.
 * getObjectName returns null, so no object name is supplied.
 */
package com.alvivik.data.center.ui.home.resident.bean;

import com.alvivik.baselib.base.BaseBean;

import java.util.List;

public class ReturnResidentRecordBean extends BaseBean {
    List<ResidentRecordBean> list;

    public List<ResidentRecordBean> getList() {
        return list;
    }

    public void setList(List<ResidentRecordBean> list) {
        this.list = list;
    }

    @Override
    public String getObjectName() {
        return null;
    }
}
