// Stand-in for the FN SDK core's product entity (not available here): what the game passes to pay.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String callbackInfo;
    public String serverId;
    public String uid;
    /** Whole yuan as text, e.g. "6". */
    public String price;
    public int rate;
    public String productId;
    public String productName;
    public String productDesc;
    public String productCount;
    public String roleId;
    public String roleName;
    public String level;
}
