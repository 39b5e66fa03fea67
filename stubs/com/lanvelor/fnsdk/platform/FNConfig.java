// Stand-in for the FN SDK core's platform config (not available here): the ids the adapter fills in.
package com.lanvelor.fnsdk.platform;

public class FNConfig {
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
}
