/*
 * Holds a server-side order result whose fields are set by one of three constructors and later
 * through setters. The int constructor leaves order and extension null, while the string
 * constructors leave state at 0. dataCenter is filled only through its setter.
 */
package com.peldadex.sdk.bean;

/**
 * 服务端支付生成的订单信息<br>
 */
public class UOrder {

    private int state;//状态码
    private String order;//成功状态时的订单号
    private String dataCenter;
    private String extension;
    private String channelSDKExtension;


    /**
     * Used for a state without an order, so every string field starts null.
     */
    public UOrder(int state) {
        this.state = state;
    }

    public UOrder(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    /**
     * Same as the two-argument constructor plus channelSDKExtension, which otherwise stays null
     * until set.
     */
    public UOrder(String order, String extension, String channelSDKExtension) {
        this.order = order;
        this.extension = extension;
        this.channelSDKExtension = channelSDKExtension;
    }

    public String getChannelSDKExtension() {
        return channelSDKExtension;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrder() {
        return order;
    }

    public int getState() {
        return state;
    }

    public void setChannelSDKExtension(String channelSDKExtension) {
        this.channelSDKExtension = channelSDKExtension;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setState(int state) {
        this.state = state;
    }
}
