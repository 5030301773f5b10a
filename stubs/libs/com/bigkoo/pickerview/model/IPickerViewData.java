// Stand-in for the pickerview library's model.IPickerViewData (not served by any registry):
// beans shown in an options picker implement it; other items show their toString().
package com.bigkoo.pickerview.model;

/**
 * 选择器中显示的数据
 */
public interface IPickerViewData {
    String getPickerViewText();
}
