/*
 * Construction-section option for a picker wheel, used as the destination: the wheel shows
 * tendername, and getId gives its id.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 施工标段（目的地）
 */
public class TenderBean implements IPickerViewData {
    private String id;
    private String tendername;//标段名称

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return tendername;
    }
}
