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
        Context context = RuntimeEnvironment.getApplication();
        DataManager.getInstance().clear();
        RequestManager.getInstance(context).clear();
    }
}
