/*
 * Supplier option for a picker wheel, used as the departure point: the wheel shows companyname,
 * and getId gives its id.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 供应商（出发地）
 */
public class SupplierBean implements IPickerViewData {
    private String id;
    private String companyname;//供应商名称

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return companyname;
    }
}
