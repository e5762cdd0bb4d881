package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: an order to pay.
 */
public class XCOrderInfo {
    private String amount;
    private String orderNo;
    private String productId;
    private String productName;
    private String sign;
    private String extend;
    private long productCount;
    private XCRoleInfo roleInfo;
    private String currency;
    private int taskNum;
    private String extstr;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public long getProductCount() { return productCount; }
    public void setProductCount(long productCount) { this.productCount = productCount; }
    public XCRoleInfo getRoleInfo() { return roleInfo; }
    public void setRoleInfo(XCRoleInfo roleInfo) { this.roleInfo = roleInfo; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public int getTaskNum() { return taskNum; }
    public void setTaskNum(int taskNum) { this.taskNum = taskNum; }
    public String getExtstr() { return extstr; }
    public void setExtstr(String extstr) { this.extstr = extstr; }
}
