/*
 * Holds one store product's display data as strings, filled either through setters or from a
 * server JSON object. fromJson returns null for null input; otherwise the private constructor
 * copies each field with optString, so a missing key becomes an empty string.
 */
package com.peldadex.sdk;

import org.json.JSONObject;

public class PeldaDexProduct {
    // 商品ID
    private String productId;
    // 商品名称
    private String productTitle;
    // 商品描述
    private String productDesc;
    // 商品价格
    private String priceAmount;
    // 货币类型
    private String priceCurrencyCode;
    // 金额信息
    private String priceFormatted;
    // 商品数量
    private String productNum;

    public PeldaDexProduct() {
    }

    /**
     * Some JSON keys differ from the field names: productName fills productTitle and note fills
     * productDesc.
     */
    private PeldaDexProduct(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        productId = jsonObj.optString("productId");
        productTitle = jsonObj.optString("productName");
        // The price is read as an integer in hundredths and divided by 100 to two decimals, e.g.
        // 1999 gives "19.99" and a missing key gives "0.00". String.format uses the default locale
        // here, so some locales print a comma, e.g. "19,99".
        Float price = (float) jsonObj.optInt("productPrice");
        String money = String.format("%.2f", price/100);
        priceAmount = money;
        priceCurrencyCode = jsonObj.optString("monetaryUnit");
        // priceFormatted is taken as the server sends it and is not derived from priceAmount.
        priceFormatted = jsonObj.optString("priceFormatted");
        productDesc = jsonObj.optString("note");
        productNum = jsonObj.optString("productNum");
    }

    public static PeldaDexProduct fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        return new PeldaDexProduct(json);
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPriceFormatted() {
        return priceFormatted;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setPriceAmount(String priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    @Override
    public String toString() {
        return "PeldaDexProduct{" +
                "productId='" + productId + '\'' +
                ", productTitle='" + productTitle + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", priceAmount='" + priceAmount + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", priceFormatted='" + priceFormatted + '\'' +
                ", productNum='" + productNum + '\'' +
                '}';
    }
}
