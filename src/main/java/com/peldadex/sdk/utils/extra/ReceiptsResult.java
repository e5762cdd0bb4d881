/*
 * Holds the outcome of one order query. The two order ids are fixed at construction, and the other
 * fields are filled in by setters after the server reply is parsed.
 */
package com.peldadex.sdk.utils.extra;

/**
 * Desc 道具购买凭据反查结果
 */
public class ReceiptsResult {

    /**
     * Set by PurchaseHelper to true only for server states 2 and 3.
     */
    private boolean isSuc;
    private final String orderId;
    private final String gameOrderId;
    private String extraData;
    private String desc;
    /**
     * Taken from the reply's completeTime; it is 0 when the reply lacks it.
     */
    private long transTime;
    /**
     * The raw server state, kept even when isSuc is false, so callers can tell failure reasons
     * apart.
     */
    private int code;

    public ReceiptsResult(String orderId, String gameOrderId) {
        this.orderId = orderId;
        this.gameOrderId = gameOrderId;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTransTime() {
        return transTime;
    }

    public boolean isSuc() {
        return isSuc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setSuc(boolean suc) {
        isSuc = suc;
    }

    public void setTransTime(long transTime) {
        this.transTime = transTime;
    }

    @Override
    public String toString() {
        return "ReceiptsResult{" +
                "isSuc=" + isSuc +
                ", orderId='" + orderId + '\'' +
                ", gameOrderId='" + gameOrderId + '\'' +
                ", extraData='" + extraData + '\'' +
                ", desc='" + desc + '\'' +
                ", transTime=" + transTime +
                ", code=" + code +
                '}';
    }
}
