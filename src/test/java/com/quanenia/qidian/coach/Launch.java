/*
 * Runs the app under Robolectric at a fixed 360x640 dp xhdpi screen as a manual entry point, not a
 * check: it asserts nothing and only prints and saves what the screen holds.
 */
package com.quanenia.qidian.coach;

import android.app.Activity;

import com.quanenia.qidian.coach.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dphone=... -Dpassword=...]`. Starts the stub server,
 * opens LoginActivity as the launcher does, logs in when given an account, then prints the screen
 * shown and its texts and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so a failing launch or login does not leave it
        // running.
        StubServer server = AppDriver.startServer();
        try {
            Activity shown = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
            String phone = System.getProperty("phone");
            String password = System.getProperty("password");
            // Login is typed only when both phone and password are given; otherwise the login
            // screen itself is reported.
            if (phone != null && password != null) {
                AppDriver.typeLogin(shown, phone, password);
                // A right login finishes the login screen, so the screen it started is followed
                // and reported instead; a refused login stays on the login screen.
                if (shown.isFinishing()) {
                    shown = AppDriver.followNext(shown);
                }
            }
            AppDriver.settle();
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            for (String text : AppDriver.visibleTexts(shown.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            // String.valueOf prints null when no toast was shown.
            String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("Last toast: " + toast);
            // The path is relative to the working directory.
            File png = new File("target/screen.png");
            AppDriver.writeScreen(shown, png);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
