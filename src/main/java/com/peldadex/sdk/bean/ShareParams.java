/*
 * Plain holder passed to the IShare methods. Fields start null and are not checked. Which fields
 * matter depends on whether shareLink or sharePhoto consumes it.
 */
package com.peldadex.sdk.bean;

/**
 * 分享参数：链接分享用 sourceUrl；图片分享时 sourceName 为图片名，sourceUrl 为图片路径
 */
public class ShareParams {
    private String title;
    private String content;
    private String sourceUrl;
    private String sourceName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
