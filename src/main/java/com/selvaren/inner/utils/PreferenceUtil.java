/*
 * Keeps the SDK's boolean and string settings in the one preferences file NAME, each call opening
 * it through a new SPUtil.
 */
package com.selvaren.inner.utils;

import android.content.Context;

/**
 * The SDK's own settings, kept in one preferences file.
 */
public class PreferenceUtil {
    /**
     * Every method uses this name, so values CommonFunctionUtils writes through here are the same
     * entries it reads back.
     */
    private static final String NAME = "bx_sdk_prefs";

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return new SPUtil(context, NAME).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        new SPUtil(context, NAME).putBoolean(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return new SPUtil(context, NAME).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        new SPUtil(context, NAME).putString(key, value);
    }
}
