package com.valsalio.yegamesdk.yegame.utils;

import com.selvaren.inner.utils.BHttpUtil;

import java.util.Map;

public class HttpUtils {
    /**
     * Posts the form and returns the answer body, or null on failure.
     */
    public static String httpPost(String url, Map<String, String> params) {
        return BHttpUtil.getInstance().post(url, params);
    }
}
