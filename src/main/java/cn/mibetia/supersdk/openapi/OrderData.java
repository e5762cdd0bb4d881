package cn.mibetia.supersdk.openapi;

/**
 * 订单对象
 */
public class OrderData {
    /** 货币支付金额 */
    private String amount;

    /** 透传参数 */
    private String customInfo;

    /**
     * 物品 ID
     */
    private String productID;

    // 货币
    private String currency;

    /**
     * 获取货币支付金额
     *
     * @return 货币支付金额
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 设置货币支付金额
     *
     * @param amount
     *            货币支付金额
     * @return 实例本身对象
     */
    public OrderData setAmount(String amount) {
        // amount is text. It is stored without parsing or validation, so its number format is left
        // to the caller. Every field here starts null, and null stays null.
        this.amount = amount;
        return this;
    }

    /**
     * 获取透传参数
     *
     * @return 透传参数
     */
    public String getCustomInfo() {
        return customInfo;
    }

    /**
     * 设置透传参数
     *
     * @param customInfo
     *            透传参数
     * @return 实例本身对象
     */
    public OrderData setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
        return this;
    }

    /**
     * 获取物品 ID
     *
     * @return 物品 ID
     */
    public String getProductID() {
        return productID;
    }

    /**
     * 设置物品 ID
     *
     * @param productid
     *            物品 ID
     * @return 实例本身对象
     */
    public OrderData setProductID(String productid) {
        // The parameter is spelled productid and is stored into productID.
        this.productID = productid;
        return this;
    }

    /**
     * 币种 ID
     * @return 币种 ID
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 设置币种 ID
     * @param currency 币种 ID
     * @return 实例本身对象
     */
    public OrderData setCurrency(String currency) {
        // The currency code is kept as given. Nothing here checks it against amount or any list of
        // codes.
        this.currency = currency;
        return this;
    }


}
