/*
 * Dictionary option for pickers and lists: dicValue is the picker label, dicKey the code, and
 * simpleType and isChecked are local state.
 */
package com.alvivik.data.center.ui.home.followcareport.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 字典数据（检测类型、项目、环境，沥青类型、型号、质量指标）
 */
public class SimpleInfoBean implements IPickerViewData {
    private String dicKey;//编号
    private String dicValue;//名称
    /**
     * 本地使用：0 名称，1 类型，2 规格
     */
    private int simpleType;
    /**
     * 本地使用：是否选中
     */
    private boolean isChecked;

    /**
     * Only key and value are taken here; simpleType stays 0 and isChecked stays false until their
     * setters run.
     */
    public SimpleInfoBean(String dicKey, String dicValue) {
        this.dicKey = dicKey;
        this.dicValue = dicValue;
    }

    public String getDicKey() {
        return dicKey;
    }

    public String getDicValue() {
        return dicValue;
    }

    public int getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(int simpleType) {
        this.simpleType = simpleType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String getPickerViewText() {
        return dicValue;
    }
}
