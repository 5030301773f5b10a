/*
 * Stores and reads boolean and string flags in one private preferences file, which is opened from
 * the Context on each call. Writes use apply, so memory is updated at once and the disk write
 * happens in the background.
 */
package com.alvivik.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 标记存取工具
 */
public class SharedPrefsUtil {

    /**
     * SP配置的名字
     */
    private static final String SP_NAME = "sjzx_flags";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent; a key stored as a string makes getBoolean throw
        // ClassCastException.
        return getSp(context).getBoolean(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * 删除某个key的数据
     */
    public static void clearData(Context context, String key) {
        // Removing a key that is not present has no effect.
        getSp(context).edit().remove(key).apply();
    }
}
