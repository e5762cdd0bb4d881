/*
 * Describes one purchasable red-package option: its id, price text, dollar amount, gold value,
 * store product id and packet gold. When Gson fills the fields, the SerializedName annotations
 * bind the JSON keys "gold_doller" and "product_id" to goldDollar and productId. The other fields
 * match by name.
 */
package com.dalrolio.chatservice.chatui.mamager.model;

import com.google.gson.annotations.SerializedName;

public class RedPackagePayItem {

    private String id;

    /**
     * Price is kept as text, while dollar holds a numeric amount.
     */
    private String price;
    private float dollar;
    @SerializedName("gold_doller")
    private int goldDollar;
    @SerializedName("product_id")
    private String productId;
    private int packetGold;

    public float getDollar() {
        return dollar;
    }

    public int getGoldDollar() {
        return goldDollar;
    }

    public String getId() {
        return id;
    }

    public int getPacketGold() {
        return packetGold;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public void setDollar(float dollar) {
        this.dollar = dollar;
    }

    public void setGoldDollar(int goldDollar) {
        this.goldDollar = goldDollar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPacketGold(int packetGold) {
        this.packetGold = packetGold;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
