/*
 * Mutable bean the game fills before a payment, holding product, price and quantity, server and
 * role, and order identifiers. It has no logic: every getter returns exactly what its setter
 * stored, with null for unset strings and 0 for unset numbers. EventUtils.onPurchaseEvent reads
 * the product name and id, price, buyNum, currencyType and orderID from it.
 */
package com.peldadex.sdk;

/**
 * 支付参数
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as a double and never checked; EventUtils multiplies it by 100 for reporting, so 1.15
     * is reported as 115.
     */
    private double price;
    /**
     * Passed into purchase reports unchanged, next to the product id.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Reported unchanged with the purchase; it is null if never set.
     */
    private String currencyType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    /**
     * Used as the order id in purchase reports. channelOrderID and gameOrderId are separate fields
     * that nothing in this class copies into it.
     */
    private String orderID;
    private String channelOrderID;
    private String extension;
    private String channelSDKExtension;
    /**
     * Independent of orderID; neither setter writes the other field.
     */
    private String gameOrderId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getPrice() {
        return price;
    }

    /**
     * No validation, so zero or negative prices are stored and later reported as given.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * Not tied to coinNum; the two fields are set independently.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getChannelOrderID() {
        return channelOrderID;
    }

    public void setChannelOrderID(String channelOrderID) {
        this.channelOrderID = channelOrderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getChannelSDKExtension() {
        return channelSDKExtension;
    }

    public void setChannelSDKExtension(String channelSDKExtension) {
        this.channelSDKExtension = channelSDKExtension;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }
}
