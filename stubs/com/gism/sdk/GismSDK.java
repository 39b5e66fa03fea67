// Stand-in for the UC Gism tracker (not available here): logs each call with its values.
package com.gism.sdk;

import tracker.TrackerLog;

public class GismSDK {
    public static void init(GismConfig config) {
        TrackerLog.add("GismSDK.init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onEvent(GismEventBuilder.Event event) {
        TrackerLog.add("GismSDK.onEvent " + event);
    }

    public static void onLaunchApp() {
        TrackerLog.add("GismSDK.onLaunchApp");
    }

    public static void onExitApp() {
        TrackerLog.add("GismSDK.onExitApp");
    }
}
