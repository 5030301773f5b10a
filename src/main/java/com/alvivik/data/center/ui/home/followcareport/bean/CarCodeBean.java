/*
 * Vehicle option for a picker wheel; getPickerViewText shows the plate number as the label.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 车辆
 */
public class CarCodeBean implements IPickerViewData {
    private String plate;//车牌号

    public String getPlate() {
        return plate;
    }

    @Override
    public String getPickerViewText() {
        return plate;
    }
}
