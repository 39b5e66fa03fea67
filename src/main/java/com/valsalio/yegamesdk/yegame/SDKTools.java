package com.valsalio.yegamesdk.yegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.selvaren.inner.utils.CommonFunctionUtils;
import com.selvaren.inner.utils.PreferenceUtil;

import java.util.UUID;

public class SDKTools {
    private static final String UUID_KEY = "bx_uuid";

    /**
     * The manifest meta-data value as text, null when absent.
     */
    public static String getMetaData(Context context, String key) {
        Bundle metaData = PluginFactory.getInstance().getMetaData(context);
        if (metaData != null && metaData.get(key) != null) {
            return String.valueOf(metaData.get(key));
        }
        return null;
    }

    /**
     * A random id made once and kept, so it stays the same for this install.
     */
    public static synchronized String creatUUID(Context context) {
        String uuid = PreferenceUtil.getString(context, UUID_KEY, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.putString(context, UUID_KEY, uuid);
        }
        return uuid;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPermission(Context context) {
        return CommonFunctionUtils.isPermission(context);
    }

    /**
     * Asks for the phone-state permission with request code 100 when it is not granted yet.
     */
    public static void checkPermission(Context context) {
        if (!isPermission(context) && context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        }
    }
}
