// Stand-in for the pickerview library's view.TimePickerView (not served by any registry): picks a
// date and, as the type flags ask, a time, with one Android NumberPicker per shown field, kept
// inside the given range, and reports a java.util.Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器。type 依次为年、月、日、时、分、秒是否显示；未显示的时分秒取 0。
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener timeSelectListener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    /**
     * @param type      年月日时分秒是否显示
     * @param labels    各列的单位文字，每一项都带单位
     * @param textSize  文字大小（sp）
     * @param startDate 可选的最早时间，null 为 1900-01-01
     * @param endDate   可选的最晚时间，null 为 2100-12-31
     */
    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener, int layoutRes,
                          CustomListener customListener, boolean[] type, String[] labels,
                          int textSize, boolean cyclic, Calendar startDate, Calendar endDate) {
        // A touch outside always closes this picker, because the builder here has no
        // setOutSideCancelable, while the pickerview library's TimePickerBuilder lets callers turn
        // that off.
        super(context, true);
        this.timeSelectListener = timeSelectListener;
        this.startDate = startDate != null ? (Calendar) startDate.clone() : dateOf(1900, 0, 1, 0, 0, 0);
        this.endDate = endDate != null ? (Calendar) endDate.clone() : dateOf(2100, 11, 31, 23, 59, 59);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            final String label = labels[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below Android Q, NumberPicker has no setTextSize, so the given text size is ignored
            // on older devices, whereas the pickerview library applies it on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics()));
            }
            final boolean twoDigits = i > 0;
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (twoDigits ? String.format("%02d", value) : String.valueOf(value)) + label;
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    readPickers();
                    updatePickers();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 3; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                selected.set(FIELDS[i], 0);
            }
        }
        selected.set(Calendar.MILLISECOND, 0);
        updatePickers();
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                picker.setWrapSelectorWheel(cyclic);
            }
        }
        setUpLayout(layoutRes, customListener, wheels);
    }

    private static Calendar dateOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 把当前选中的时间回调给 OnTimeSelectListener
     */
    public void returnData() {
        timeSelectListener.onTimeSelect(selected.getTime(), getDialogContainerLayout());
    }

    private void readPickers() {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        // 先放到 1 号再改年月，避免 31 号跨到下个月
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue();
            if (i == 1) {
                selected.set(Calendar.MONTH, value - 1);
            } else if (i == 2) {
                day = value;
            } else {
                selected.set(FIELDS[i], value);
            }
        }
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 把选中时间限制在范围内，再写回各列
     */
    private void updatePickers() {
        if (selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        } else if (selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
        int[][] ranges = {
                {startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR)},
                {1, 12},
                {1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            // 先放宽上限再设下限，避免下限暂时大于上限
            picker.setMaxValue(Math.max(ranges[i][1], picker.getMaxValue()));
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            picker.setValue(i == 1 ? selected.get(Calendar.MONTH) + 1 : selected.get(FIELDS[i]));
        }
    }
}
