/*
 * Every read and write goes to one private preferences file. Missing keys read as "" or 0, and
 * each write or removal is committed synchronously before the call returns.
 */
package com.quanenia.qidian.coach.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's single preferences file.
 */
public class SharedPreferenceUtil {
    private static final String NAME = "coach_preferences";

    /**
     * The same name is used every time, so all the helpers see the same stored values.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** "" when the key is absent. */
    public static String getSharedStringData(Context context, String key) {
        return get(context).getString(key, "");
    }

    /**
     * commit blocks until the value is written; its success flag is dropped.
     */
    public static void setSharedStringData(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    /** 0 when the key is absent. */
    public static int getSharedIntData(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        get(context).edit().remove(key).commit();
    }
}
