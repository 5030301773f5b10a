/*
 * Static helpers for package info, empty-string checks and toasts. The package lookups share one
 * private method that turns a missing package into null instead of an exception.
 */
package com.alvivik.baselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 应用常用工具
 */
public class AppUtil {

    /**
     * 获取本地版本名
     */
    public static String getLocalVersionName(Context context) {
        return getPackageInfo(context, context.getPackageName()).versionName;
    }

    /**
     * 获取本地版本号
     */
    public static int getLocalVersionCode(Context context) {
        return getPackageInfo(context, context.getPackageName()).versionCode;
    }

    /**
     * 应用的包信息，未安装时为 null
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info with no extra sections.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 字符串是否为空（null 或 ""）
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 字符串是否为空（null、"" 或 "null"）
     */
    public static boolean isNull(String str) {
        // Example: null, "" and "null" give true, while " " and "NULL" give false.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 弹出短提示，空文字不提示
     */
    public static void toast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the application context, so the toast holds no reference to an activity that was
        // passed in.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断应用是否已安装
     *
     * @param packageName 应用包名
     */
    public static boolean isApkInstalled(Context context, String packageName) {
        // True when the package manager knows the name, false when the lookup throws
        // NameNotFoundException.
        return getPackageInfo(context, packageName) != null;
    }
}
