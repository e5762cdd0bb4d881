/*
 * Emoji model parsed by Gson from the catalogue JSON, where expressStr maps to id and imageName
 * maps to url. setId and setUrl derive name and the drawable resource id. getDrawable resolves
 * that id through the skin library first and falls back to the app's own resources.
 */
package com.dalrolio.ecg.chatui.emoji.model.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.google.gson.annotations.SerializedName;

import skin.support.content.res.SkinCompatResources;

public class ChatEmoji implements Emoji {
    private static final String TAG="ChatEmoji";
    @SerializedName("expressStr")
    protected String id;

    protected String name;

    @SerializedName("imageName")
    protected String url;

    protected String groupId;

    protected int resId;


    @Override
    public Drawable getDrawable(Context context) {
       Drawable drawable=null;
        try{
            drawable= SkinCompatResources.getDrawable(context, getResId());
        }catch (Exception e){
            SDKLog.d(TAG,"getDrawable err:",e);
        }
        // Fallback for when the skin lookup threw or returned null; if both lookups fail, the
        // caller receives null.
        if(drawable==null){
            try{
                drawable=context.getResources().getDrawable(getResId());
            }catch (Exception e){
                SDKLog.d(TAG,"getDrawable err:",e);
            }
        }
        return drawable;
    }

    @Override
    public String getGroupId() {
        return groupId;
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
    public int getResId() {
        return resId;
    }

    @Override
    public Type getType() {
        return Type.CHAT;
    }

    @Override
    public String getUnicode() {
        // Wraps name in brackets, so a name of smile gives [smile].
        return "["+name+"]";
    }
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isSupportInput() {
        return true;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
        // name is set to the same string as id, and resId is looked up using the id as a drawable
        // name.
        name=id;
        resId=UIManager.getDrawableId(id);
    }

    public void setUrl(String url) {
        this.url = url;
        // Remote urls get resId 0, so no local drawable is used; any other value is treated as a
        // drawable name and replaces the resId from setId.
        if(url.startsWith("http")||url.startsWith("https")){
            resId=0;
        }else{
            resId=UIManager.getDrawableId(url);
        }
    }

}
