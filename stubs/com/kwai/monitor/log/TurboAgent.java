// Stand-in for the Kuaishou Turbo tracker (not available here): logs each call with its values.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import tracker.TrackerLog;

public class TurboAgent {
    public static void init(TurboConfig config) {
        TrackerLog.add("TurboAgent.init " + config.appId + " " + config.appName + " " + config.appChannel + " debug=" + config.enableDebug);
    }

    public static void onAppActive() {
        TrackerLog.add("TurboAgent.onAppActive");
    }

    /** No OAID on this device: the listener is never called. */
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        TrackerLog.add("TurboAgent.registerOAIDListener (no OAID here)");
    }

    public static void onRegister() {
        TrackerLog.add("TurboAgent.onRegister");
    }

    public static void onPay(double amount) {
        TrackerLog.add("TurboAgent.onPay " + amount);
    }

    public static void onPageResume(Activity activity) {
        TrackerLog.add("TurboAgent.onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        TrackerLog.add("TurboAgent.onPagePause " + activity.getClass().getSimpleName());
    }
}
