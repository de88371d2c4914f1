/*
 * Checks LoginActivity: which input it refuses and with which toast, and what a right login stores
 * and where it leads. The second test then clears DataManager to play a new start, so the next
 * launch must reach MainActivity and rebuild the user from the stored preferences alone.
 */
package com.quanenia.qidian.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanenia.qidian.coach.activity.LoginActivity;
import com.quanenia.qidian.coach.activity.MainActivity;
import com.quanenia.qidian.coach.manager.DataManager;
import com.quanenia.qidian.coach.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void refusalsAreToasted() {
        Activity login = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
        // An empty phone is refused before the password is looked at.
        AppDriver.typeLogin(login, "", AppDriver.PASSWORD);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        AppDriver.typeLogin(login, AppDriver.PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A filled but wrong password gets its own toast.
        AppDriver.typeLogin(login, AppDriver.PHONE, "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After all three refusals the screen is still open and nothing was started.
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightAccountStoresSessionAndOpensMainNowAndAtNextStart() throws Exception {
        Activity login = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
        AppDriver.typeLogin(login, AppDriver.PHONE, AppDriver.PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        // sp_token holds the session; sp_user_info holds the whole user JSON, whose sessionId must
        // equal it.
        String token = SharedPreferenceUtil.getSharedStringData(context, "sp_token");
        assertFalse(token.isEmpty());
        JSONObject info = new JSONObject(SharedPreferenceUtil.getSharedStringData(context, "sp_user_info"));
        assertEquals(token, info.getString("sessionId"));
        assertEquals("张教练", info.getString("username"));
        assertEquals(AppDriver.PHONE, SharedPreferenceUtil.getSharedStringData(context, "sp_user_phone"));
        // The logged-in user and phone are held in memory by DataManager as well.
        assertEquals("C0001", DataManager.getInstance().mUser.getCoachCode());
        assertEquals("张教练", DataManager.getInstance().mUser.getUserName());
        assertEquals(AppDriver.PHONE, DataManager.getInstance().getUserPhone());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A new start with the stored session goes straight on, the user read back from storage.
        DataManager.getInstance().clear();
        // With DataManager cleared, only the stored preferences can supply the user.
        Activity again = AppDriver.launch(LoginActivity.class, AppDriver.launcherIntent());
        // The screen finishes at once, with nothing typed.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The coach code and phone here come back from storage, not from a new login.
        assertEquals("C0001", DataManager.getInstance().mUser.getCoachCode());
        assertEquals(AppDriver.PHONE, DataManager.getInstance().getUserPhone());
    }
}
