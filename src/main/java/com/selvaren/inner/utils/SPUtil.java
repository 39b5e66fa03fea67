/*
 * Wraps one SharedPreferences file opened in private mode, and reads or writes single string and
 * boolean values in it.
 */
package com.selvaren.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file. PreferenceUtil and CommonFunctionUtils keep their values through it.
 */
public class SPUtil {
    private final SharedPreferences sp;

    public SPUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once, so the next get sees it, and writes to disk
        // in the background with no result.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
