/*
 * Test helpers that start the stub server, launch activities under Robolectric, type into the
 * login screen, follow started intents, and read or draw what is on screen. Waiting works by
 * advancing the main looper in 50 ms steps while also sleeping in real time, so both posted tasks
 * and background threads make progress. A typical test calls startServer and then loginToMain,
 * which chains launch, typeLogin, followNext and settle.
 */
package com.quanenia.qidian.coach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Drives the app's real screens under Robolectric against the stub server, as a user would.
 */
public final class AppDriver {
    /**
     * Can be overridden with the stub.port system property; withoutServer restores the proxy port
     * to this value.
     */
    public static final int PORT = Integer.getInteger("stub.port", 18082);
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    public static StubServer startServer() {
        return StubServer.start(PORT);
    }

    /** Runs the main looper (and its clock) until the condition holds or about 8 s have passed. */
    public static boolean waitUntil(Callable<Boolean> condition) {
        // The deadline is wall time, not looper time, so a slow reply still gets about 8 real
        // seconds.
        long end = System.nanoTime() + 8_000_000_000L;
        try {
            do {
                // Advances the looper's clock and runs whatever falls due, including callbacks
                // posted from other threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return true;
                }
                // The real sleep gives background threads time to progress before the next round.
                Thread.sleep(15);
            } while (System.nanoTime() < end);
        } catch (Exception e) {
            // An exception from the condition fails the test instead of being retried.
            throw new AssertionError(e);
        }
        return false;
    }

    /** Runs the step while the app's requests find no server, then brings it back. */
    public static void withoutServer(Runnable step) throws IOException {
        // Binding port 0 and then closing it yields a port with nothing listening, so connections
        // to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        try {
            step.run();
        } finally {
            // Restored in finally so later steps reach the stub server even if the step throws.
            System.setProperty("http.proxyPort", "" + PORT);
        }
    }

    /** Lets pending work settle: runs the looper for a while without a condition. */
    public static void settle() {
        // Twenty rounds advance the looper by about one second, with some real sleep in between.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity followNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // Falls back to the application's record, because an activity started from an
            // application context, as ReLogin allows, is recorded there.
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            // Builds the target from the intent's component class name and launches it with the
            // same intent, so its extras arrive.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the login screen, taps 登录 and waits for the reply. */
    public static void typeLogin(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        // Counted before the click, so a new toast, such as one reporting an error, ends the wait
        // just as finishing does.
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_tv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() || ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    /** Logs the seeded coach in through LoginActivity and returns the main screen. */
    public static Activity loginToMain() {
        Activity login = launch(com.quanenia.qidian.coach.activity.LoginActivity.class, launcherIntent());
        typeLogin(login, PHONE, PASSWORD);
        Activity main = followNext(login);
        settle();
        return main;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.quanenia.qidian.coach", "com.quanenia.qidian.coach.activity.LoginActivity");
        return intent;
    }

    /** The texts (or hints of empty fields) of every shown TextView, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Falls back to the hint only for an empty field; a view with neither text nor hint
            // adds nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs native graphics). */
    public static void writeScreen(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 px in each direction, because a bitmap cannot be created with a zero size
        // before layout has measured the view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
