/*
 * Lets a channel plug-in report init, result, logout, pay and exit events, and register activity
 * callbacks, through one shared object that forwards each call straight to chinaSDK. It keeps no
 * state besides its own instance.
 */
package com.valsalio.yegamesdk.yegame;

/**
 * What a channel plug-in reports back; each call is handed on to chinaSDK.
 */
public class chinaImpl {
    private static chinaImpl instance;

    public static synchronized chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    /**
     * Looks up chinaSDK's shared instance on every call instead of storing a reference.
     */
    public chinaSDK getSdk() {
        return chinaSDK.getInstance();
    }

    public void onResult(int code, String msg) {
        getSdk().onResult(code, msg);
    }

    public void onInit() {
        getSdk().onInit();
    }

    public void onLogout() {
        getSdk().onLogout();
    }

    /**
     * Takes no order id, unlike IListener.onPayResult; whatever chinaSDK reports comes from its
     * own state.
     */
    public void onPayResult() {
        getSdk().onPayResult();
    }

    public void onPayNotify(String json) {
        getSdk().onPayNotify(json);
    }

    public void onExit() {
        getSdk().onExit();
    }

    public void setActivityCallback(IActivityCallback callback) {
        getSdk().setActivityCallback(callback);
    }
}
