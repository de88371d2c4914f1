/*
 * Turns a past millisecond timestamp into a short Chinese label relative to now, using the
 * device's time zone for day boundaries.
 */
package com.quanenia.qidian.coach.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Describes a past time (milliseconds): 刚刚 under a minute ago (or in the future), N分钟前
     * under an hour, N小时前 earlier today, 昨天 on the previous calendar day, else yyyy-MM-dd.
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        // A future timestamp gives a negative diff, so it also reads 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        }
        // Checked before the day test, so 23:50 yesterday seen at 00:30 reads 40分钟前, not 昨天.
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        long today = startOfDay(now);
        if (timestamp >= today) {
            // Counts whole hours, rounded down; 2.5 hours ago reads 2小时前.
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today);
        // Calendar arithmetic, rather than subtracting 24 hours, keeps days of other lengths
        // correct.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (timestamp >= yesterday.getTimeInMillis()) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timestamp));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
