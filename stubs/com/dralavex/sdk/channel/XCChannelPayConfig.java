package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: an order for the channel to pay; channelInfo is the JSON of the order answer (url, method, parameter, callback).
 */
public class XCChannelPayConfig {
    private String price;
    private int quantity;
    private String sdkOrder;
    private String serverId;
    private String productName;
    private String sdkProductId;
    private String channelInfo;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public String getSdkOrder() { return sdkOrder; }
    public void setSdkOrder(String sdkOrder) { this.sdkOrder = sdkOrder; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getSdkProductId() { return sdkProductId; }
    public void setSdkProductId(String sdkProductId) { this.sdkProductId = sdkProductId; }
    public String getChannelInfo() { return channelInfo; }
    public void setChannelInfo(String channelInfo) { this.channelInfo = channelInfo; }
}
