/*
 * Lists the calls a channel SDK wrapper must answer: setup with a Context, then login and account
 * actions, payment, role data, gift codes, sharing, real-name and anti-addiction checks, and exit.
 */
package com.valsalio.yegamesdk.yegame;

import android.content.Context;

import com.valsalio.yegamesdk.yegame.param.PayParams;
import com.valsalio.yegamesdk.yegame.param.ShareParams;
import com.valsalio.yegamesdk.yegame.param.UserExtraData;

/**
 * What a channel's SDK wrapper offers to the plug-ins.
 */
public interface ISDK {
    /**
     * Takes a plain Context, whereas PluginFactory builds plug-ins through an Activity
     * constructor.
     */
    void init(Context context);

    void login();

    void loginCustom(String extra);

    void logout();

    void pay(PayParams payParams);

    void submitExtendData(UserExtraData userExtraData);

    void showAccountCenter();

    void postGiftCode(String code);

    void switchLogin();

    void share(ShareParams shareData);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();
}
