/*
 * Carries one emoji as a Serializable value. The five-argument constructor sets the group, id,
 * message text, type and one drawable id. The name, dt, iconPath and iconCNDPath are set
 * afterwards through setters.
 */
package com.dalrolio.chatservice.view.emoj;

import java.io.Serializable;

/**
 * One emoji of a sticker pack: a picture from the app (icon, bigIcon) or from a file or the CDN
 * (iconPath, iconCNDPath), and the text that stands for it in a message.
 */
public class EmojIcon implements Serializable {

    /**
     * DefaultEmojDatas gives its icons and its group NORMAL; BIG_EMOJ is the other kind a pack or
     * an icon can be.
     */
    public enum Type {
        NORMAL, BIG_EMOJ
    }

    private String groupId;
    private String id;
    private String name;
    private String emojiText;
    private int icon;
    private int bigIcon;
    private int dt;
    private String iconPath;
    private String iconCNDPath;
    private Type type = Type.NORMAL;

    public EmojIcon() {
    }

    public EmojIcon(String groupId, String id, String emojiText, int icon, Type type) {
        this.groupId = groupId;
        this.id = id;
        this.emojiText = emojiText;
        this.icon = icon;
        // bigIcon takes the same drawable as icon, and no setter changes it, so an emoji built
        // here has one picture for both sizes.
        this.bigIcon = icon;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconCNDPath() {
        return iconCNDPath;
    }

    public void setIconCNDPath(String iconCNDPath) {
        this.iconCNDPath = iconCNDPath;
    }

    public Type getType() {
        return type;
    }
}
