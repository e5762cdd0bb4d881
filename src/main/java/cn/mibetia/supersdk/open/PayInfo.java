/*
 * Mutable bean describing one purchase: price, count, product, server, order id, extra text and
 * sign, plus the ResponseOrder used for reporting. Every setter stores its value as given, without
 * checks, so a zero or negative price or count passes through unchanged.
 */
package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.channel.open.ResponseOrder;

/**
 * An order handed to the channel SDK. The price is in the game's currency unit.
 */
public class PayInfo {
    /**
     * A float holds decimal prices only approximately: 6.0 is exact, but 0.1 is not. Any amount
     * derived from it, such as cents, inherits that rounding.
     */
    private float price;
    /**
     * Number of items bought; it defaults to 0 when never set.
     */
    private int productNumber;
    private String order;
    private String serverId;
    private String productName;
    private String productId;
    private String extra;
    /**
     * Signature text set by the caller; this class neither computes nor checks it.
     */
    private String sign;
    /**
     * Stays null until setResponseOrder is called.
     */
    private ResponseOrder responseOrder;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public ResponseOrder getResponseOrder() {
        return responseOrder;
    }

    public void setResponseOrder(ResponseOrder responseOrder) {
        this.responseOrder = responseOrder;
    }
}
