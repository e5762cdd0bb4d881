// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): a product of the channel's store.
package com.xiaomi.mgp.sdk.plugins.pay;

public class MiGameProduct {
    private final String productId;
    private final String productTitle;
    private final String priceAmount;
    private final String priceCurrencyCode;

    public MiGameProduct(String productId, String productTitle, String priceAmount, String priceCurrencyCode) {
        this.productId = productId;
        this.productTitle = productTitle;
        this.priceAmount = priceAmount;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getPriceFormatted() {
        return priceCurrencyCode + " " + priceAmount;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
