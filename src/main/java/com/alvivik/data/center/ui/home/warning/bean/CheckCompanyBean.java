/*
 * Holds one construction company of a project; as a picker option it shows the company name and
 * keeps its id.
 */
package com.alvivik.data.center.ui.home.warning.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 项目下的施工单位
 */
public class CheckCompanyBean implements IPickerViewData {
    private String id;
    private String companyName;//单位名称

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return companyName;
    }
}
