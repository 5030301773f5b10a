/*
 * Thin wrappers that format dates through DateUtil with two fixed patterns, and build Calendars
 * either for a given date or for a hundred years from now.
 */
package com.alvivik.baselib.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式工具
 */
public class TimeUtils {

    /**
     * 日期，格式 yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return DateUtil.getDateStringGiven(date, "yyyy-MM-dd");
    }

    /**
     * 日期时间，格式 yyyy-MM-dd HH:mm
     */
    public static String getDatTime(Date date) {
        return DateUtil.getDateStringGiven(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 给定日期的 Calendar
     */
    public static Calendar getTodayDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance starts at the current time, and setTime replaces that with the
        // given date, whatever day it is.
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 一百年后的今天
     */
    public static Calendar get100Year() {
        Calendar calendar = Calendar.getInstance();
        // Starts from the current moment, so month, day and time of day carry over where the
        // target year allows.
        calendar.add(Calendar.YEAR, 100);
        return calendar;
    }
}
