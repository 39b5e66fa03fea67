// Stand-in for the Tencent GDT action tracker (not available here): logs each call with its values.
package com.qq.gdt.action;

import android.content.Context;

import tracker.TrackerLog;

public class GDTAction {
    public static void init(Context context, String actionId, String actionKey) {
        TrackerLog.add("GDTAction.init " + actionId + " " + actionKey);
    }

    public static void logAction(String action) {
        TrackerLog.add("GDTAction.logAction " + action);
    }
}
