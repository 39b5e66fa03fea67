package com.valsalio.yegamesdk.yegame.log;

/**
 * Log helper of the merge SDK; hands on to the channel SDK's LogUtil.
 */
public class LogUtil {
    public static void i(String msg) {
        com.selvaren.inner.log.LogUtil.i(msg);
    }

    public static void d(String msg) {
        com.selvaren.inner.log.LogUtil.d(msg);
    }

    public static void e(String msg) {
        com.selvaren.inner.log.LogUtil.e(msg);
    }
}
