package com.alvivik.baselib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alvivik.baselib.BaseLibApplication;

/**
 * 尺寸换算工具
 */
public class DisplayUtil {

    /**
     * dp 转 px（使用全局 Context）
     */
    public static int dpTopx(float dp) {
        return dpTopx(BaseLibApplication.getContext(), dp);
    }

    /**
     * dp 转 px
     */
    public static int dpTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int spTopx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * 获取屏幕高度（px）
     *
     * @param isReal 是否包含状态栏、导航栏在内的真实高度
     */
    public static int getScreenHeightPx(Context context, boolean isReal) {
        if (isReal) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            return metrics.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
