/*
 * Checks ImageManager and NotifyManager under Robolectric with native graphics, so that bitmaps
 * are really decoded and can be compared pixel by pixel. The image test asks ImageManager to fill
 * five views. Four of them get an empty or missing server path and one gets the seeded face. Once
 * the face has loaded, each of the other four must show the default mipmap that belongs to the
 * call that filled it. The notification test posts two messages, reads them back from the shadow
 * notification manager, fires the first one's content intent and then cancels that notification.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quanenia.qidian.coach.activity.MessageActivity;
import com.quanenia.qidian.coach.manager.ImageManager;
import com.quanenia.qidian.coach.manager.NotifyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the bitmap behind the view's drawable, or null while the view shows nothing or shows
     * a drawable that is not a BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Compares pixels, not object identity: the resource is decoded again here, so a match means
     * the same picture, and a view that shows nothing never matches.
     */
    private boolean showsPicture(ImageView view, int resId) {
        Bitmap bitmap = shown(view);
        return bitmap != null && bitmap.sameAs(BitmapFactory.decodeResource(app.getResources(), resId));
    }

    @Test
    public void imageManagerShowsTheServerPictureElseThatCallsDefault() {
        ImageManager images = ImageManager.getInstance(app);
        ImageView head = new ImageView(app);
        ImageView image1 = new ImageView(app);
        ImageView image2 = new ImageView(app);
        ImageView ad = new ImageView(app);
        ImageView face = new ImageView(app);
        images.showHead(head, "");
        images.showImage1(image1, "face/none.png");
        images.showImage2(image2, "");
        images.showAd(ad, "face/none.png");
        images.showHead(face, "face/coach.png");

        // The seeded face is a 64 px grey square.
        assertTrue(AppDriver.waitUntil(() -> shown(face) != null && shown(face).getPixel(1, 1) == 0xFF9A9A9A));
        AppDriver.settle();
        assertTrue(showsPicture(head, R.mipmap.ic_default_head));
        assertTrue(showsPicture(image1, R.mipmap.ic_default1));
        assertTrue(showsPicture(image2, R.mipmap.ic_default2));
        assertTrue(showsPicture(ad, R.mipmap.bg_default_image));
    }

    @Test
    public void notifyManagerPostsOpensAndCancels() throws Exception {
        // Notification 7 has both a title and a text, so the ticker and the EXTRA_TEXT can each be
        // checked.
        NotifyManager.showMessage(app, 7, "新消息", "今天下午练车");
        // An empty title: as checked below for id 8, the ticker then falls back to the app name.
        NotifyManager.showMessage(app, 8, "", "明天考试");
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification message = posted.getNotification(7);
        assertEquals("新消息", message.tickerText.toString());
        assertEquals("今天下午练车", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), posted.getNotification(8).tickerText.toString());

        // Sending the content intent must start MessageActivity, read back as the next started
        // activity.
        message.contentIntent.send();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Cancelling id 7 removes only that notification, so id 8 is left and the count drops from
        // two to one.
        NotifyManager.cancel(app, 7);
        assertNull(posted.getNotification(7));
        assertEquals(1, posted.size());
    }
}
