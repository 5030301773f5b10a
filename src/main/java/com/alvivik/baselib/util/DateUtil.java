/*
 * Returns the current time as a Date, and formats dates with a new SimpleDateFormat in a Chinese
 * locale built on every call.
 */
package com.alvivik.baselib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 当前系统时间
     */
    public static Date getCurSystemDate() {
        return new Date();
    }

    /**
     * 按给定格式格式化日期
     *
     * @param pattern 如 yyyy-MM-dd
     */
    public static String getDateStringGiven(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
