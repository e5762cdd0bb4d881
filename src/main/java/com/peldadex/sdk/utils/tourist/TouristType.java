/*
 * Enumerates the two tourist-login modes, each carrying a fixed string code that getType()
 * returns.
 */
package com.peldadex.sdk.utils.tourist;

/**
 * 游客类型
 */
public enum TouristType {

    /**
     * 默认试玩判断状态
     */
    DEFAULT("100"),
    /**
     * 设备判断试玩状态
     */
    DEVICE("101");

    private String type;

    private TouristType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
