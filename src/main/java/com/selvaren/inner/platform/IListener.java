package com.selvaren.inner.platform;

import com.selvaren.inner.base.LoginResult;

/**
 * Results of the channel SDK, told by ControlCenter.
 */
public interface IListener {
    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult loginResult);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();
}
