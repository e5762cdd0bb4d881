package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: an error code and message.
 */
public class XCError {
    private int errorCode;
    private String errorMsg;

    public XCError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
