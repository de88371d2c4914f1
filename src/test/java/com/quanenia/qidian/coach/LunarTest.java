/*
 * Checks Lunar.getFestivalName, the text a Lunar filled by init from a Gregorian year, month and
 * day gives for a calendar cell, where a festival wins over the lunar day.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;

import com.quanenia.qidian.coach.view.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar cells' second line: festivals first, else the lunar day or month. */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {

    /**
     * The month is 1-based, as the October national day case shows.
     */
    private static String name(int year, int month, int day) {
        Lunar lunar = new Lunar();
        lunar.init(year, month, day);
        return lunar.getFestivalName();
    }

    @Test
    public void festivalsThenLunarDayOrMonth() {
        assertEquals("春节", name(2026, 2, 17));
        // 腊月 of that year has 29 days: the eve is the day before 正月初一, not a fixed 三十.
        assertEquals("除夕", name(2026, 2, 16));
        assertEquals("中秋节", name(2026, 9, 25));
        // Gregorian festivals win over the lunar day as well.
        assertEquals("国庆节", name(2026, 10, 1));
        assertEquals("元旦", name(2027, 1, 1));
        // Ordinary days: 正月十七, 腊月廿八.
        assertEquals("十七", name(2026, 3, 5));
        assertEquals("廿八", name(2026, 2, 15));
        // 初一 shows its month's name, a leap month marked.
        assertEquals("二月", name(2026, 3, 19));
        assertEquals("闰六月", name(2025, 7, 25));
    }
}
