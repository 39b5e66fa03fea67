/*
 * Forwards each game call to the ControlCenter singleton, so ChannelSDK keeps no state beyond its
 * own instance. exit is the one method with its own logic: it shows a two-button AlertDialog and
 * reports the player's choice through ZwExitCallback. The onActivity methods hand the host
 * Activity's lifecycle events to ControlCenter.
 */
package com.selvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selvaren.inner.callback.ZwExitCallback;
import com.selvaren.inner.platform.ControlCenter;

/**
 * Public entry of the channel SDK; every call goes to ControlCenter.
 */
public class ChannelSDK {
    private static ChannelSDK instance;

    /**
     * Lazily creates the instance; synchronized so two threads calling it first at the same moment
     * still share one object.
     */
    public static synchronized ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    public void wdSetListener(ChannelListener listener) {
        ControlCenter.getInstance().setListener(listener);
    }

    public void wdInital(Context context, String appId, String appKey) {
        ControlCenter.getInstance().inital(context, appId, appKey);
    }

    public void wdLogin() {
        ControlCenter.getInstance().login();
    }

    public void wdLogout() {
        ControlCenter.getInstance().logout();
    }

    public void wdIDVerification() {
        ControlCenter.getInstance().IDVerification();
    }

    /**
     * The role level, cp order and sign ride in ControlCenter.pay's productDesc, couponCode and
     * waresType places, which PayParam keeps as roleLevel, cpOrder and sign.
     */
    public void wdPay(String price, String serverName, String serverId, String roleName, String roleId,
                      String roleLevel, String productName, String productId, String cpOrder, String extension,
                      String callBackUrl, String sign) {
        // ControlCenter.pay takes serverId before serverName, while wdPay takes them the other way
        // round, so the order here must follow pay's own list, not wdPay's.
        ControlCenter.getInstance().pay(price, productName, roleLevel, productId, cpOrder, extension, serverId,
                serverName, roleId, roleName, callBackUrl, sign);
    }

    /**
     * power, extension, createTime and zsLevel are kept as the recharge level, extendstr, role
     * create time and rebirth level.
     */
    public void wdSubExtraData(String type, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel, String power, String extension, String createTime, String zsLevel) {
        // Arguments pass through in wdSubExtraData's own order; type goes on unchanged.
        ControlCenter.getInstance().enterGame(type, serverId, serverName, roleId, roleName, roleLevel, power,
                extension, createTime, zsLevel);
    }

    /**
     * Shows a dialog at once, so it must run on the UI thread, and callback must not be null
     * because either button calls it. Cancelling with the back key closes the dialog without
     * calling either method, as no cancel listener is set.
     */
    public void exit(Activity activity, final ZwExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so the dialog is gone before onExitGame runs.
                        dialog.dismiss();
                        callback.onExitGame();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onContinue();
                    }
                })
                .show();
    }

    /**
     * Passed on unchanged; the host Activity has to call these from its own onActivityResult,
     * onPause, onResume and onDestroy.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ControlCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityPause() {
        ControlCenter.getInstance().onActivityPause();
    }

    public void onActivityResume() {
        ControlCenter.getInstance().onActivityResume();
    }

    public void onActivityDestroy() {
        ControlCenter.getInstance().onActivityDestroy();
    }
}
