package com.selvaren.inner.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: its state and data objects.
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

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
