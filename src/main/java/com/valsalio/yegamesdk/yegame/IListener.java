package com.valsalio.yegamesdk.yegame;

import com.valsalio.yegamesdk.yegame.verify.SDKToken;

/**
 * Results of the merge SDK, told by chinaSDK.
 */
public interface IListener {
    void onInit();

    void onResult(int code, String msg);

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderId);

    void onExit();
}
