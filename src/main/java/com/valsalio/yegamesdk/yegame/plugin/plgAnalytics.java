package com.valsalio.yegamesdk.yegame.plugin;

import com.valsalio.yegamesdk.yegame.log.LogUtil;

/**
 * Analytics plug-in holder; this build configures no analytics plug-in, so there is nothing to
 * tell.
 */
public class plgAnalytics {
    private static plgAnalytics instance;

    public static synchronized plgAnalytics getInstance() {
        if (instance == null) {
            instance = new plgAnalytics();
        }
        return instance;
    }

    public void logout() {
        LogUtil.d("plgAnalytics: no analytics plugin, logout not reported");
    }
}
