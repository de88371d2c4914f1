/*
 * Saves a bitmap to a file path in a chosen format and quality, making the parent folders first
 * and always closing the stream.
 */
package com.quanenia.qidian.coach.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

    /**
     * Writes the bitmap to path in the given format and quality, creating the parent folders.
     * Returns true when written.
     */
    public static boolean saveBitmapToLocation(Context context, Bitmap bitmap, String path,
                                               Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            // The result of mkdirs is not checked here; if it fails, the stream constructor throws
            // and the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result, so a bitmap that cannot be encoded gives false even
            // though the file was opened.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
