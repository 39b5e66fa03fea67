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
     * Parses an answer like the services do: data is kept only when state.code is 1, else (or when
     * missing) it is an empty object. An unreadable answer gives a state with code 0.
     */
    public static HttpResultData parse(String result) {
        HttpResultData resultData = new HttpResultData();
        try {
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            JSONObject data = json.optJSONObject("data");
            boolean ok = resultData.state != null && resultData.state.optInt("code") == 1;
            resultData.data = ok && data != null ? data : new JSONObject();
        } catch (Exception e) {
            resultData.state = new JSONObject();
            resultData.data = new JSONObject();
            try {
                resultData.state.put("code", 0).put("msg", "网络请求失败");
            } catch (JSONException ignored) {
            }
        }
        return resultData;
    }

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
