// Stand-in for the pickerview library's builder.TimePickerBuilder (not served by any registry):
// collects the options the app sets and builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * 时间选择器的构建器
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private int contentTextSize;
    private boolean[] type;
    private String[] labels;
    private boolean cyclic;
    private int layoutRes;
    private CustomListener customListener;
    private Calendar startDate;
    private Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 滚轮文字大小（sp）
     */
    public TimePickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return this;
    }

    /**
     * 年、月、日、时、分、秒是否显示
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * 年、月、日、时、分、秒的单位文字
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /**
     * 行间距倍数。滚轮用系统 NumberPicker，行距由它决定
     */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    /**
     * true：单位只在选中行旁显示一次；false：每一项都带单位。调用方均为 false，每一项都带单位
     */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /**
     * 分割线颜色。滚轮用系统 NumberPicker，分割线由它绘制
     */
    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /**
     * 是否以弹框显示。调用方均为 true，总以弹框显示
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        // The argument is ignored here, unlike in the pickerview library, where false shows the
        // picker inside the activity's window instead of a dialog.
        return this;
    }

    /**
     * 自定义布局，填充后交给 customListener
     */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /**
     * 可选的时间范围，任一端为 null 时用默认值（1900-01-01 / 2100-12-31）
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * The type and labels arrays stay null unless they are set, and TimePickerView reads both
     * without a null check, whereas the pickerview library shows year, month and day when no type
     * is given.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, layoutRes, customListener, type, labels,
                contentTextSize, cyclic, startDate, endDate);
    }
}
