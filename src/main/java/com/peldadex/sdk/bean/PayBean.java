/*
 * Records a payment event. PayBean.Builder gathers the tip, reference tip and payment values, and
 * build() passes it to the private constructor, which tags the bean with the PAY event name and
 * copies each value through setters. Fields the caller never sets keep the builder's defaults:
 * -9999 for the three ints and an empty order id, while refTip defaults to null. The ParamsName
 * annotations attach a key name to each payment field.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

class PayBean extends BaseEntity {

    @ParamsName("pay_fail_reason")
    private int payFailReason;

    @ParamsName("pay_method")
    private int payMethod;

    @ParamsName("order_id")
    private String payOrderId = "";

    @ParamsName("pay_result")
    private int payResult;

    /**
     * The event name is set from EventType.PAY before the other values; setEvent, setTip and
     * setRefTip are inherited, not declared in this class.
     */
    private PayBean(Builder builder){
        setEvent(EventType.PAY.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);
        setPayResult(builder.payResult);
        setPayFailReason(builder.payFailReason);
        setPayOrderId(builder.payOrderId);
        setPayMethod(builder.payMethod);
    }

    public int getPayFailReason() {
        return payFailReason;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayOrderId() { return payOrderId; }

    public int getPayResult() {
        return payResult;
    }

    public void setPayFailReason(int payFailReason) {
        this.payFailReason = payFailReason;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayOrderId(String payOrderId) { this.payOrderId = payOrderId; }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    final static class Builder {
        private String tip = "";
        private String refTip;
        /**
         * An int the caller never sets reaches the bean as -9999 rather than 0.
         */
        private int payResult = -9999;
        private int payFailReason = -9999;
        private String payOrderId = "";
        private int payMethod = -9999;

        public Builder() {
        }

        public PayBean build(){
            return new PayBean(this);
        }

        public Builder setPayFailReason(int val) {
            payFailReason = val;
            return this;
        }

        public Builder setPayMethod(int val) {
            payMethod = val;
            return this;
        }

        public Builder setPayResult(int val) {
            payResult = val;
            return this;
        }

        public Builder setRefTip(String val) {
            refTip = val;
            return this;
        }

        public Builder setTip(String val) {
            tip = val;
            return this;
        }

        public Builder setpayOrderId(String val) {
            payOrderId = val;
            return this;
        }


    }
}
