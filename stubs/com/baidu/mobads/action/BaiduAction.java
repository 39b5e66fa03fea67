// Stand-in for the Baidu action tracker (not available here): logs each call with its values.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import tracker.TrackerLog;

/**
 * Each call in this stub is only written to TrackerLog, while the real BaiduAction reports to
 * Baidu's service.
 */
public class BaiduAction {
    public static void setPrintLog(boolean print) {
        TrackerLog.add("BaiduAction.setPrintLog " + print);
    }

    public static void init(Context context, long actionId, String actionKey) {
        TrackerLog.add("BaiduAction.init " + actionId + " " + actionKey);
    }

    public static void setPrivacyStatus(int status) {
        TrackerLog.add("BaiduAction.setPrivacyStatus " + status);
    }

    public static void setOaid(String oaid) {
        TrackerLog.add("BaiduAction.setOaid " + oaid);
    }

    public static void logAction(String action) {
        TrackerLog.add("BaiduAction.logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        TrackerLog.add("BaiduAction.logAction " + action + " " + params);
    }
}
