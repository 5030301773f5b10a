/*
 * Holds two regex helpers for entered text.
 */
package com.alvivik.data.center.util;

/**
 * 密码及输入内容检查
 */
public class PwdCheckUtil {

    /**
     * 是否同时包含字母和数字
     */
    public static boolean isMfind(String str) {
        // Both patterns must match: "abc1" passes, "abc" fails, and only ASCII letters count.
        return str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }

    /**
     * 去掉制表符、回车和换行
     */
    public static String replaceStr(String str) {
        return str.replaceAll("[\t\r\n]", "");
    }
}
