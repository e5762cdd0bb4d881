/*
 * Emoji group parsed from one catalogue entry, with its emojis under expressArray; extending
 * ChatEmoji gives it its own id, url and resId. Groups report as free, unexpired and subscribed.
 */
package com.dalrolio.ecg.chatui.emoji.model.impl;

import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatEmojiGroup extends ChatEmoji implements EmojiGroup {
    @SerializedName("expressArray")
    protected ArrayList<ChatEmoji> emojis;
    protected int columnCount;

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public List<ChatEmoji> getEmojis() {
        // Returns a fresh empty list when emojis is null, so callers can iterate without a null
        // check.
        if(emojis==null){
            return new ArrayList<>();
        }
        return emojis;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isSubed() {
        return true;
    }

    public void setEmojis(ArrayList<ChatEmoji> emojis) {
        this.emojis = emojis;
    }
}
