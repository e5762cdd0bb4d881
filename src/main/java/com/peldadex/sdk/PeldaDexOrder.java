/*
 * Mutable record of one order, handed to the game's recharge and single-pay callbacks; getters
 * return what the setters stored.
 */
package com.peldadex.sdk;

/**
 * 订单信息（金额单位：分）
 */
public class PeldaDexOrder {
    private String orderID;
    private String productID;
    private String productName;
    private String extension;
    /**
     * An integer, so it has no fractional part, and this class never converts it.
     */
    private int money;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // Includes every field; null strings print as null and money prints as a bare number.
        return "PeldaDexOrder{orderID='" + orderID + "', productID='" + productID + "', productName='"
                + productName + "', extension='" + extension + "', money=" + money + "}";
    }
}
