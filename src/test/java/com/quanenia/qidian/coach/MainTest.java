package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quanenia.qidian.coach.fragment.HomeFragment;
import com.quanenia.qidian.coach.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J3: the 首页/我的 tabs and leaving with two back presses. */
public class MainTest extends AppTest {

    private static Fragment fragment(FragmentActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertTab(FragmentActivity main, boolean home) {
        assertEquals(home, main.findViewById(R.id.home_lin_home).isSelected());
        assertEquals(!home, main.findViewById(R.id.home_lin_me).isSelected());
        assertEquals(!home, fragment(main, HomeFragment.class).isHidden());
        assertEquals(home, fragment(main, MeFragment.class).isHidden());
    }

    @Test
    public void tabsShowOneFragmentEach() {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain();
        assertTab(main, true);
        main.findViewById(R.id.home_lin_me).performClick();
        AppDriver.settle();
        assertTab(main, false);
        main.findViewById(R.id.home_lin_home).performClick();
        AppDriver.settle();
        assertTab(main, true);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain();
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次返回键,可直接退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The window is measured on the wall clock: a press after more than 2 s only warns again.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
