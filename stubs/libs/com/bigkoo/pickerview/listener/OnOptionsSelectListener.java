// Stand-in for the pickerview library's listener.OnOptionsSelectListener (not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 选项选择回调，参数是各级选中的下标（这里只有一级，后两级为 0）
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
