/*
 * One shared instance whose exit call kills the app's own process at once, without finishing any
 * activity first.
 */
package com.quanenia.qidian.coach.util;

import android.os.Process;

public class Exit {
    private static final Exit INSTANCE = new Exit();

    private Exit() {
    }

    public static Exit getInstance() {
        return INSTANCE;
    }

    /** Ends the app by killing its process. */
    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
