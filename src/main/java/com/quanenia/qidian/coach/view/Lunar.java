/*
 * Holds one solar date and, after init, its Chinese lunar data: month, day, leap flag, and whether
 * the day is lunar New Year's Eve. All of this is worked out with ICU's ChineseCalendar.
 * getFestivalName then picks the label for the day, searching the festival tables as key-name
 * pairs.
 */
package com.quanenia.qidian.coach.view;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * One day of the calendar: its solar date and the Chinese lunar date worked out from it.
 */
public class Lunar {
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六",
            "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七",
            "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八",
            "廿九", "三十"};
    /** "month-day" of a solar festival followed by its name. */
    private static final String[] SOLAR_FESTIVALS = {"1-1", "元旦", "2-14", "情人节", "3-8", "妇女节",
            "3-12", "植树节", "5-1", "劳动节", "5-4", "青年节", "6-1", "儿童节", "7-1", "建党节",
            "8-1", "建军节", "9-10", "教师节", "10-1", "国庆节", "12-25", "圣诞节"};
    private static final String[] LUNAR_FESTIVALS = {"1-1", "春节", "1-15", "元宵节", "5-5", "端午节",
            "7-7", "七夕", "7-15", "中元节", "8-15", "中秋节", "9-9", "重阳节", "12-8", "腊八节"};

    public int mSolarYear;
    public int mSolarMonth;
    public int mSolarDay;
    private int mLunarMonth;
    private int mLunarDay;
    private boolean mLeapMonth;
    /** The last day of the lunar year, i.e. the next day is 正月初一. */
    private boolean mNewYearEve;

    /**
     * month is 1..12.
     */
    public void init(int year, int month, int day) {
        mSolarYear = year;
        mSolarMonth = month;
        mSolarDay = day;
        // Noon keeps the instant well inside the day whatever the time zone's shifts.
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTime(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
        // ChineseCalendar months start at 0, so 1 is added to match the festival keys and the
        // MONTH_NAMES index.
        mLunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        mLunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        mLeapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        // Moves one day forward. If that lands on the first day of a non-leap first month, today
        // is the last day of the year, whether the last month has 29 or 30 days.
        lunar.add(ChineseCalendar.DATE, 1);
        mNewYearEve = lunar.get(ChineseCalendar.MONTH) == 0 && lunar.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
    }

    /**
     * The day's solar or lunar festival, else its lunar day, or the lunar month's name on 初一.
     */
    public String getFestivalName() {
        // Solar festivals are checked first, so a solar festival outranks any lunar one on the
        // same day.
        String festival = find(SOLAR_FESTIVALS, mSolarMonth + "-" + mSolarDay);
        if (festival != null) {
            return festival;
        }
        // Days in a leap month never get lunar festivals or 除夕. For example, day 5 of a leap fifth
        // month shows 初五.
        if (!mLeapMonth) {
            if (mNewYearEve) {
                return "除夕";
            }
            festival = find(LUNAR_FESTIVALS, mLunarMonth + "-" + mLunarDay);
            if (festival != null) {
                return festival;
            }
        }
        if (mLunarDay == 1) {
            // On day 1 the month name shows instead, prefixed with 闰 in a leap month, as in 闰四月.
            return (mLeapMonth ? "闰" : "") + MONTH_NAMES[mLunarMonth - 1];
        }
        // Indexes the day minus one, so init must run first; lunar days 1 to 30 map onto the 30
        // names.
        return DAY_NAMES[mLunarDay - 1];
    }

    private static String find(String[] festivals, String key) {
        // Steps by two because even entries are keys and each following entry is the name.
        for (int i = 0; i < festivals.length; i += 2) {
            if (festivals[i].equals(key)) {
                return festivals[i + 1];
            }
        }
        return null;
    }
}
