package com.valsalio.yegamesdk.yegame.utils;

public class BHttpUtil {

    private static BHttpUtil mInstance;

    /**
     * Lazily creates one shared instance; the second null check inside the lock keeps two threads
     * from both creating it.
     */
    public static BHttpUtil getInstance() {
        if (mInstance == null) {
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new BHttpUtil();
                }
            }
        }
        return mInstance;
    }

}
