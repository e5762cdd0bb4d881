/*
 * Holds an error code and message and never lets the message become null: the constructors and
 * setErrorMsg replace null with an empty string. The setters return this so calls can be chained.
 */
package cn.mibetia.supersdk.openapi;

import cn.mibetia.supersdk.open.ExError;

/**
 * 错误信息
 */
public class ErrorInfo {
    /** 失败的错误码 */
    private int errorCode;
    /** 失败的错误信息 */
    private String errorMsg = "";

    public ErrorInfo() {
    }

    public ErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg == null ? "" : errorMsg;
    }

    /**
     * A null error keeps the defaults, code 0 and an empty message.
     */
    public ErrorInfo(ExError error) {
        if (error != null) {
            errorCode = error.getCode();
            errorMsg = error.getMsg() != null ? error.getMsg() : "";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ErrorInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg == null ? "" : errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // Inserts the message as is, e.g. code 5 and message abc give
        // "ErrorInfo":{"errorCode":5,"errorMsg":"abc"}.
        return "\"ErrorInfo\":{" + "\"errorCode\":" + this.errorCode + ","
                + "\"errorMsg\":\"" + this.errorMsg + "\"}";
    }
}
