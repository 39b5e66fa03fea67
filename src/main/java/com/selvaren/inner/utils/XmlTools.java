package com.selvaren.inner.utils;

import android.content.Context;

import com.valsalio.yegamesdk.yegame.SDKTools;

public class XmlTools {
    /**
     * True only when the manifest meta-data holds "true".
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return Boolean.parseBoolean(SDKTools.getMetaData(context, key));
    }
}
