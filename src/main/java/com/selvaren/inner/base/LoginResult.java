/*
 * Reads the login answer once, in the constructor: the raw JSON text is kept as extension, and uid
 * plus four flags are taken from its data object.
 */
package com.selvaren.inner.base;

import org.json.JSONObject;

/**
 * The server's login answer. The extension is the whole answer as JSON text.
 */
public class LoginResult {
    private String username;
    private String extension;
    private String uuid;
    private int trueNameSwitch;
    private boolean trueName;
    private boolean heartBeat;
    private boolean adult;

    public LoginResult(String username, String answerJson) {
        this.username = username;
        this.extension = answerJson;
        // Starts as an empty object so that, if parsing throws, the reads below still run and give
        // uuid "" and every flag false or 0.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(answerJson).optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parsed answer without a data object makes data null, so uuid stays null instead of "".
        // Each flag is true only for the value 1, so isAdult 2 gives false.
        if (data != null) {
            uuid = data.optString("uid");
            trueNameSwitch = data.optInt("trueNameSwitch");
            trueName = data.optInt("isTrueName") == 1;
            heartBeat = data.optInt("heartBeat") == 1;
            adult = data.optInt("isAdult") == 1;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getExtension() {
        return extension;
    }

    public int isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public boolean getHeartBeat() {
        return heartBeat;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
