/*
 * Wraps one mail whose JSON contents hold a single nested MailData. parseContents first runs the
 * base parsing. It then turns that nested record into a one-element mailArr and sets totalNum and
 * unread, which the getters expose afterwards. The setters let other code overwrite these values
 * before or after parsing.
 */
package com.dalrolio.chatservice.model.mail.reputation;

import com.alibaba.fastjson.JSON;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReputationMailData extends MailData {

    private int totalNum;
    private int unread;
    private List<MailData> mailArr;

    public List<MailData> getMailArr() {
        return mailArr;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getUnread() {
        return unread;
    }

    @Override
    public void parseContents() {
        super.parseContents();
        // Empty contents skip all of this, so mailArr, totalNum and unread keep their earlier
        // values.
        if (!getContents().equals("")) {
            try {
                // Status 0 counts as one unread mail; any other status counts as read.
                if (getStatus() == 0) {
                    setUnread(1);
                } else {
                    setUnread(0);
                }
                setTotalNum(1);
                mailArr = new ArrayList<>();
                MailData monsterMailData = JSON.parseObject(getContents(), MailData.class);
                // If the JSON parses to null, mailArr stays empty even though totalNum is already
                // 1.
                if (monsterMailData == null) {
                    return;
                }
                // The listed record takes this mail's uid, create time and type in place of
                // whatever the JSON held.
                monsterMailData.setUid(getUid());
                monsterMailData.setCreateTime(getCreateTime());
                monsterMailData.setType(getType());
                mailArr.add(monsterMailData);
                hasMailOpend = true;
                if (monsterMailData == null || needParseByForce) {
                    return;
                }
                contentText = "";
                contentText += "  ";
                contentText += LanguageManager.getLangByKey("105117");
                // Caps the preview at 50 characters plus an ellipsis; for example, a 60-character
                // text becomes its first 50 characters followed by "...".
                if (contentText.length() > 50) {
                    contentText = contentText.substring(0, 50);
                    contentText += "...";
                }
            } catch (Exception e) {
                LogUtil.trackMessage("[MonsterMailData parseContents error]: contents:" + getContents());
            }
        }
    }

    public void setMailArr(List<MailData> mailArr) {
        this.mailArr = mailArr;
    }

    public void setTotalNum(int num) {
        totalNum = num;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
