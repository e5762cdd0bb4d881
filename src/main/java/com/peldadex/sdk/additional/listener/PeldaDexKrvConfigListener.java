/*
 * Passes back the KRV config result code together with the config string.
 */
package com.peldadex.sdk.additional.listener;

/**
 * KRV 配置结果：1 成功，2 失败
 */
public interface PeldaDexKrvConfigListener {
    void onResult(int code, String config);
}
