/*
 * Holds one role report as twelve strings, set once by the constructor and read through getters.
 * serverID is the only field with a setter, so every other value stays as constructed.
 */
package com.selvaren.inner.base;

/**
 * Role data the game reports (enter game, create role, level up ...).
 */
public class ExtraData {
    /**
     * Values are kept as given, nulls included; nothing is trimmed or checked.
     */
    private String uid;
    private String type;
    private String userName;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLV;
    private String rechargeLV;
    private String extendstr;
    private String roleCreateTime;
    private String roleZsLevel;

    /**
     * All twelve parameters are Strings in a fixed order, so swapping two, such as roleLV and
     * rechargeLV, compiles silently; every call site must match this order.
     */
    public ExtraData(String uid, String type, String userName, String serverID, String serverName, String roleID,
                     String roleName, String roleLV, String rechargeLV, String extendstr, String roleCreateTime,
                     String roleZsLevel) {
        this.uid = uid;
        this.type = type;
        this.userName = userName;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLV = roleLV;
        this.rechargeLV = rechargeLV;
        this.extendstr = extendstr;
        this.roleCreateTime = roleCreateTime;
        this.roleZsLevel = roleZsLevel;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerID() {
        return serverID;
    }

    /**
     * Changing serverID here changes it for every holder of this same object, since the object is
     * shared, not copied.
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }

    public String getRechargeLV() {
        return rechargeLV;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleZsLevel() {
        return roleZsLevel;
    }
}
