/*
 * Converts dp and sp to pixels for a given Context or, for dp only, the global Context from
 * BaseLibApplication.
 */
package com.alvivik.baselib.util;

import android.content.Context;

import com.alvivik.baselib.BaseLibApplication;
import com.superrecycleview.superlibrary.utils.DimenUtil;

/**
 * 尺寸换算工具
 */
public class DisplayUtil {

    /**
     * dp 转 px（使用全局 Context）
     */
    public static int dpTopx(float dp) {
        // Depends on BaseLibApplication having run onCreate, since its Context is null until then.
        return dpTopx(BaseLibApplication.getContext(), dp);
    }

    /**
     * dp 转 px
     */
    public static int dpTopx(Context context, float dp) {
        return DimenUtil.dip2px(context, dp);
    }

    /**
     * sp 转 px
     */
    public static int spTopx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 13sp at a scale of 2.75 gives
        // 35.75 + 0.5 = 36.25, so 36.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
