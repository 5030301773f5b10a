/*
 * Weighbridge option for a picker wheel: the wheel shows waagName, and getId gives the chosen
 * entry's id.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 磅房（称量仪）
 */
public class PoundHouseBean implements IPickerViewData {
    private String id;
    private String waagName;//磅房名称

    public String getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return waagName;
    }
}
