/*
 * Exercises the 我的 tab through AppDriver. It covers the shown name and face, replacing the face
 * from the album or the camera, the nickname and password screens, the push switch, the cache size
 * and its clearing, and logout. Before each test, the Gallery provider from PhotoUtilTest is
 * registered as the media store, storage is mounted with both permissions granted, and the app's
 * external folder is deleted, so files from earlier tests don't change sizes or photo counts. Most
 * tests start from meTab, which logs in and waits for the tab to show. choose drives the head
 * row's photo dialog. assertFaceUploaded waits until the new face path from the server has reached
 * memory, preferences, the photo folder and the ImageView.
 */
package com.quanenia.qidian.coach;

import static com.quanenia.qidian.coach.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.quanenia.qidian.coach.activity.ChangeNameActivity;
import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.constants.Constants;
import com.quanenia.qidian.coach.dialog.PhotoDialog;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;
import com.quanenia.qidian.coach.request.RequestCallBack;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.imageio.ImageIO;

/** The 我的 tab and the screens it opens, against the stub server. */
public class ProfileTest extends AppTest {
    /**
     * The app's external folder from Constants.EXTERNAL_PATH; it is deleted before each test and
     * then checked by the cache test.
     */
    private File ext;

    @Before
    public void storage() throws Exception {
        ext = new File(Constants.EXTERNAL_PATH);
        // Registered under MediaStore.AUTHORITY, so media store queries made by the app reach
        // Gallery and map a content uri back to its path.
        Robolectric.buildContentProvider(PhotoUtilTest.Gallery.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ext.exists()) {
            // Sorting paths in reverse order deletes files before the folders that hold them,
            // because a folder must be empty to be deleted; the root goes last.
            Files.walk(ext.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    @Test
    public void showsStoredNameAndFace() {
        Activity main = meTab();
        assertEquals("张教练", text(main, R.id.setting_tv_name));
        // The face must have loaded through Glide; the name shown above comes from the login.
        face(main);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // as the start runs: the picture is decoded for real
    public void albumPictureBecomesTheFace() throws Exception {
        Activity main = meTab();
        IntentForResult pick = choose(main, R.id.dialog_photo_album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Only the low 16 bits are compared, so any bits set above them cannot affect the check.
        // 1001 is also the album request code that PhotoUtilTest passes.
        assertEquals(1001, pick.requestCode & 0xffff);
        // A cancel and an OK without data each end in their own toast, and neither starts an
        // upload.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(choose(main, R.id.dialog_photo_album).intent, Activity.RESULT_OK, null);
        assertEquals("未找到此图片资源", ShadowToast.getTextOfLatestToast());

        // An 80 by 60 PNG written with ImageIO, so that it decodes as a real picture.
        File picked = picture(new File(ext, "picked.png"));
        // The face is read before the reply so the final check can tell that the head image
        // changed.
        Drawable seeded = face(main);
        shadowOf(main).receiveResult(choose(main, R.id.dialog_photo_album).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertFaceUploaded(main, seeded);
    }

    @Test
    public void cameraPhotoBecomesTheFace() throws Exception {
        Activity main = meTab();
        IntentForResult take = choose(main, R.id.dialog_photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The camera intent names its output file. It must sit in the photo folder and already
        // exist before the camera replies; the test then writes a picture into it and replies
        // without data.
        File photo = new File(((Uri) take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Constants.EXTERNAL_PHOTO_PATH), photo.getParentFile());
        assertTrue(photo.isFile());

        picture(photo);
        Drawable seeded = face(main);
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, null);
        assertFaceUploaded(main, seeded);
    }

    @Test
    public void nicknameIsCheckedStoredAndShown() throws Exception {
        Activity main = meTab();
        main.findViewById(R.id.setting_layout_name).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        Activity screen = AppDriver.launch(ChangeNameActivity.class, open.intent);
        EditText name = screen.findViewById(R.id.change_name_et_content);
        // Five and sixteen characters both break the 6 to 15 rule; the accepted name has six.
        for (String bad : new String[]{"一二三四五", "一二三四五六七八九十一二三四五六"}) {
            name.setText(bad);
            screen.findViewById(R.id.change_name_tv_ok).performClick();
            assertEquals("请输入6-15位字符", ShadowToast.getTextOfLatestToast());
        }
        name.setText("王教练新名字");
        screen.findViewById(R.id.change_name_tv_ok).performClick();
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new name is written into the saved user JSON before the result is delivered to the
        // main screen.
        assertEquals("王教练新名字", new JSONObject(sp("sp_user_info")).getString("username"));
        // Delivering RESULT_OK to the main screen makes it show the new name.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("王教练新名字", text(main, R.id.setting_tv_name));

        // After a fresh login the stored JSON still holds the new name, so it came back from the
        // server and not only from the local save.
        assertTrue(loginAgain(AppDriver.PASSWORD).isFinishing());
        assertEquals("王教练新名字", new JSONObject(sp("sp_user_info")).getString("username"));
    }

    @Test
    public void pushRowTogglesThePushService() {
        Activity main = meTab();
        View row = main.findViewById(R.id.setting_layout_push);
        // Three clicks from the starting state give on, off, on. Each time, both the push service
        // and the row's selected state must follow.
        for (boolean on : new boolean[]{true, false, true}) {
            row.performClick();
            assertEquals(on, PushManager.isPushEnabled(main));
            assertEquals(on, row.isSelected());
        }
    }

    @Test
    public void cacheRowShowsAndClearsTheAppFolder() throws Exception {
        // One MiB in the external folder plus half a MiB in the photo folder shows as 1.5M.
        // Clearing leaves the external folder empty and shows 0.0M.
        bytes(new File(ext, "a.bin"), 1 << 20);
        bytes(new File(Constants.EXTERNAL_PHOTO_PATH, "b.bin"), 1 << 19);
        Activity main = meTab();
        assertEquals("1.5M", text(main, R.id.setting_tv_clear));
        main.findViewById(R.id.setting_layout_clear).performClick();
        assertEquals("0.0M", text(main, R.id.setting_tv_clear));
        assertEquals(0, ext.list().length);
    }

    @Test
    public void passwordChangeChecksAndLogsInAgain() {
        Activity main = meTab();
        main.findViewById(R.id.setting_layout_change).performClick();
        Activity screen = AppDriver.followNext(main);
        // Each row holds the old password, the new one, the repeat and the expected toast. The
        // cases are a five-digit old password, a five-letter new one, a mismatched repeat, and a
        // well-formed request with a wrong old password that only the server can refuse.
        String[][] refused = {{"12345", "abcdefg", "abcdefg", "请输入6-15位旧密码"},
                {"123456", "abcde", "abcde", "请输入6-15位新密码"},
                {"123456", "abcdefg", "abcdefh", "两次新密码不一致"},
                {"654321", "abcdefg", "abcdefg", "原密码错误"}};
        for (String[] c : refused) {
            changePassword(screen, c[0], c[1], c[2]);
            // String.valueOf turns a missing toast into the text "null", so the comparison never
            // throws; the expected text also serves as the failure message.
            assertTrue(c[3], waitUntil(() -> c[3].equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        }
        changePassword(screen, "123456", "abcdefg", "abcdefg");
        assertTrue(waitUntil(screen::isFinishing));
        // A successful change clears the token and leads to the login screen, where the old
        // password fails and the new one completes the login.
        assertEquals("", sp("sp_token"));

        Activity login = AppDriver.followNext(screen);
        assertTrue(login instanceof LoginActivity);
        AppDriver.typeLogin(login, AppDriver.PHONE, AppDriver.PASSWORD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        AppDriver.typeLogin(login, AppDriver.PHONE, "abcdefg");
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutEndsTheSession() {
        Activity main = meTab();
        // The token is kept so it can be replayed after logout.
        String token = sp("sp_token");
        main.findViewById(R.id.setting_btn_logout).performClick();
        assertEquals("", sp("sp_token"));
        assertEquals("", sp("sp_user_info"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waitUntil(main::isFinishing));

        // Restoring the old token and calling logout again shows that the server no longer accepts
        // it: the callback asks for a new login instead of giving a result or an error.
        SharedPreferenceUtil.setSharedStringData(main, "sp_token", token);
        // A one-element array, so the anonymous callback can set a flag that the lambda below
        // reads.
        final boolean[] reLogin = {false};
        RequestManager.getInstance(main).logout(new RequestCallBack<JSONObject>() {
            public void onResult(JSONObject o) { }
            public void onError() { }
            public void onReLogin() {
                reLogin[0] = true;
            }
        });
        assertTrue(waitUntil(() -> reLogin[0]));
    }

    private static Activity meTab() {
        Activity main = AppDriver.loginToMain();
        main.findViewById(R.id.home_lin_me).performClick();
        // isShown only turns true once the tab's view and all its parents are visible.
        assertTrue(waitUntil(() -> main.findViewById(R.id.setting_tv_name).isShown()));
        return main;
    }

    /** Taps the head row, then the dialog's choice; returns what was started for a result. */
    private static IntentForResult choose(Activity main, int choice) {
        main.findViewById(R.id.setting_layout_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The head row must open a PhotoDialog that is showing, or the choice below would click
        // the wrong view.
        assertTrue(dialog instanceof PhotoDialog && dialog.isShowing());
        dialog.findViewById(choice).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private void assertFaceUploaded(Activity main, Drawable seeded) throws Exception {
        // The server answers the upload with face/1.jpg, and the face in DataManager's user must
        // change to it.
        assertTrue(waitUntil(() -> "face/1.jpg".equals(DataManager.getInstance().mUser.getFace())));
        assertEquals("face/1.jpg", new JSONObject(sp("sp_user_info")).getString("face"));
        // Exactly one .jpg must be in the photo folder after either source, whether the picture
        // came from the album or the camera.
        assertEquals(1, new File(Constants.EXTERNAL_PHOTO_PATH).list((d, n) -> n.endsWith(".jpg")).length);
        // A Glide drawable other than the one taken before the reply means the head now shows the
        // new face.
        assertTrue(waitUntil(() -> current(main) != null && current(main) != seeded));
    }

    /** The picture Glide put into the head, once loaded. */
    private static Drawable face(Activity main) {
        assertTrue(waitUntil(() -> current(main) != null));
        return current(main);
    }

    private static Drawable current(Activity main) {
        Drawable d = ((ImageView) main.findViewById(R.id.setting_iv_head)).getDrawable();
        // Anything that is not a GlideDrawable counts as not loaded yet, so the wait in face keeps
        // going.
        return d instanceof GlideDrawable ? d : null;
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A new TYPE_INT_RGB image has all its pixels at zero, so the file is a plain black
        // picture.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void bytes(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    private static void changePassword(Activity screen, String old, String new1, String new2) {
        ((EditText) screen.findViewById(R.id.change_psw_et_old)).setText(old);
        ((EditText) screen.findViewById(R.id.change_psw_et_new1)).setText(new1);
        ((EditText) screen.findViewById(R.id.change_psw_et_new2)).setText(new2);
        screen.findViewById(R.id.change_psw_btn_ok).performClick();
    }

    private static Activity loginAgain(String password) {
        // Both the stored token and the in-memory data are cleared, so the login screen starts
        // from an empty session.
        SharedPreferenceUtil.remove(RuntimeEnvironment.getApplication(), "sp_token");
        DataManager.getInstance().clear();
        Activity login = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
        AppDriver.typeLogin(login, AppDriver.PHONE, password);
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String sp(String key) {
        // Returns the stored string for a key; logout and a password change are checked to leave
        // the empty string.
        return SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }
}
