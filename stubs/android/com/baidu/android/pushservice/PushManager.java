// Stand-in for the outside push service SDK (com.baidu.android.pushservice), which no registry
// serves to this build. No push service is rebuilt: this keeps the on/off switch the project calls
// and names the broadcast through which a pushed message reaches the app.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push on/off state, kept in a small preferences file of its own so it survives restarts.
 * Push is off until startWork is called.
 */
public class PushManager {
    /** Action of the broadcast that hands a pushed message to the app's receiver. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** int: the message's notification id. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    private static final String PREFS = "push_service";
    private static final String KEY_ENABLED = "enabled";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only stores the flag, and loginType and apiKey are ignored. The real SDK's startWork uses
     * them to register the app with its push service.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }
}
