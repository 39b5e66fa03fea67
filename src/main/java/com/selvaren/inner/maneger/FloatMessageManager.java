/*
 * requestMessage starts a thread that takes the customer-service URL from
 * ControlCenter.requestKefuUrl and stores it back through setmKefuUrl, so the URL is set some time
 * after the call returns.
 */
package com.selvaren.inner.maneger;

import android.content.Context;

import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.platform.ControlCenter;

/**
 * Fetches the float menu's data (the customer-service page URL) after login.
 */
public class FloatMessageManager {
    private static FloatMessageManager instance;

    public String mBoxPayUrl = "";

    public static synchronized FloatMessageManager getInstance() {
        if (instance == null) {
            instance = new FloatMessageManager();
        }
        return instance;
    }

    private FloatMessageManager() {
    }

    public void requestMessage(Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whatever comes back, null included, is logged and stored unchanged.
                String url = ControlCenter.getInstance().requestKefuUrl();
                LogUtil.i("requestMessage kefu = " + url);
                ControlCenter.getInstance().setmKefuUrl(url);
            }
        }).start();
    }
}
