package com.alvivik.data.center.util;

import java.util.regex.Pattern;

/**
 * 密码及输入内容检查
 */
public class PwdCheckUtil {

    /**
     * 是否同时包含字母和数字
     */
    public static boolean isMfind(String str) {
        if (str == null) {
            return false;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            }
        }
        return hasDigit && hasLetter;
    }

    /**
     * 去掉制表符、回车和换行
     */
    public static String replaceStr(String str) {
        if (str == null) {
            return "";
        }
        return Pattern.compile("[\t\r\n]").matcher(str).replaceAll("");
    }
}
