/*
 * Guesses whether the app runs on an emulator from Build strings and keeps the answer in a static
 * flag.
 */
package com.selvaren.inner.utils;

import android.content.Context;
import android.os.Build;

import com.selvaren.inner.log.LogUtil;

public class SimulatorUtils {
    /**
     * False until checkSimulator runs; each call overwrites it.
     */
    public static boolean isEmulator = false;

    /**
     * Looks at the build facts that emulators report and keeps the answer in isEmulator.
     */
    public static boolean checkSimulator(Context context) {
        // Any single matching string is enough to set it.
        isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
        LogUtil.i("isEmulator:" + isEmulator);
        return isEmulator;
    }
}
