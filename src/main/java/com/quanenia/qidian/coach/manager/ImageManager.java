/*
 * Loads remote images into ImageViews through one shared ImageLoader, picking a placeholder by the
 * kind of image. The four option sets are built once in the constructor, and each show method
 * appends the relative uri to the same fixed server prefix before display.
 */
package com.quanenia.qidian.coach.manager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quanenia.qidian.coach.R;
import com.quanenia.qidian.coach.imageloader.ImageLoader;

public class ImageManager {
    private static volatile ImageManager mManager;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mUserHeadOptions;
    private DisplayImageOptions mImageOptions1;
    private DisplayImageOptions mImageOptions2;
    private DisplayImageOptions mAdImageOptions;

    private ImageManager(Context context) {
        mImageLoader = ImageLoader.getInstance(context);
        mUserHeadOptions = mImageLoader.createDefaultOptions(R.mipmap.ic_default_head);
        mImageOptions1 = mImageLoader.createDefaultOptions(R.mipmap.ic_default1);
        mImageOptions2 = mImageLoader.createDefaultOptions(R.mipmap.ic_default2);
        mAdImageOptions = mImageLoader.createDefaultOptions(R.mipmap.bg_default_image);
    }

    /**
     * Only the first caller's context is used to build the loader; once the instance exists, later
     * context arguments are ignored.
     */
    public static synchronized ImageManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new ImageManager(context);
        }
        return mManager;
    }

    /**
     * The uri is appended exactly as given, so it must be relative to the prefix; a null uri
     * becomes the text null inside the address through string concatenation.
     */
    public void showHead(ImageView imageView, String uri) {
        mImageLoader.displayImage("http://203.0.113.10:8082/app/" + uri, imageView, mUserHeadOptions);
    }

    public void showImage1(ImageView imageView, String uri) {
        mImageLoader.displayImage("http://203.0.113.10:8082/app/" + uri, imageView, mImageOptions1);
    }

    public void showImage2(ImageView imageView, String uri) {
        mImageLoader.displayImage("http://203.0.113.10:8082/app/" + uri, imageView, mImageOptions2);
    }

    public void showAd(ImageView imageView, String uri) {
        mImageLoader.displayImage("http://203.0.113.10:8082/app/" + uri, imageView, mAdImageOptions);
    }
}
