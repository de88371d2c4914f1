/*
 * Tests how PhotoUtil turns album and camera replies into results, with no UI involved. Before
 * each test, storage is mounted, the storage permissions are granted and a three-byte p.jpg is
 * written into the activity's external files folder. The album and camera helpers call
 * PhotoUtil.onAlbumResult and onCameraResult with fixed request codes. assertSuccess checks for a
 * SUCCESS result and for the file's path under "_path" in the result's data. The Gallery provider
 * answers queries so that content uris resolve to file paths.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.util.PhotoUtil.Result.CANCEL;
import static com.quanenia.qidian.coach.util.PhotoUtil.Result.NO_DATA;
import static com.quanenia.qidian.coach.util.PhotoUtil.Result.NO_PERMISSION;
import static com.quanenia.qidian.coach.util.PhotoUtil.Result.SD_UNAVAILABLE;
import static com.quanenia.qidian.coach.util.PhotoUtil.Result.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.quanenia.qidian.coach.util.PhotoUtil;
import com.quanenia.qidian.coach.util.PhotoUtil.ActivityResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** PhotoUtil's results for album and camera replies. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {
    /**
     * The two storage permissions, granted together before each test and denied together in
     * storageRefusals.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;
    private File picture;

    /** A media store: a content uri's DATA column is the uri's path; the scanner hands file uris back. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        /**
         * Ignores the method name and hands the argument back as a file uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Set before every test because storageRefusals unmounts storage and denies the
        // permissions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picture = new File(activity.getExternalFilesDir(null), "p.jpg");
        // The file has content; the camera test shows that an empty file counts as no data.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void albumResults() {
        // A cancel wins even when the reply carries a valid uri.
        assertEquals(CANCEL, album(Activity.RESULT_CANCELED, Uri.fromFile(picture)).getResult());
        // A null intent gives NO_DATA.
        assertEquals(NO_DATA, album(Activity.RESULT_OK, null).getResult());
        // An intent without data gives NO_DATA too.
        assertEquals(NO_DATA, PhotoUtil.onAlbumResult(activity, 1001, Activity.RESULT_OK, new Intent()).getResult());
        // A file uri whose file does not exist also gives NO_DATA, so the file itself is checked
        // and not just the uri.
        assertEquals(NO_DATA, album(Activity.RESULT_OK, Uri.fromFile(new File(picture + "x"))).getResult());
        assertSuccess(album(Activity.RESULT_OK, Uri.fromFile(picture)), picture);

        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        assertSuccess(album(Activity.RESULT_OK, Uri.parse("content://gallery" + picture)), picture);
        // The content uri resolves, but the resolved file is missing, so the result is NO_DATA.
        assertEquals(NO_DATA, album(Activity.RESULT_OK, Uri.parse("content://gallery" + picture + "x")).getResult());
    }

    @Test
    public void cameraResults() throws Exception {
        // The camera reply carries no intent, so the outcome rests only on the file at the given
        // path: first missing, then empty, then one byte long.
        File photo = new File(picture.getParent(), "camera");
        assertEquals(CANCEL, camera(Activity.RESULT_CANCELED, photo).getResult());
        assertEquals(NO_DATA, camera(Activity.RESULT_OK, photo).getResult());
        photo.createNewFile();
        assertEquals(NO_DATA, camera(Activity.RESULT_OK, photo).getResult());
        Files.write(photo.toPath(), new byte[]{1});
        assertSuccess(camera(Activity.RESULT_OK, photo), photo);
    }

    @Test
    public void storageRefusals() {
        // Permissions are checked for both sources while storage is still mounted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        assertEquals(NO_PERMISSION, album(Activity.RESULT_OK, Uri.fromFile(picture)).getResult());
        assertEquals(NO_PERMISSION, camera(Activity.RESULT_OK, picture).getResult());
        // After unmounting, SD_UNAVAILABLE is reported although the permissions are still denied,
        // so an unmounted card is reported ahead of a missing permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(SD_UNAVAILABLE, album(Activity.RESULT_OK, Uri.fromFile(picture)).getResult());
        assertEquals(SD_UNAVAILABLE, camera(Activity.RESULT_OK, picture).getResult());
    }

    private ActivityResult album(int resultCode, Uri uri) {
        // A null uri gives a null intent, not an intent without data.
        return PhotoUtil.onAlbumResult(activity, 1001, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    private ActivityResult camera(int resultCode, File file) {
        // Passes a null intent; apart from the result code, the path is the only input.
        return PhotoUtil.onCameraResult(activity, 1002, resultCode, null, file.getPath());
    }

    private static void assertSuccess(ActivityResult result, File file) {
        assertEquals(SUCCESS, result.getResult());
        assertEquals(file.getPath(), result.getData().getString("_path"));
    }
}
