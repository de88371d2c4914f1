/*
 * Adds up the byte length of a file or, recursively, of every file under a folder. It then
 * converts the total to B, KB, MB or GB and rounds it to two decimals.
 */
package com.quanenia.qidian.coach.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes of files and folders.
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file or of a whole folder tree in the given unit (1 = B, 2 = KB, 3 = MB, 4 = GB),
     * rounded to two places; 0 when the path does not exist.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        if (path == null) {
            return 0;
        }
        long size = getSize(new File(path));
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = size / 1024d;
                break;
            case SIZETYPE_MB:
                value = size / 1048576d;
                break;
            case SIZETYPE_GB:
                value = size / 1073741824d;
                break;
            // Any other sizeType, including SIZETYPE_B, gives plain bytes.
            default:
                value = size;
                break;
        }
        // Rounds half up at two places. For example, 1000 bytes as KB is 0.9765625, which becomes
        // 0.98.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.exists() ? file.length() : 0;
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder cannot be read, and such a folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
