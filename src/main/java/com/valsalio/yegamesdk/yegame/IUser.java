/*
 * The login, account and role calls a user plug-in carries out; plgUser forwards its calls to one
 * of these.
 */
package com.valsalio.yegamesdk.yegame;

import com.valsalio.yegamesdk.yegame.param.UserExtraData;

/**
 * User plug-in.
 */
public interface IUser {
    void login();

    void loginCustom(String extension);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void postGiftCode(String code);

    void realNameRegister();

    void queryAntiAddiction();

    /**
     * Lets a caller test by name whether this plug-in implements an optional action before calling
     * it.
     */
    boolean isSupportMethod(String method);
}
