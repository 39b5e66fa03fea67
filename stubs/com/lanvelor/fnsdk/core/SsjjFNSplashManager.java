// Stand-in for the FN SDK core's splash manager (not available here): there is no splash screen, the call is logged.
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public class SsjjFNSplashManager {
    public static void showSplash(Activity activity) {
        LogUtil.i("showSplash " + activity.getClass().getName() + " (no splash here)");
    }
}
