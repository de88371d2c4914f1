/*
 * Wraps the shared Universal Image Loader instance. The first getInstance initialises it with the
 * default configuration, displayImage passes straight through, and createDefaultOptions supplies
 * placeholder and caching options.
 */
package com.quanenia.qidian.coach.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * A thin wrapper around Universal Image Loader, set up once on first use.
 */
public class ImageLoader {
    private static volatile ImageLoader mInstance;
    private final com.nostra13.universalimageloader.core.ImageLoader mLoader;

    private ImageLoader(Context context) {
        mLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The library's loader is process-wide, so an existing setup is kept and init runs only
        // once.
        if (!mLoader.isInited()) {
            // The application context is used so that the configuration does not hold on to an
            // activity.
            mLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoader(context);
        }
        return mInstance;
    }

    /** Shows resId while loading, on failure and for an empty uri; caches in memory and on disk. */
    public DisplayImageOptions createDefaultOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageOnFail(resId)
                .showImageForEmptyUri(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        mLoader.displayImage(uri, imageView, options);
    }
}
