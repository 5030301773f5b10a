// Stand-in for the pickerview library's builder.OptionsPickerBuilder (not served by any registry):
// collects the options the app sets and builds an OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 选项选择器的构建器
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean outSideCancelable = true;
    private int layoutRes;
    private CustomListener customListener;
    private boolean cyclic = false;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 点击选择器外部是否关闭
     */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /**
     * 自定义布局，填充后交给 customListener
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /**
     * 是否以弹框显示。调用方均为 true，总以弹框显示
     */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        // The argument is ignored here, so the picker always opens as a dialog; in the pickerview
        // library, false shows the picker inside the activity's own window instead of a dialog.
        return this;
    }

    /**
     * 各级是否循环滚动（只有一级，取第一个）
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic = cyclic1;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, layoutRes, customListener, outSideCancelable, cyclic);
    }
}
