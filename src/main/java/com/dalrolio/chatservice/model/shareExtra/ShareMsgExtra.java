/*
 * Groups what a shared message carries: a title and description, both ShareContent, plus media
 * content, an icon string and a list of action arguments. Only getters and setters; nothing is
 * validated or defaulted, so any unset field reads as null.
 */
package com.dalrolio.chatservice.model.shareExtra;

import java.util.List;

public class ShareMsgExtra {
    private ShareContent title;
    private ShareContent description;
    private MediaContent mediaContent;
    private String icon;
    /**
     * The setter stores the caller's list reference, so later changes by the caller show through
     * getActionArgs.
     */
    private List<String> actionArgs;

    public List<String> getActionArgs() {
        return actionArgs;
    }

    public ShareContent getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public ShareContent getTitle() {
        return title;
    }

    public void setActionArgs(List<String> actionArgs) {
        this.actionArgs = actionArgs;
    }

    public void setDescription(ShareContent description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setTitle(ShareContent title) {
        this.title = title;
    }

}
