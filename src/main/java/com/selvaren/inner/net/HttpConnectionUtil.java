package com.selvaren.inner.net;

import com.selvaren.inner.utils.BHttpUtil;

import java.util.Map;

/**
 * Older entry for posting a form; hands on to BHttpUtil, the one HTTP path.
 */
public class HttpConnectionUtil {
    private static HttpConnectionUtil http = new HttpConnectionUtil();

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    public String postRequset(String url, Map<String, String> params) {
        return BHttpUtil.getInstance().post(url, params);
    }
}
