/*
 * Holds the paths under external storage where the app keeps its files. Both are fixed once when
 * the class loads, and both end with a slash so file names can be appended directly.
 */
package com.quanenia.qidian.coach.constants;

import android.os.Environment;

public class Constants {
    /** The app's folder on external storage. */
    public static final String EXTERNAL_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/coach/";
    /** Where taken and compressed photos are kept. */
    public static final String EXTERNAL_PHOTO_PATH = EXTERNAL_PATH + "photo/";
}
