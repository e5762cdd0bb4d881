/*
 * Adapts the game's own emoji data (EmojIcon items inside EmojGroupEntity groups) to the generic
 * emoji model (GameEmoji inside GameEmojiGroup). The two wrap overloads do the mapping: the group
 * version wraps each detail icon and drops icons that come back null. getEmojis builds the list
 * shown to the user: the built-in default group first, then the subscribable groups that report
 * isSubed(). getUnsubedEmojis lists the available groups from EmojSubscribeManager that are not
 * yet subscribed. Both lists leave out null entries and any group that ends up with no emojis.
 */
package com.dalrolio.chatservice.emoj.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.emoj.EmojiProvider;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.emoj.model.impl.GameEmoji;
import com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.view.emoj.DefaultEmojDatas;
import com.dalrolio.chatservice.view.emoj.EmojGroupEntity;
import com.dalrolio.chatservice.view.emoj.EmojIcon;

import java.util.ArrayList;
import java.util.List;

public class GameEmojiProvider implements EmojiProvider {

    public static GameEmoji wrap(EmojIcon emojIcon) {
        if (emojIcon == null) {
            return null;
        }
        GameEmoji emoji = new GameEmoji();
        emoji.setGroupId(emojIcon.getGroupId());
        emoji.setId(emojIcon.getId());
        emoji.setName(emojIcon.getName());
        emoji.setResId(emojIcon.getIcon());
        emoji.setDt(emojIcon.getDt());
        // A local icon path takes priority, and the CDN path is used only when the local path is
        // null or empty.
        if (!TextUtils.isEmpty(emojIcon.getIconPath())) {
            emoji.setUrl(emojIcon.getIconPath());
        } else {
            emoji.setUrl(emojIcon.getIconCNDPath());
        }
        // Only BIG_EMOJ maps to GAME_BIG; every other source type becomes GAME.
        if (emojIcon.getType() == EmojIcon.Type.BIG_EMOJ) {
            emoji.setType(Emoji.Type.GAME_BIG);
        } else {
            emoji.setType(Emoji.Type.GAME);
        }

        return emoji;
    }

    private static GameEmojiGroup wrap(EmojGroupEntity emojGroupEntity) {
        if (emojGroupEntity == null) {
            return null;
        }
        GameEmojiGroup group = new GameEmojiGroup();
        group.setId(emojGroupEntity.getGroupId());
        group.setName(emojGroupEntity.getName());
        // The group's description is stored as its unicode value.
        group.setUnicode(emojGroupEntity.getDescription());
        group.setPrice(emojGroupEntity.getPrice());
        group.setResId(emojGroupEntity.getIcon());
        if (emojGroupEntity.getType() == EmojIcon.Type.BIG_EMOJ) {
            group.setType(Emoji.Type.GAME_BIG);
        } else {
            group.setType(Emoji.Type.GAME);
        }
        // A null detail list gives a group with no emojis, which both list builders then filter
        // out.
        if (emojGroupEntity.getDetails() != null) {
            for (EmojIcon emojIcon : emojGroupEntity.getDetails()) {
                GameEmoji emoji = wrap(emojIcon);
                if (emoji != null) {
                    group.addEmojis(emoji);
                }
            }
        }
        return group;
    }

    @Override
    public List<EmojiGroup> getEmojis() {
        List<EmojiGroup> emojiGroups = new ArrayList<>();
        // The default group is added first, so it always comes before any subscribed group in the
        // result.
        EmojGroupEntity empty = DefaultEmojDatas.getData();
        if (empty != null) {
            GameEmojiGroup group = wrap(empty);
            if (group != null && !group.getEmojis().isEmpty()) {
                emojiGroups.add(group);
            }
        }
        List<EmojGroupEntity> list = EmojSubscribeManager.getInstance().getSubableEmojList();
        if (list != null && !list.isEmpty()) {
            for (EmojGroupEntity item : list) {
                if (item != null) {
                    GameEmojiGroup group = wrap(item);
                    // Subscribable groups are kept only if isSubed() returns true for them.
                    if (group != null && !group.getEmojis().isEmpty() && group.isSubed()) {
                        emojiGroups.add(group);
                    }
                }
            }
        }
        return emojiGroups;
    }

    public List<EmojiGroup> getUnsubedEmojis() {
        List<EmojiGroup> emojiGroups = new ArrayList<>();
        List<EmojGroupEntity> list = EmojSubscribeManager.getInstance().getAviliableUnsubedEmojList();
        if (list != null && !list.isEmpty()) {
            for (EmojGroupEntity item : list) {
                if (item != null) {
                    GameEmojiGroup group = wrap(item);
                    // No subscription check is done here, and the default group is not included.
                    if (group != null && !group.getEmojis().isEmpty()) {
                        emojiGroups.add(group);
                    }
                }
            }
        }
        return emojiGroups;
    }
}
