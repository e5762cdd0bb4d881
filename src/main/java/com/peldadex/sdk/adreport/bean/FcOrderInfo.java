/*
 * Plain order record for ad-attribution reporting. Every field starts as null or 0, and nothing is
 * validated or converted. ReportHelper.onPurchaseFinished reads orderId, uid, productId, price and
 * currency. productName, roleId, serverId, createTime and payType are carried but not sent by that
 * method.
 */
package com.peldadex.sdk.adreport.bean;

/**
 * 广告归因上报的订单信息（金额单位：分）
 */
public class FcOrderInfo {
    private String orderId;
    private String uid;
    private String productId;
    private String productName;
    /**
     * An int, so an amount of 6.00 is set as 600. The upper limit is Integer.MAX_VALUE.
     */
    private int price;
    private String currency;
    private String roleId;
    private String serverId;
    /**
     * Kept as a string. This class fixes no format for it.
     */
    private String createTime;
    private String payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
