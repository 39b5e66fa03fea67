/*
 * Exposes the user-facing calls of the channel SDK. Constructing it initializes the shared
 * Channel_gameSDK with the given activity. After that, login, logout, switch, exit, real-name and
 * role data calls are forwarded to it, while account center, gift code, custom login and
 * anti-addiction do nothing here.
 */
package com.valsalio.yegamesdk.yegame.impl;

import android.app.Activity;

import com.valsalio.yegamesdk.yegame.IUser;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;
import com.valsalio.yegamesdk.yegame.utils.Arrays;

public class Channel_gameUser implements IUser {

    /**
     * Only these names pass isSupportMethod, although switchLogin, exit and realNameRegister are
     * forwarded too.
     */
    private String[] supportedMethods = {"login", "submitExtraData", "logout"};
    private Activity context;

    public Channel_gameUser(Activity context) {
        this.context = context;
        // Runs for every constructed instance, so each new Channel_gameUser registers the
        // listeners again and restarts the channel SDK.
        Channel_gameSDK.getInstance().init(context);
    }

    @Override
    public void login() {
        Channel_gameSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String extension) {

    }

    @Override
    public void switchLogin() {
        Channel_gameSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        Channel_gameSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        Channel_gameSDK.getInstance().submitExtendData(userExtraData);
    }

    @Override
    public void exit() {
        Channel_gameSDK.getInstance().exit();
    }

    @Override
    public void postGiftCode(String s) {

    }

    @Override
    public void realNameRegister() {
        Channel_gameSDK.getInstance().realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
