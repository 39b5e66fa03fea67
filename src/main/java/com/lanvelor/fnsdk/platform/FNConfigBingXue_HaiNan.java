/*
 * Static settings for this channel: the adapter constructor copies the FN ids and tag into
 * FNConfig, and init passes appId and clientKey to sdkInit.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigBingXue_HaiNan {

    public static String VERSION = "3.0";

    public static String fn_gameId = "YOUR_FN_GAME_ID";

    public static String fn_platformId = "1326";

    public static String fn_platformTag = "bingxue";

    public static String appId = "YOUR_APP_ID";
    public static String clientKey = "YOUR_CLIENT_KEY";

}
