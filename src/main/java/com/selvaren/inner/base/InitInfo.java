package com.selvaren.inner.base;

import android.content.Context;
import android.os.Build;

import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.CommonFunctionUtils;

/**
 * Device and package facts sent with the server requests.
 */
public class InitInfo {
    private static InitInfo instance;
    /**
     * The decrypted channel number. This build has no decoder for it, so it stays null and
     * callers send "".
     */
    private String channel_ID;

    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public String getChannel_ID() {
        return channel_ID;
    }

    public String getLogicChannel() {
        return CommonFunctionUtils.getLogicChannel(context(), "u8channel_");
    }

    public String getU8OldChannel() {
        return CommonFunctionUtils.getLogicChannel(context(), "u8oldchannel_");
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    private Context context() {
        return ControlCenter.getInstance().getmContext();
    }
}
