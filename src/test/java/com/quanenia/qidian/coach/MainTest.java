/*
 * Checks MainActivity's two tabs and its exit on back. assertTab ties each tab's selected state to
 * which of HomeFragment and MeFragment is hidden, and fragment() insists on exactly one fragment
 * of each type, so a screen that added new fragments on recreate besides the restored ones would
 * fail. The back test sleeps for real, since the exit window is read from the wall clock.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quanenia.qidian.coach.activity.MainActivity;
import com.quanenia.qidian.coach.fragment.HomeFragment;
import com.quanenia.qidian.coach.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The 首页/我的 tabs and leaving with two back presses. */
public class MainTest extends AppTest {

    /** The screen's one fragment of the type. */
    private static Fragment fragment(FragmentActivity main, Class<?> type) {
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // A second match fails at once, naming the type.
                assertNull("two " + type.getSimpleName(), found);
                found = f;
            }
        }
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static void assertTab(FragmentActivity main, boolean home) {
        assertEquals(home, main.findViewById(R.id.home_lin_home).isSelected());
        assertEquals(!home, main.findViewById(R.id.home_lin_me).isSelected());
        // Both fragments stay added; switching tabs only hides one and shows the other.
        assertEquals(!home, fragment(main, HomeFragment.class).isHidden());
        assertEquals(home, fragment(main, MeFragment.class).isHidden());
    }

    @Test
    public void tabsShowOneFragmentEach() {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain();
        assertTab(main, true);
        main.findViewById(R.id.home_lin_me).performClick();
        // settle lets the fragment transaction run before the check.
        AppDriver.settle();
        assertTab(main, false);
        main.findViewById(R.id.home_lin_home).performClick();
        AppDriver.settle();
        assertTab(main, true);
    }

    @Test
    public void recreatedScreenKeepsOneFragmentPerTab() {
        Intent intent = AppDriver.loginToMain().getIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // recreate saves state, destroys and rebuilds the activity, so the fragment manager brings
        // back the earlier fragments.
        controller.recreate();
        AppDriver.settle();
        FragmentActivity main = controller.get();
        assertTab(main, true);
        main.findViewById(R.id.home_lin_me).performClick();
        AppDriver.settle();
        assertTab(main, false);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain();
        // The count before the presses, so the two warnings below are counted exactly.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次返回键,可直接退出程序", ShadowToast.getTextOfLatestToast());
        // One press only warns.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The window is measured on the wall clock: a press after more than 2 s only warns again.
        Thread.sleep(2100);
        main.onBackPressed();
        // Two toasts: the press after the window warns again instead of exiting.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        // A press within two seconds of the last warning kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
