package com.selvaren.inner.utils;

import android.content.Context;

public class PackageUtils {
    /**
     * The app's version code, 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
