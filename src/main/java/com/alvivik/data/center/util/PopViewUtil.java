/*
 * Builds and shows a full-width dropdown PopupWindow inflated from the warning filter layout.
 * initPop returns the window without wiring any of its views, so handling its controls is left to
 * whoever calls it. showPop then places it directly below an anchor view.
 */
package com.alvivik.data.center.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvivik.data.center.R;

/**
 * 预警记录筛选弹窗：开始日期、结束日期、检测单位，重置和确定按钮，
 * 显示在标题栏下方，点击弹窗外部关闭
 */
public class PopViewUtil {

    /**
     * 创建筛选弹窗
     */
    public static PopupWindow initPop(Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_pop_warn_filter, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focus lets the popup take key events, so Back dismisses it instead of reaching the
        // activity underneath.
        popupWindow.setFocusable(true);
        // On older platform versions, touches outside dismiss a PopupWindow only when it has a
        // background drawable, hence the transparent ColorDrawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * 在 anchor 下方显示弹窗
     */
    public static void showPop(View anchor, PopupWindow popupWindow, Context context) {
        popupWindow.showAsDropDown(anchor);
    }
}
