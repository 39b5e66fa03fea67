package com.selvaren.inner.log;

import android.util.Log;

/**
 * The one log helper of the SDK; the merge SDK's LogUtil hands on to it.
 */
public class LogUtil {
    private static final String TAG = "gameSDK";

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
