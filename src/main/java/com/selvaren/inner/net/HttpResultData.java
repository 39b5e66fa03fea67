package com.selvaren.inner.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: its state and data objects.
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

    /**
     * True for an answer with state.code 1 and data.
     */
    public static boolean isOk(HttpResultData result) {
        return result != null && result.state != null && result.state.optInt("code", 0) == 1 && result.data != null;
    }

    /**
     * The server's message, or def when there is none.
     */
    public static String msgOf(HttpResultData result, String def) {
        String msg = result != null && result.state != null ? result.state.optString("msg") : "";
        return TextUtils.isEmpty(msg) ? def : msg;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
