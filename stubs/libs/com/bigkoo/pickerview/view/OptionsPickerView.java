// Stand-in for the pickerview library's view.OptionsPickerView (not served by any registry):
// a one-level options wheel (Android's NumberPicker) that reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项选择器（一级）。每项显示 IPickerViewData.getPickerViewText()，其他对象显示 toString()。
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final NumberPicker wheel;
    private final boolean cyclic;
    private List<T> items = new ArrayList<>();
    private int selectedIndex = 0;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, int layoutRes,
                             CustomListener customListener, boolean outSideCancelable, boolean cyclic) {
        super(context, outSideCancelable);
        this.selectListener = selectListener;
        this.cyclic = cyclic;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshWheel();
        setUpLayout(layoutRes, customListener, wheel);
    }

    /**
     * 设置选项（只有一级）
     */
    public void setPicker(List<T> optionsItems) {
        // Only one level is kept; the pickerview library also has setPicker overloads that take
        // second- and third-level lists, and this stub lacks them.
        items = optionsItems;
        refreshWheel();
    }

    /**
     * 设置默认选中的下标
     */
    public void setSelectOptions(int option1) {
        selectedIndex = option1;
        refreshWheel();
    }

    /**
     * 把当前选中的下标回调给 OnOptionsSelectListener
     */
    public void returnData() {
        selectedIndex = wheel.getValue();
        selectListener.onOptionsSelect(selectedIndex, 0, 0, getDialogContainerLayout());
    }

    @Override
    protected void onShow() {
        // 调用者可能在原列表上增删，显示前按当前内容刷新
        refreshWheel();
    }

    private void refreshWheel() {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        if (selectedIndex >= items.size() || selectedIndex < 0) {
            selectedIndex = 0;
        }
        // 先清掉旧的文字再改范围，NumberPicker 要求文字数不少于范围
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(cyclic);
    }
}
