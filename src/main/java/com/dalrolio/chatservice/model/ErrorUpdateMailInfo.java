/*
 * Mutable pairing of a MailData with a creation time as a long. Neither field has an initializer,
 * so mailData is null and createTime zero until set.
 */
package com.dalrolio.chatservice.model;

import com.dalrolio.chatservice.model.mail.MailData;

public class ErrorUpdateMailInfo {
    private MailData mailData;
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public MailData getMailData() {
        return mailData;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMailData(MailData mailData) {
        this.mailData = mailData;
    }
}
