// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): share parameters
// (type 10010 link, 10020 photo).
package com.xiaomi.mgp.sdk.plugins.share;

public class MiGameShareParams {
    private int type;
    private String title;
    private String content;
    private String sourceUrl;
    private String imageName;
    private String imagePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
