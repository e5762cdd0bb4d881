/*
 * Mutable holder pairing a name and a mail uid with a creation time stored as a long. The strings
 * default to empty and the time to zero.
 */
package com.dalrolio.chatservice.model;

public class DetectMailInfo {
    private String name = "";
    private String mailUid = "";
    private long createTime = 0;

    public long getCreateTime() {
        return createTime;
    }

    public String getMailUid() {
        return mailUid;
    }

    public String getName() {
        return name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMailUid(String mailUid) {
        this.mailUid = mailUid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
