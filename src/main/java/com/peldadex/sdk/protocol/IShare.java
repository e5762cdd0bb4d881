/*
 * Share plugin contract with general, link and photo variants that all take ShareParams, plus a
 * capability check.
 */
package com.peldadex.sdk.protocol;

import com.peldadex.sdk.bean.ShareParams;

/**
 * 分享插件
 */
public interface IShare {
    void share(ShareParams params);

    void shareLink(ShareParams params);

    void sharePhoto(ShareParams params);

    boolean isSupportMethod(String method);
}
