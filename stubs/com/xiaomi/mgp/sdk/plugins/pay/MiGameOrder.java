// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): a channel pay order
// (money in cents, as text).
package com.xiaomi.mgp.sdk.plugins.pay;

public class MiGameOrder {
    private String productId;
    private String productName;
    private String productDesc;
    private String quantity;
    private String money;
    private String cpOrderId;
    private String currencyType;
    private String cpTransparent;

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getCpTransparent() {
        return cpTransparent;
    }

    public void setCpTransparent(String cpTransparent) {
        this.cpTransparent = cpTransparent;
    }
}
