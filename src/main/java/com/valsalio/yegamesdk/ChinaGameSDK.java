/*
 * Gives the game one singleton facade. Each method forwards to the chinaSDK singleton, except
 * sdkExit, which calls plgUser, and it holds no state beyond its instance.
 */
package com.valsalio.yegamesdk;

import android.app.Activity;
import android.content.Intent;

import com.valsalio.yegamesdk.yegame.chinaSDK;
import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.plugin.plgUser;

/**
 * The game's entry to the merge SDK; every call goes to chinaSDK.
 */
public class ChinaGameSDK {
    private static ChinaGameSDK instance;

    /**
     * Lazy creation under the class lock, so every thread gets the same facade.
     */
    public static synchronized ChinaGameSDK getInstance() {
        if (instance == null) {
            instance = new ChinaGameSDK();
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    private chinaSDK sdk() {
        return chinaSDK.getInstance();
    }

    public void setSdkListener(ChinaGameListener listener) {
        sdk().setSDKListener(listener);
    }

    public void sdkInit(Activity activity, boolean debug, String appId, String appKey) {
        // The merge params are set first, so init runs with appId and appKey already in place.
        sdk().setMergeParams(appId, appKey);
        sdk().init(activity, debug);
    }

    public void sdkLogin() {
        sdk().login();
    }

    public void sdkLogout() {
        sdk().logout();
    }

    public void sdkSwitch() {
        sdk().switchLogin();
    }

    /**
     * isCreateOrderOnline is passed through unchanged.
     */
    public void sdkPay(PayParams payParams, boolean isCreateOrderOnline) {
        sdk().pay(payParams, isCreateOrderOnline);
    }

    public void sdkSubmit(UserExtraData extraData) {
        sdk().submitExtraData(extraData);
    }

    public void sdkExit() {
        plgUser.getInstance().exit();
    }

    public void sdkRunOnMainThread(Runnable runnable) {
        sdk().runOnMainThread(runnable);
    }

    /**
     * This and the lifecycle methods below each forward to the chinaSDK method for the same event.
     */
    public void sdkonStart() {
        sdk().onStart();
    }

    public void sdkonRestart() {
        sdk().onRestart();
    }

    public void sdkonResume() {
        sdk().onResume();
    }

    public void sdkonPause() {
        sdk().onPause();
    }

    public void sdkonStop() {
        sdk().onStop();
    }

    public void sdkonDestroy() {
        sdk().onDestroy();
    }

    public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    public void sdkonNewIntent(Intent intent) {
        sdk().onNewIntent(intent);
    }
}
