/*
 * Stationed-unit option for a picker wheel; the wheel label and getName both return name, and
 * getId gives its id.
 */
package com.alvivik.data.center.ui.home.resident.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 驻点单位
 */
public class CompanyBean implements IPickerViewData {
    private String id;
    private String name;//单位名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
