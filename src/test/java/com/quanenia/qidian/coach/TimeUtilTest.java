/*
 * Checks TimeUtil's description of a past timestamp relative to now, from just now through minutes
 * and hours to yesterday and a full date. noonZone sets a default time zone in which local time is
 * between 12:00 and 13:00, so the day boundaries are fixed, and restoreZone puts the old zone back
 * after each test.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;

import com.quanenia.qidian.coach.util.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The relative descriptions of message times. */
public class TimeUtilTest {
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private TimeZone saved;

    /** A zone in which it is now between noon and 13:00, so the day boundaries are known. */
    @Before
    public void noonZone() {
        saved = TimeZone.getDefault();
        // For example, at 03:xx UTC the offset is 12 - 3 = +9, giving GMT+09:00 and local 12:xx.
        // Offsets run from -11 to +12, and all of them are valid zones.
        long utcHour = System.currentTimeMillis() / HOUR % 24;
        int offset = (int) (12 - utcHour);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static String ago(long millis) {
        return TimeUtil.getDescriptionTimeFromTimestamp(System.currentTimeMillis() - millis);
    }

    @Test
    public void describesHowLongAgo() {
        assertEquals("刚刚", ago(30_000));
        // A time in the future is also described as just now.
        assertEquals("刚刚", ago(-HOUR));
        assertEquals("1分钟前", ago(MINUTE + 1000));
        assertEquals("59分钟前", ago(HOUR - 1000));
        assertEquals("1小时前", ago(HOUR + 1000));
        assertEquals("11小时前", ago(11 * HOUR + MINUTE));
    }

    @Test
    public void olderTimesAreYesterdayOrTheDate() {
        // From noon: 13 h ago is yesterday evening, 36 h ago its first hour, 37 h ago the day before.
        assertEquals("昨天", ago(13 * HOUR));
        assertEquals("昨天", ago(36 * HOUR));
        long old = System.currentTimeMillis() - 37 * HOUR;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)),
                TimeUtil.getDescriptionTimeFromTimestamp(old));
    }
}
