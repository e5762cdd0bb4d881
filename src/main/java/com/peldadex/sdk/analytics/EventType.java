/*
 * Lists the preset analytics event kinds, each with the wire name sent in reports, and lets a
 * string be converted back to a constant.
 */
package com.peldadex.sdk.analytics;

import android.text.TextUtils;

public enum EventType {
    //----------------------------预置事件---------------------------
    LOGIN("login"),//登录
    /**
     * PAY's wire name differs from its constant name: reports carry "order".
     */
    PAY("order"),//订单
    VIEW("view"),//页面曝光
    EXPOSE("expose"),//控件曝光
    CLICK("click"),//控件点击
    /**
     * CRASH is sent as "collapse".
     */
    CRASH("collapse"),//异常崩溃
    BEHAVIOR("game_behavior"),//用户行为
    ADREPORT("ad_report"),//广告事件
    BIND("bind"),//账号绑定
    DURATION("duration"); //游戏时长

    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Each branch accepts either the constant's name or its wire name, case-sensitively. For
     * example, "PAY" and "order" both give PAY, "CRASH" and "collapse" give CRASH, and "Pay", null
     * or any unknown text gives null.
     */
    public static EventType value(String value) {
        if (TextUtils.equals(value, LOGIN.toString())
                || TextUtils.equals(value, LOGIN.getName())) {
            return LOGIN;
        } else if (TextUtils.equals(value, PAY.toString())
                || TextUtils.equals(value, PAY.getName())) {
            return PAY;
        } else if (TextUtils.equals(value, VIEW.toString())
                || TextUtils.equals(value, VIEW.getName())) {
            return VIEW;
        } else if (TextUtils.equals(value, EXPOSE.toString())
                || TextUtils.equals(value, EXPOSE.getName())) {
            return EXPOSE;
        } else if (TextUtils.equals(value, CLICK.toString())
                || TextUtils.equals(value, CLICK.getName())) {
            return CLICK;
        } else if (TextUtils.equals(value, CRASH.toString())
                || TextUtils.equals(value, CRASH.getName())) {
            return CRASH;
        } else if (TextUtils.equals(value, BEHAVIOR.toString())
                || TextUtils.equals(value, BEHAVIOR.getName())) {
            return BEHAVIOR;
        } else if (TextUtils.equals(value, ADREPORT.toString())
                || TextUtils.equals(value, ADREPORT.getName())) {
            return ADREPORT;
        } else if (TextUtils.equals(value, BIND.toString())
                || TextUtils.equals(value, BIND.getName())) {
            return BIND;
        } else if (TextUtils.equals(value, DURATION.toString())
                || TextUtils.equals(value, DURATION.getName())) {
            return DURATION;
        }
        return null;
    }
}
