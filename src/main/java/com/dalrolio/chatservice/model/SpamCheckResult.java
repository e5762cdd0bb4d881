/*
 * Serializable holder for four message strings, each exposed through a getter and setter with no
 * checks or defaults, so any field not yet set reads as null.
 */
package com.dalrolio.chatservice.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpamCheckResult implements Serializable {
    /**
     * Each Gson annotation repeats its field's name, so the JSON keys stay fixed even if a field
     * is later renamed.
     */
    @SerializedName("defaultMessage")
    private String defaultMessage;
    @SerializedName("forPrc")
    private String forPrc;
    @SerializedName("noForPrc")
    private String noForPrc;
    @SerializedName("originalMessage")
    private String originalMessage;

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public String getForPrc() {
        return forPrc;
    }

    public String getNoForPrc() {
        return noForPrc;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public void setForPrc(String forPrc) {
        this.forPrc = forPrc;
    }

    public void setNoForPrc(String noForPrc) {
        this.noForPrc = noForPrc;
    }

    public void setOriginalMessage(String originalMessage) {
        this.originalMessage = originalMessage;
    }
}
