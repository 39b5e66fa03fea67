package com.valsalio.yegamesdk;

import android.app.Application;
import android.content.Context;

import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.impl.UploadInfoManager;

/**
 * The game's Application: loads the SDK config before anything else and starts the trackers.
 */
public class ChinaGameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        chinaSDK.getInstance().onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UploadInfoManager.getInstance().applicationInit(this);
    }
}
