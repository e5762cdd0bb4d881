/*
 * Describes a purchase outcome as a code, order id, pay type, extra text and a PurchaseState. A
 * UPurchase.Builder takes the code and order id up front, optional setters add the rest, and
 * create() hands the builder to the constructor, which copies each field. The state starts as
 * ready unless setState changes it.
 */
package com.peldadex.sdk.bean;

import org.json.JSONObject;

public class UPurchase {
    private int code;           // 系统级代码
    private String orderId;     // 订单号
    private String payType;     // 支付渠道
    private String extra;       // 支付信息拓展
    private PurchaseState state;

    public enum PurchaseState {
        ready,
        processing,
        completed
    }

    public UPurchase(Builder builder){
        code = builder.code;
        state = builder.state;
        orderId = builder.orderId;
        payType = builder.payType;
        extra = builder.extra;
    }

    public int getCode(){
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public PurchaseState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Builds a JSON string; Android's JSONObject.put with a null value removes the key, so
        // unset strings are omitted. If state was set to null, state.toString() throws, the catch
        // prints the trace, and the returned JSON holds only the keys put before it.
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("code", code);
            jObj.put("orderId", orderId);
            jObj.put("payType", payType);
            jObj.put("extra", extra);
            jObj.put("state", state.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj.toString();
    }

    public static class Builder {

        private int code;
        private String orderId = null;
        private String payType = null;
        private String extra = null;
        /**
         * Default used when setState is never called.
         */
        private PurchaseState state = PurchaseState.ready;

        /**
         * 构造 <code>UPurchase</code> 实例
         * @param code 系统级代码
         * @param orderId 订单编号
         */
        public Builder(int code, String orderId) {
            this.code = code;
            this.orderId = orderId;
        }

        public UPurchase create(){
            return new UPurchase(this);
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Builder setState(PurchaseState state) {
            this.state = state;
            return this;
        }
    }
}
