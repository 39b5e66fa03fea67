/*
 * Carries one purchase as the game asks for it: the product, its price and count, the buying role
 * and server, and order, callback and signature values. toString renders all fields but sign as a
 * JSON object.
 */
package com.valsalio.yegamesdk.yegame.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment as the game asks for it.
 */
public class PayParams {
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * Stored as float. A whole amount such as 6.0f is written to the JSON as 6, while a fraction
     * widens to double digits, for example 0.1f as 0.10000000149011612.
     */
    private float price;
    /**
     * Has a setter but no getter, so only toString exposes it.
     */
    private int ratio;
    private int buyNum;
    private String roleID;
    private String roleName;
    /**
     * An int here, whereas UserExtraData keeps roleLevel as text; copying between them needs a
     * conversion.
     */
    private int roleLevel;
    /**
     * Text here, whereas UserExtraData keeps serverID as an int.
     */
    private String serverID;
    private String serverName;
    private String extension;
    private String orderID;
    private String payNotifyUrl;
    /**
     * Has a getter and setter, but toString does not write it.
     */
    private String sign;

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

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public int getRoleLevel() {
        return roleLevel;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // A new JSONObject on each call, so the output always reflects the current field values.
        JSONObject json = new JSONObject();
        try {
            // Null strings are dropped, because put with null removes the key. A NaN or infinite
            // price makes put throw, and the caught exception leaves only the keys added up to
            // that point.
            json.put("productID", productID).put("productName", productName).put("productDesc", productDesc)
                    .put("price", price).put("ratio", ratio).put("buyNum", buyNum).put("roleID", roleID)
                    .put("roleName", roleName).put("roleLevel", roleLevel).put("serverID", serverID)
                    .put("serverName", serverName).put("extension", extension).put("orderID", orderID)
                    .put("payNotifyUrl", payNotifyUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
