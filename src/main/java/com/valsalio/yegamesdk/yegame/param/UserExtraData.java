/*
 * Carries the role data a game submits at each stage and renders it as JSON through toString. Only
 * userID and userName lack getters, so toString is how they leave the object.
 */
package com.valsalio.yegamesdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role data the game submits. dataType: 1 select server, 2 create role, 3 enter game, 4 level
 * up, 5 exit.
 */
public class UserExtraData {
    /**
     * Stays 0 when never set, which is none of the stages in the class comment.
     */
    private int dataType;
    private String userID;
    private String userName;
    private String roleID;
    private String roleName;
    /**
     * Text here, though PayParams and OrderParams hold roleLevel as an int.
     */
    private String roleLevel;
    /**
     * A long, written to the JSON as a whole number.
     */
    private long roleCTime;
    private String payLevel;
    /**
     * An int here, though PayParams and OrderParams hold serverID as text, so copying across needs
     * a conversion.
     */
    private int serverID;
    private String serverName;
    private String extension;
    /**
     * An int that defaults to 0 and is always written, even when never set.
     */
    private int roleZsLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public void setRoleZsLevel(int roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    @Override
    public String toString() {
        // Built anew per call from the current fields.
        JSONObject json = new JSONObject();
        try {
            // Null strings such as an unset extension are left out of the JSON, because put with
            // null removes the key. No field is a floating type, so these puts have no NaN to
            // reject; the catch is there because JSONException is a checked exception.
            json.put("dataType", dataType).put("userID", userID).put("userName", userName).put("roleID", roleID)
                    .put("roleName", roleName).put("roleLevel", roleLevel).put("roleCTime", roleCTime)
                    .put("payLevel", payLevel).put("serverID", serverID).put("serverName", serverName)
                    .put("extension", extension).put("roleZsLevel", roleZsLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
