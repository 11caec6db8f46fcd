/*
 * Time checks and display strings built from epoch milliseconds, or from plain seconds for the two
 * timers. The formatting helpers use the device's default time zone through SimpleDateFormat and
 * Calendar.
 */
package com.live.android.erliaorio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间判断与显示格式
 */
public class TimeUtils {

    /**
     * 两个毫秒时间相差是否超过 seconds 秒
     */
    public static boolean checkTimeSecond(long time1, long time2, int seconds) {
        // The long literal makes the product a long, so large seconds values do not overflow int.
        // A difference exactly equal to the limit returns false.
        return Math.abs(time1 - time2) > seconds * 1000L;
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String dateLongToStringFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * 列表里的时间：今天显示 HH:mm，昨天显示 "昨天"，今年显示 MM-dd，更早显示 yyyy-MM-dd
     */
    public static String getDaysBetweenMessage(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared by day of year only within the same calendar year. A time in the
            // previous calendar year takes the full-date branch even when it is the day before. A
            // future time gives a negative count and the MM-dd form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0)
                return dateLongToStringFormat(time, "HH:mm");
            if (days == 1)
                return "昨天";
            return dateLongToStringFormat(time, "MM-dd");
        }
        return dateLongToStringFormat(time, "yyyy-MM-dd");
    }

    /**
     * 距现在多久：刚刚、x分钟前、x小时前、x天前
     */
    public static String getTime(long time) {
        // A future time gives a negative count and '刚刚'. Division truncates, so 5400 s falls in
        // the hour branch as '1小时前'.
        long seconds = (System.currentTimeMillis() - time) / 1000;
        if (seconds < 60)
            return "刚刚";
        if (seconds < 3600)
            return seconds / 60 + "分钟前";
        if (seconds < 24 * 3600)
            return seconds / 3600 + "小时前";
        return seconds / (24 * 3600) + "天前";
    }

    /**
     * 通话计时 HH:mm:ss
     */
    public static String showTime(int seconds) {
        // 3725 gives 01:02:05. Hours are not wrapped, so 360000 gives 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 录音/倒计时 mm:ss
     */
    public static String showTimeRecord(long seconds) {
        // 125 gives 02:05. Minutes keep growing past 59, so 3600 gives 60:00.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
