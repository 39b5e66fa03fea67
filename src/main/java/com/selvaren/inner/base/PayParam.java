/*
 * Keeps one payment's thirteen constructor values unchanged and returns them through getters; only
 * payUrl is set afterwards, through setPayUrl.
 */
package com.selvaren.inner.base;

/**
 * One payment. ControlCenter.pay hands the role level in as productDesc, the cp order as couponCode
 * and the sign as waresType (see ChannelSDK.wdPay).
 */
public class PayParam {
    private String uid;
    private String userName;
    /**
     * Price stays a String as given, e.g. "6"; no parsing or unit conversion happens here.
     */
    private String price;
    private String goodsName;
    private String roleLevel;
    private String goodsID;
    private String cpOrder;
    private String extendstr;
    private String serverId;
    private String serverName;
    private String roleID;
    private String roleName;
    private String sign;
    /**
     * Not a constructor argument, so it is null until setPayUrl is called; readers need a null
     * check before then.
     */
    private String payUrl;

    /**
     * Thirteen positional Strings, with uid and userName first and sign last, so a call site that
     * shifts one argument misplaces every later field without a compile error.
     */
    public PayParam(String uid, String userName, String price, String goodsName, String roleLevel, String goodsID,
                    String cpOrder, String extendstr, String serverId, String serverName, String roleID,
                    String roleName, String sign) {
        this.uid = uid;
        this.userName = userName;
        this.price = price;
        this.goodsName = goodsName;
        this.roleLevel = roleLevel;
        this.goodsID = goodsID;
        this.cpOrder = cpOrder;
        this.extendstr = extendstr;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getExtendstr() {
        return extendstr;
    }

    public String getServerId() {
        return serverId;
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

    public String getSign() {
        return sign;
    }

    public String getPayUrl() {
        return payUrl;
    }

    /**
     * The one mutable field; setting it again replaces the earlier URL.
     */
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
