/*
 * A pack of game emojis that is itself a GameEmoji, so the inherited id serves both as the
 * subscription key and as the name of the pack's local folder. Members are collected through
 * addEmojis. Grid width follows the pack's type.
 */
package com.dalrolio.chatservice.emoj.model.impl;

import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.model.SubedEmojEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameEmojiGroup extends GameEmoji implements EmojiGroup {
    private static final int EMOJI_COLUMN = 7;
    private static final int BIG_EMOJI_COLUMN = 4;
    private String description;
    private String price;
    private long endTime;
    private ArrayList<GameEmoji> emojis;

    /**
     * Null entries are skipped. The list is created on the first add. Duplicates are kept.
     */
    public void addEmojis(GameEmoji emoji) {
        if (emoji == null) {
            return;
        }
        if (emojis == null) {
            emojis = new ArrayList<>();
        }
        emojis.add(emoji);
    }

    @Override
    public int getColumnCount() {
        // GAME gives 7 columns. Any other type, null included, gives 4.
        return getType() == Type.GAME ? EMOJI_COLUMN : BIG_EMOJI_COLUMN;
    }

    @Override
    public List<GameEmoji> getEmojis() {
        // With no members this returns a new empty list, so anything added to it is lost.
        // Otherwise the live list is returned.
        return emojis == null ? new ArrayList<GameEmoji>() : emojis;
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
        Map<String, SubedEmojEntity> map = EmojSubscribeManager.getInstance()
                .getSubedEmojMap();
        // The id "100" counts as subscribed even without an entry in the map.
        return "100".equals(getId()) || map.containsKey(getId());
    }

    @Override
    public String getUrl() {
        // Ignores any value given to setUrl and returns the pack folder path for this id.
        return EmojSubscribeManager.getEmojTabLocalPath(getId());
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
