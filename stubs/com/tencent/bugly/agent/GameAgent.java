/*
 * Stand-in for the Bugly crash reporter: only logs the call.
 */
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {

    public static void initCrashReport(String appId, boolean debug) {
        Log.i("GameAgent", "initCrashReport " + appId + " debug=" + debug);
    }
}
