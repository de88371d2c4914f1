/*
 * Checks an album or camera activity result in a fixed order: cancel, missing data, storage
 * mounted, permission, and finally the picture file itself. Each outcome becomes an ActivityResult
 * holding a Result code and a Bundle. That Bundle is never null and carries the path under "_path"
 * only on SUCCESS. Album results are resolved from a file or content uri, while camera results
 * only check the file at the path the caller passes in.
 */
package com.quanenia.qidian.coach.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Turns album and camera activity results into a local picture path.
 */
public class PhotoUtil {

    public enum Result {
        NO_DATA, CANCEL, NO_PERMISSION, SD_UNAVAILABLE, SUCCESS, ERROR
    }

    public static class ActivityResult {
        private final Result mResult;
        private final Bundle mData;

        ActivityResult(Result result, Bundle data) {
            mResult = result;
            mData = data;
        }

        public Result getResult() {
            return mResult;
        }

        /** A Bundle with the picture path under "_path" (empty unless SUCCESS). */
        public Bundle getData() {
            return mData;
        }
    }

    /**
     * Resolves the picture picked in the album (a file:// or content:// uri) to a path.
     */
    public static ActivityResult onAlbumResult(Activity activity, int requestCode, int resultCode,
                                               Intent data) {
        // Cancel is checked before everything else, so a cancelled pick never reports a permission
        // or storage problem.
        if (resultCode == Activity.RESULT_CANCELED) {
            return result(Result.CANCEL, null);
        }
        if (data == null || data.getData() == null) {
            return result(Result.NO_DATA, null);
        }
        // The album side checks the read permission, while the camera side checks the write
        // permission.
        Result state = checkStorage(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (state != null) {
            return result(state, null);
        }
        try {
            Uri uri = data.getData();
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                // For content uris, the path comes from the media DATA column of the first row. A
                // missing column throws, and that ends as ERROR.
                Cursor cursor = activity.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(
                                    MediaStore.Images.Media.DATA));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            // This check covers unknown schemes, an empty cursor, and a path whose file no longer
            // exists.
            if (path == null || !new File(path).exists()) {
                return result(Result.NO_DATA, null);
            }
            return result(Result.SUCCESS, path);
        } catch (Exception e) {
            e.printStackTrace();
            return result(Result.ERROR, null);
        }
    }

    /**
     * Checks that the camera wrote the picture to path.
     */
    public static ActivityResult onCameraResult(Activity activity, int requestCode, int resultCode,
                                                Intent data, String path) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return result(Result.CANCEL, null);
        }
        // The intent's data is not looked at; only the file at the caller's path counts.
        Result state = checkStorage(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (state != null) {
            return result(state, null);
        }
        try {
            File file = path == null ? null : new File(path);
            // A null path, a folder, or a zero-length file all count as NO_DATA.
            if (file == null || !file.isFile() || file.length() == 0) {
                return result(Result.NO_DATA, null);
            }
            return result(Result.SUCCESS, path);
        } catch (Exception e) {
            e.printStackTrace();
            return result(Result.ERROR, null);
        }
    }

    /** SD_UNAVAILABLE or NO_PERMISSION when the storage cannot be used, else null. */
    private static Result checkStorage(Activity activity, String permission) {
        // Storage state is checked before the permission, so an unmounted card reports
        // SD_UNAVAILABLE even when the permission is also missing.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Result.SD_UNAVAILABLE;
        }
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return Result.NO_PERMISSION;
        }
        return null;
    }

    private static ActivityResult result(Result result, String path) {
        Bundle data = new Bundle();
        // Only a non-null path is stored, so callers test for "_path" rather than for a null
        // Bundle.
        if (path != null) {
            data.putString("_path", path);
        }
        return new ActivityResult(result, data);
    }
}
