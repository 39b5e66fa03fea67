// Stand-in for the Tencent GDT event helper (not available here): logs each call with its values.
package com.qq.gdt.action;

import tracker.TrackerLog;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        TrackerLog.add("ActionUtils.onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        TrackerLog.add("ActionUtils.onLogin " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        TrackerLog.add("ActionUtils.onPurchase " + type + " " + name + " " + id + " " + num + " "
                + channel + " " + currency + " " + value + " " + success);
    }
}
