/*
 * Immutable pair of a cp product id and an sdk product id, both fixed by the constructor and read
 * through getters; neither is checked for null.
 */
package cn.mibetia.supersdk.channel.open;

public class ProductInfo {
    private String cpProductId;
    private String sdkProductId;

    public ProductInfo(String cpProductId, String sdkProductId) {
        this.cpProductId = cpProductId;
        this.sdkProductId = sdkProductId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getSdkProductId() {
        return sdkProductId;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "cpProductId='" + cpProductId + '\'' +
                ", sdkProductId='" + sdkProductId + '\'' +
                '}';
    }
}
