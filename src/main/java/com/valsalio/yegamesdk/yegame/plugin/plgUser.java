/*
 * Keeps one shared user plug-in, made from the user entry of the plug-in config, and routes login,
 * account switching, logout, role data, real-name, gift-code, anti-addiction and exit calls to it.
 * Each call first asks ready, so a call made before init, or after an init that produced nothing,
 * is logged and dropped instead of throwing.
 */
package com.valsalio.yegamesdk.yegame.plugin;

import com.valsalio.yegamesdk.yegame.IUser;
import com.valsalio.yegamesdk.yegame.PluginFactory;
import com.valsalio.yegamesdk.yegame.log.LogUtil;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;

/**
 * Holds the user plug-in; each call hands on to it once init has created it.
 */
public class plgUser {
    private static plgUser instance;
    private IUser userPlugin;

    public static synchronized plgUser getInstance() {
        if (instance == null) {
            instance = new plgUser();
        }
        return instance;
    }

    /**
     * Creates the plug-in once; creating it again would init the channel SDK again.
     */
    public void init(int channelId) {
        if (userPlugin == null) {
            LogUtil.i("plgUser init channel " + channelId);
            // A configured class that does not implement IUser throws ClassCastException here. A
            // null from initPlugin leaves the field null, so a later init tries again.
            userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
        }
    }

    /**
     * Logs one error for each call it turns away, then reports whether the plug-in exists.
     */
    private boolean ready() {
        if (userPlugin == null) {
            LogUtil.e("user plugin not inited");
        }
        return userPlugin != null;
    }

    public void login() {
        if (ready()) {
            userPlugin.login();
        }
    }

    /**
     * This login overload goes to loginCustom with the game's extra data, not to login.
     */
    public void login(String customData) {
        if (ready()) {
            userPlugin.loginCustom(customData);
        }
    }

    public void switchLogin() {
        if (ready()) {
            userPlugin.switchLogin();
        }
    }

    public void logout() {
        if (ready()) {
            userPlugin.logout();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        if (ready()) {
            userPlugin.submitExtraData(extraData);
        }
    }

    public void realNameRegister() {
        if (ready()) {
            userPlugin.realNameRegister();
        }
    }

    public void postGiftCode(String code) {
        if (ready()) {
            userPlugin.postGiftCode(code);
        }
    }

    public void queryAntiAddiction() {
        if (ready()) {
            userPlugin.queryAntiAddiction();
        }
    }

    /**
     * Dropped like every other call when the plug-in is missing, so the game gets no exit reaction
     * from here in that case.
     */
    public void exit() {
        if (ready()) {
            userPlugin.exit();
        }
    }
}
