/*
 * Provides null-safe string defaults and removes trailing zeros from numeric text.
 */
package com.alvivik.data.center.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 为null时返回""
     */
    public static String convertStringIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 为空时返回默认值
     *
     * @param str          字符串
     * @param defaultValue 默认值
     */
    public static String convertStringIfNull(String str, String defaultValue) {
        // Unlike the one-argument form, this also replaces the empty string, because
        // TextUtils.isEmpty is true for both null and "".
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    /**
     * 数值去掉末尾多余的0（如 12.500 显示为 12.5，12.0 显示为 12），不是数值时原样返回，null返回""
     */
    public static String convertSuitableString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // BigDecimal keeps the exact decimal. toPlainString avoids exponent form after
            // stripping, so "100" stays "100" rather than becoming "1E+2".
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that fails to parse comes back untrimmed; " abc " keeps its spaces.
            return str;
        }
    }
}
