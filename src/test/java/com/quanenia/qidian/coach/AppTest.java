/*
 * Gives each test a freshly started stub server. After the test it stops that server and clears
 * the DataManager and RequestManager singletons, so nothing one test left behind reaches the next.
 * Subclasses read the seed text with seed() and may swap in their own seed with restartServer();
 * the @After step still stops whichever server is current.
 */
package com.quanenia.qidian.coach;

import android.content.Context;

import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.manager.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * Base of the tests that drive the app: a fresh stub server (seeded) for each test, and the app's
 * singletons dropped afterwards as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // The singletons are cleared after the server stops, so whatever they hold from this test
        // is gone before the next test starts its own server.
        Context context = RuntimeEnvironment.getApplication();
        DataManager.getInstance().clear();
        RequestManager.getInstance(context).clear();
    }

    /** The text of the stub server's seed file. */
    protected static String seed() throws IOException {
        // The path is relative to the working directory the tests run in.
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }

    /** Restarts the stub server on the given seed text in place of the seed file. */
    protected void restartServer(String seed) throws IOException {
        File file = File.createTempFile("seed", ".json");
        try {
            Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
            server.stop();
            // The property is set only around startServer and is cleared in finally, even if the
            // start throws, so later starts go back to the seed file; the temp file is deleted
            // there too.
            System.setProperty("stub.seed", file.getPath());
            server = AppDriver.startServer();
        } finally {
            System.clearProperty("stub.seed");
            file.delete();
        }
    }
}
