/*
 * Decodes a picture in two passes. A bounds-only pass reads its size, then the real decode uses a
 * power-of-two sample size that brings the longer side to at most 1280 px.
 */
package com.quanenia.qidian.coach.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture scaled down so that its longer side fits a fixed bound.
 */
public class ImageCompress {
    private static final int MAX_SIDE = 1280;

    public static class CompressOptions {
        /** Path of the picture to decode. */
        public String path;
    }

    /**
     * Decodes the picture at options.path with a power-of-two sample size that brings its longer
     * side under 1280 px. Returns null when it cannot be decoded.
     */
    public static Bitmap compress(CompressOptions options) {
        if (options == null || options.path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        // An unreadable file leaves no positive size, so null is returned without a second decode.
        if (longer <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles until the side fits. For example, 4000 px needs a sample size of 4, which gives
        // about 1000 px.
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(options.path, opts);
    }
}
