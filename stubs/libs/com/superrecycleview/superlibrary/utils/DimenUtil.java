// Stand-in for the superrecycleview library's utils.DimenUtil (not served by any registry):
// only the dp-to-px conversion the app calls.
package com.superrecycleview.superlibrary.utils;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DimenUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
