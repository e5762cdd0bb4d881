/*
 * Implements IShare by forwarding to OSDK: share and shareLink both send a link share, while
 * sharePhoto sends an image share.
 */
package com.peldadex.sdk;

import com.peldadex.sdk.bean.ShareParams;
import com.peldadex.sdk.protocol.IShare;
import com.peldadex.sdk.utils.Arrays;

public class OSDKShare implements IShare {

    private String[] supportedMethods = {"share", "shareLink", "sharePhoto"};

    @Override
    public void share(ShareParams params) {
        // A plain share is treated as a link share.
        OSDK.getInstance().shareLink(params);
    }

    @Override
    public void shareLink(ShareParams params) {
        OSDK.getInstance().shareLink(params);
    }

    @Override
    public void sharePhoto(ShareParams params) {
        OSDK.getInstance().sharePhoto(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
