// Stand-in for the ByteDance game event reporter (not available here): logs each call with its values.
package com.bytedance.applog;

import tracker.TrackerLog;

/**
 * Each event in this stub is only written to TrackerLog, while the real helper reports it through
 * ByteDance's AppLog.
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        TrackerLog.add("GameReportHelper.onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        TrackerLog.add("GameReportHelper.onEventLogin " + method + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        TrackerLog.add("GameReportHelper.onEventCreateGameRole " + roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        TrackerLog.add("GameReportHelper.onEventPurchase " + type + " " + name + " " + id + " " + num + " "
                + channel + " " + currency + " " + success + " " + amount);
    }
}
