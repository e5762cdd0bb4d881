/*
 * Holds one emoji's data, filled in through the setters, and finds its picture either as a
 * packaged resource or as a file stored under its group's local folder. getUnicode encodes the
 * group, id, dt and name into one pipe-separated string.
 */
package com.dalrolio.chatservice.emoj.model.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.EmojSubscribeManager;

import java.io.File;

public class GameEmoji implements Emoji {
    private String id;
    private String name;
    private String url;
    private String unicode;
    private Type type;
    private String groupId;
    /**
     * Starts at 1, so getUnicode writes 1 in its third slot unless setDt is called.
     */
    private int dt = 1;
    /**
     * Zero means no packaged resource, which makes getDrawable read a stored file instead.
     */
    private int resId;

    /**
     * The packaged picture when resId is set, else the picture that url names among its pack's
     * stored pictures (null until that picture is fetched).
     */
    @Override
    public Drawable getDrawable(Context context) {
        if (resId != 0) {
            return context.getResources().getDrawable(resId);
        }
        // A null url becomes an empty child name, so the File points at the folder itself, which
        // fails the isFile check below.
        File file = new File(EmojSubscribeManager.getEmojTabLocalPath(groupId), url == null ? "" : url);
        // Returns null for a missing picture or a folder instead of passing that path to
        // createFromPath.
        return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isSupportInput() {
        return false;
    }

    @Override
    public String getUnicode() {
        // With groupId "5", id "12", dt 1 and name "smile" this gives "5|12|1|smile". A null or
        // empty name leaves the trailing separator, giving "5|12|1|".
        StringBuffer result = new StringBuffer();
        result.append(groupId).append("|").append(id).append("|").append(dt)
                .append("|");
        if (!TextUtils.isEmpty(name)) {
            result.append(name);
        }
        return result.toString();
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getResId() {
        return resId;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
