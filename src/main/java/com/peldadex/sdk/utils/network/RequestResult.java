/*
 * Status and body of a request, filled directly through package-private fields.
 */
package com.peldadex.sdk.utils.network;

/**
 * 请求结果
 */
public class RequestResult {
    NetworkSuccessStatus mStatus;
    String mContent;

    public NetworkSuccessStatus getStatus() {
        return mStatus;
    }

    public String getContent() {
        return mContent;
    }
}
