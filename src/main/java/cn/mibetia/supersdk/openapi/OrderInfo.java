package cn.mibetia.supersdk.openapi;

/**
 * A mutable order description. Every setter returns this and stores its value as given, null
 * included. The only non-null defaults are productCount 0 and taskNum 0.
 */
public class OrderInfo {

    /**
     * amount is a String. No parsing or rounding happens in this class, so "6" and "6.00" remain
     * different values.
     */
    private String amount; // 交易金额
    private String orderNo; // 订单号
    private String productId; // 订单物品 ID
    private String productName; // 物品名称
    /**
     * sign is only stored. Nothing in this class derives it from the other fields, so changing a
     * field after setSign leaves the stored signature unchanged.
     */
    private String sign; // 签名
    private String extend; // 商户关联信息
    /**
     * productCount is a long and taskNum an int. Both default to 0, and no setter rejects zero or
     * negative values.
     */
    private long productCount; // 物品个数
    /**
     * setRoleInfo keeps the passed reference itself. Later changes to that RoleInfo object are
     * visible through this order, including in toString.
     */
    private RoleInfo roleInfo; // 角色信息
    private String currency; // 币种
    private int taskNum; // 任务数
    private String extstr; //扩展字段

    /**
     * 商品金额
     *
     * @return 商品金额
     */
    public String getAmount() {
        return amount;
    }

    /**
     * 设置商品金额
     *
     * @param amount
     *            商品金额
     * @return OrderInfo
     */
    public OrderInfo setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    /**
     * 获取游戏订单号
     *
     * @return 游戏订单号
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 设置游戏订单号
     *
     * @param orderNo
     *            游戏订单号
     * @return OrderInfo
     */
    public OrderInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * 获取物品id
     *
     * @return 物品id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置物品id
     *
     * @param productId
     *            物品id
     * @return OrderInfo
     */
    public OrderInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * 获取物品名称
     *
     * @return 物品名称
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 设置物品名称
     *
     * @param productName
     *            物品名称
     * @return OrderInfo
     */
    public OrderInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    /**
     * 获取签名
     *
     * @return 签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * 设置签名
     *
     * @param sign
     *            签名
     * @return OrderInfo
     */
    public OrderInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * 获取商户扩展数据
     *
     * @return 商户扩展数据
     */
    public String getExtend() {
        return extend;
    }

    /**
     * 设置商户扩展数据
     *
     * @param extend
     *            商户扩展数据
     * @return OrderInfo
     */
    public OrderInfo setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    /**
     * 获取物品数量
     *
     * @return 物品数量
     */
    public long getProductCount() {
        return productCount;
    }

    /**
     * 设置物品数量
     *
     * @param productCount
     *            物品数量
     * @return OrderInfo
     */
    public OrderInfo setProductCount(long productCount) {
        // Any long is stored, for example 0 or -1, with no check against amount.
        this.productCount = productCount;
        return this;
    }

    /**
     * 获取角色信息
     *
     * @return 角色信息
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * 设置角色信息
     *
     * @param roleInfo
     *            角色信息
     * @return OrderInfo
     */
    public OrderInfo setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        return this;
    }

    /**
     * 获取币种
     *
     * @return 币种
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 设置币种
     *
     * @param currency
     *            币种
     * @return OrderInfo
     */
    public OrderInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * 获取任务数
     *
     * @return taskNum
     */
    public int getTaskNum() {
        return taskNum;
    }

    /**
     * 设置任务数
     *
     * @return OrderInfo
     */
    public OrderInfo setTaskNum(int taskNum) {
        // Any int is stored. The default 0 cannot be told apart from an explicit 0.
        this.taskNum = taskNum;
        return this;
    }

    /**
     * 获取扩展字段
     *
     * @return extstr
     */
    public String getExtstr() {
        return extstr;
    }

    /**
     * 设置扩展字段
     *
     * @return OrderInfo
     */
    public OrderInfo setExtstr(String extstr) {
        this.extstr = extstr;
        return this;
    }

    @Override
    public String toString() {
        // roleInfo is printed through RoleInfo.toString, or as null when unset.
        return "OrderInfo{" +
                "amount='" + amount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", sign='" + sign + '\'' +
                ", extend='" + extend + '\'' +
                ", productCount=" + productCount +
                ", roleInfo=" + roleInfo +
                ", currency='" + currency + '\'' +
                ", taskNum=" + taskNum +
                ", extstr='" + extstr + '\'' +
                '}';
    }
}
