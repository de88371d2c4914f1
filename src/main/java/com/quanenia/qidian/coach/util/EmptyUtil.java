/*
 * Null-safe emptiness checks for strings and lists, treating null the same as empty.
 */
package com.quanenia.qidian.coach.util;

import java.util.List;

public class EmptyUtil {

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True for null or an empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
