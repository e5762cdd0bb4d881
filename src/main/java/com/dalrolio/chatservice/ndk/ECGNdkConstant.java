/*
 * Payment event codes, each paired with an action string that getCode and getAction return.
 */
package com.dalrolio.chatservice.ndk;

public enum ECGNdkConstant {
    /**
     * Codes skip 2, so from PAY_FAILED onward getCode differs from ordinal(): PAY_FAILED has
     * ordinal 2 but code 3.
     */
    PAY_SUCCESS(0, "paySuccess"), //支付成功后通知C++
    PAY_START(1, "payStart"), //开始支付
    PAY_FAILED(3, "payFailed"), //支付失败通知C++
    PAY_EXCEPTION(4, "payException"), //支付失败通知C++
    PAY_UNKNOW(5, "payUnKnow"), //支付失败通知C++
    PAY_CONSUME(6, "payConsume"), //消耗商品成功
    PAY_CREATEORDER(7, "payCreateOrder") //创建订单支付失败，与支付失败类似，只是发生的时机不一样
    ;

    private int code;
    private String action;

    ECGNdkConstant(int code, String action) {
        this.code = code;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }
}
