/*
 * Callback through which channel account information comes back as a string.
 */
package com.peldadex.sdk.base;

/**
 * 获取渠道账号信息的回调
 */
public interface IAcquireAccountListener {
    void onAcquireAccountResult(String data);
}
