/*
 * Holds one server order and renders it as a JSON object through toString. Several fields, such as
 * uid, nums, money, notifyUrl and sign, have setters but no getters, so toString is the only way
 * their values leave this object.
 */
package com.valsalio.yegamesdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order for the server. money and total are in cents.
 */
public class OrderParams {
    /**
     * Text flags, not booleans; the JSON gets exactly the strings that were set.
     */
    private String isH5game;
    private String isClientPay;
    /**
     * Ints such as uid, nums and roleLevel default to 0 and are written as 0 when never set.
     */
    private int uid;
    private int nums;
    /**
     * Stored as float, and JSONObject widens it to double, so 0.1f appears in the JSON as
     * 0.10000000149011612.
     */
    private float money;
    /**
     * Widened to double in the JSON the same way as money.
     */
    private float total;
    private String gameOrder;
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String serverName;
    private String notifyUrl;
    private String extension;
    /**
     * Only carried into the JSON; this class never computes it.
     */
    private String sign;

    public String getIsH5game() {
        return isH5game;
    }

    public void setIsH5game(String isH5game) {
        this.isH5game = isH5game;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Built fresh on each call, so later setter calls show up the next time toString runs.
        JSONObject json = new JSONObject();
        try {
            // A null string field is left out, since JSONObject.put with a null value removes the
            // key instead of writing null. A NaN or infinite money or total makes put throw; the
            // catch then returns only the keys added before it, in chain order.
            json.put("isH5game", isH5game).put("isClientPay", isClientPay).put("uid", uid).put("nums", nums)
                    .put("money", money).put("total", total).put("gameOrder", gameOrder).put("productID", productID)
                    .put("productName", productName).put("roleID", roleID).put("roleName", roleName)
                    .put("roleLevel", roleLevel).put("serverID", serverID).put("serverName", serverName)
                    .put("notifyUrl", notifyUrl).put("extension", extension).put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
