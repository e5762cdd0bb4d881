/*
 * Carries the outcome of paying for a red-package item: a status code, the order id, the gold
 * amount, the item id and an error message.
 */
package com.dalrolio.chatservice.chatui.mamager.model;

public class RedPackagePayItemResult {

    /**
     * Status values. A new instance starts at 0, which reads as STATUS_SUCCESS until setStatus
     * changes it.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;

    private int status;
    private String orderId;
    private int gold;
    private String itemId;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getGold() {
        return gold;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
