package android.support.multidex;

import android.content.Context;

/** Test stand-in: records the context that the application installs with. */
public final class MultiDex {
    public static Context installed;

    public static void install(Context context) {
        installed = context;
    }
}
