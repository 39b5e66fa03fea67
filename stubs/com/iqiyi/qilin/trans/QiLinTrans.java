// Stand-in for the iQiyi QiLin tracker (not available here): logs each call with its values.
package com.iqiyi.qilin.trans;

import android.content.Context;

import org.json.JSONObject;

import tracker.TrackerLog;

/**
 * Each call in this stub is only written to TrackerLog, while the real QiLinTrans reports to
 * iQiyi's service.
 */
public class QiLinTrans {
    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        TrackerLog.add("QiLinTrans.setDebug " + level + " " + debug + " " + tag);
    }

    public static void init(Context context, String appId, String channel, String oaid) {
        TrackerLog.add("QiLinTrans.init " + appId + " " + channel + " " + oaid);
    }

    public static void uploadTrans(String event) {
        TrackerLog.add("QiLinTrans.uploadTrans " + event);
    }

    public static void uploadTrans(String event, JSONObject params) {
        TrackerLog.add("QiLinTrans.uploadTrans " + event + " " + params);
    }

    public static void onResume() {
        TrackerLog.add("QiLinTrans.onResume");
    }

    public static void onDestroy() {
        TrackerLog.add("QiLinTrans.onDestroy");
    }
}
