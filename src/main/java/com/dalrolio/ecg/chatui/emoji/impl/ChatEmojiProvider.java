/*
 * Reads the emoji catalogue as JSON from a skinnable string resource, parses it with Gson into
 * ChatEmojiGroup objects and returns them as EmojiGroup values. Failures are logged and swallowed,
 * so callers always get a list: empty when loading failed, or holding the groups added before an
 * exception.
 */
package com.dalrolio.ecg.chatui.emoji.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.emoj.EmojiProvider;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.util.JsonUtils;
import com.dalrolio.ecg.chatui.emoji.model.impl.ChatEmoji;
import com.dalrolio.ecg.chatui.emoji.model.impl.ChatEmojiGroup;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChatEmojiProvider implements EmojiProvider {
    private static final String TAG="ChatEmojiProvider";
    @Override
    public List<EmojiGroup> getEmojis() {
        List<EmojiGroup> mChatEmojis=new ArrayList<>();
        try{
            Context context=UIManager.getContext();
            int id = UIManager.getId(context, "string", "ecg_chatui_emoji");
            // An id of 0 means the string resource is absent, and the throw lands in the catch
            // below.
            if(id==0){
                throw new IllegalArgumentException("Emoji xml not found!");
            }

            String json= SkinCompatResources.getString(context,id);
            if(TextUtils.isEmpty(json)){
                throw new IllegalArgumentException("Emoji json is null!");
            }

          ArrayList<ChatEmojiGroup> mEmotions = JsonUtils.fromJson(json, new TypeToken<ArrayList<ChatEmojiGroup>>(){}.getType());
          if(mEmotions!=null&&!mEmotions.isEmpty()){
              for (ChatEmojiGroup item : mEmotions) {
                  List<ChatEmoji> list=item.getEmojis();
                  for(ChatEmoji emoji:list){
                      // Gson fills fields without calling setters, so setId and setUrl are rerun
                      // to derive name and resId; setUrl runs second, so its resId wins.
                      emoji.setGroupId(item.getId());
                      emoji.setId(emoji.getId());
                      emoji.setUrl(emoji.getUrl());
                  }
                  // ChatEmojiGroup extends ChatEmoji, so these setters derive the group's own name
                  // and resId too.
                  item.setId(item.getId());
                  item.setUrl(item.getUrl());
                  mChatEmojis.add(item);
              }
          }else{
              throw new IllegalArgumentException("Emoji json not found emoji!");
          }
        }catch (Exception e){
            SDKLog.d(TAG,"getEmojis err:",e);
        }
        return mChatEmojis;
    }
}
