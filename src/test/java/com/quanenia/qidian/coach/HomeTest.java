/*
 * Drives the logged-in main screen's banner and its six entry buttons against the stub server. The
 * page and picture helpers dig the ViewPager out of the banner view and answer null until a page
 * exists and holds a bitmap, so the tests poll them with AppDriver.waitUntil while pictures load.
 * One test holds the server's reply on a local socket to see that an answer arriving after the
 * screen is destroyed starts nothing; another restarts the server on a seed without photos.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanenia.qidian.coach.activity.CalenderActivity;
import com.quanenia.qidian.coach.activity.MainActivity;
import com.quanenia.qidian.coach.activity.StudentDealActivity;
import com.quanenia.qidian.coach.activity.StudentManageActivity;
import com.quanenia.qidian.coach.activity.TestManageActivity;
import com.quanenia.qidian.coach.activity.TodayClassActivity;
import com.quanenia.qidian.coach.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;


/** The home banner and its six entries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    private static ImageView page(Activity main, int i) {
        // The pager is the banner's first child; an index beyond its current children gives null
        // instead of throwing.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        return pager.getChildCount() > i ? (ImageView) pager.getChildAt(i) : null;
    }

    private static Bitmap picture(Activity main, int i) {
        ImageView page = page(main, i);
        Drawable d = page == null ? null : page.getDrawable();
        // No drawable yet, or any drawable that is not a BitmapDrawable, counts as not loaded.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void bannerShowsServerPicturesAndEntriesOpenTheirScreens() {
        final Activity main = AppDriver.loginToMain();
        // The seed's two banner pictures: 320x160, one colour each (the stub's first two), in order.
        assertTrue(AppDriver.waitUntil(() -> picture(main, 0) != null && picture(main, 1) != null));
        // Any page's parent is the pager, whose adapter gives the page count.
        ViewPager pager = (ViewPager) page(main, 0).getParent();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(320, picture(main, 0).getWidth());
        assertEquals(160, picture(main, 0).getHeight());
        // Each picture is a single colour, so one pixel near the corner tells which picture it is
        // and that the seed's order is kept.
        assertEquals(0xFF3F7FBF, picture(main, 0).getPixel(5, 5));
        assertEquals(0xFFBF7F3F, picture(main, 1).getPixel(5, 5));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], so
        // class_manage is expected to open CalenderActivity.
        int[] entries = {R.id.student_manage, R.id.student_deal, R.id.test_manage, R.id.today_class,
                R.id.class_manage, R.id.video};
        Class<?>[] screens = {StudentManageActivity.class, StudentDealActivity.class, TestManageActivity.class,
                TodayClassActivity.class, CalenderActivity.class, VideoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each turn sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bannerReplyAfterTheScreenClosedIsDropped() throws Exception {
        Activity main = AppDriver.loginToMain();
        // In place of the server: each request is held until the screen is gone, then asked to log in again.
        CountDownLatch closed = new CountDownLatch(1);
        // Port 0 lets the system choose a free port.
        ServerSocket held = new ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) {
                    try (Socket request = held.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
                        // The request's header lines are read up to the blank line that ends them
                        // before the reply is held.
                        while (!in.readLine().isEmpty()) {
                        }
                        // The reply waits until the test has destroyed the screen.
                        closed.await();
                        request.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes());
                    }
                }
            } catch (Exception e) {
                // the socket is closed: the test is over
            }
        }).start();
        // From here the app's HTTP requests go through this socket's port as their proxy.
        System.setProperty("http.proxyPort", "" + held.getLocalPort());
        try {
            // A second MainActivity on the same intent sends its banner request into the held
            // socket.
            ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
            again.pause().stop().destroy();
            // The 401 is released only after destroy.
            closed.countDown();
            AppDriver.settle();
            // A 401 would otherwise lead to logging in again; no started activity shows the late
            // reply was dropped.
            assertNull(shadowOf(again.get()).getNextStartedActivity());
        } finally {
            // Restoring the port sends later tests back to the stub; closing the socket makes
            // accept throw, which ends the thread's loop.
            System.setProperty("http.proxyPort", "" + AppDriver.PORT);
            held.close();
        }
    }

    @Test
    public void emptyPhotoListShowsDefaultImage() throws Exception {
        // The same seed without banner pictures, given to a server started in place of the base's.
        JsonObject seed = JsonParser.parseString(seed()).getAsJsonObject();
        // Only photos becomes an empty array; the rest of the seed stays as it is.
        seed.add("photos", new JsonArray());
        restartServer(seed.toString());
        final Activity main = AppDriver.loginToMain();
        assertTrue(AppDriver.waitUntil(() -> picture(main, 0) != null));
        ViewPager pager = (ViewPager) page(main, 0).getParent();
        // With no pictures the adapter still offers one page.
        assertEquals(1, pager.getAdapter().getCount());
        Bitmap expected = BitmapFactory.decodeResource(main.getResources(), R.mipmap.bg_default_image);
        // sameAs compares size and pixels with the decoded bg_default_image.
        assertTrue(picture(main, 0).sameAs(expected));
    }
}
