// Stand-in for the ByteDance AppLog tracker (not available here): logs each call; init makes the ids the getters return.
package com.bytedance.applog;

import android.content.Context;

import java.util.UUID;

import tracker.TrackerLog;

public class AppLog {
    private static String iid;
    private static String did;
    private static String ssid;

    public static synchronized void init(Context context, InitConfig config) {
        if (did == null) {
            did = UUID.randomUUID().toString();
            iid = UUID.randomUUID().toString();
            ssid = UUID.randomUUID().toString();
        }
        String line = "AppLog.init " + config.appId + " " + config.channel + " uriConfig=" + config.uriConfig
                + " autoStart=" + config.autoStart + " enablePlay=" + config.enablePlay;
        TrackerLog.add(line);
        if (config.logger != null) {
            config.logger.log(line + " did=" + did, null);
        }
    }

    /** No OAID on this device: the observer is kept by nobody and never called. */
    public static void setOaidObserver(IOaidObserver observer) {
        TrackerLog.add("AppLog.setOaidObserver (no OAID here)");
    }

    public static synchronized String getIid() {
        return iid;
    }

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getSsid() {
        return ssid;
    }

    public static void onResume(Context context) {
        TrackerLog.add("AppLog.onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        TrackerLog.add("AppLog.onPause " + context.getClass().getSimpleName());
    }
}
