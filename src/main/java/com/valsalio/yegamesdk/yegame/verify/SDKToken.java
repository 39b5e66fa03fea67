/*
 * Carries a login check's outcome. The six-argument constructor sets suc to true with the ids,
 * names, token and extension, while the no-argument and error-message constructors leave suc false
 * and the ids null, so callers test isSuc before reading ids.
 */
package com.valsalio.yegamesdk.yegame.verify;

/**
 * The result of a login check: the ids and token of the user, or the error message.
 */
public class SDKToken {
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token_bg;
    private String extension;
    private String errorMsg;

    public SDKToken() {
    }

    public SDKToken(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * The token argument is stored in token_bg, read back by getToken_bg and replaced by
     * setbgToken.
     */
    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token,
                    String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_bg = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * Changes only the flag; it sets no ids or message, so a token made from an error can report
     * success with null ids.
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken_bg() {
        return token_bg;
    }

    public void setbgToken(String token) {
        this.token_bg = token;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
