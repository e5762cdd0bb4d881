/*
 * Checks that the emoji manager, reinstalled after UIManager gets a live activity, holds a
 * "chat_emoji" group of type CHAT whose group picture and every emoji picture resolve. The ids
 * must come out in the skin's order, each emoji must point back at its group, and each must carry
 * a non-zero resource id.
 */
package com.dalrolio.ecg.chatui.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's own emoji set, read from the skin's "ecg_chatui_emoji" JSON string when the emoji
 * manager installs its providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiProviderTest {

    @Test
    public void emojiManagerLoadsTheChatEmojiGroupWithItsPictures() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UIManager is initialised before reinstall so the providers read the skin's resources
        // from this activity's context.
        UIManager.init(activity);
        EmojiManager.getInstance().reinstall();

        EmojiGroup chat = null;
        // A later match overwrites an earlier one, so if the id appeared twice the last group
        // would be the one checked.
        for (EmojiGroup group : EmojiManager.getInstance().getEmojis()) {
            if ("chat_emoji".equals(group.getId())) {
                chat = group;
            }
        }
        assertNotNull("chat emoji group installed", chat);
        assertEquals(Emoji.Type.CHAT, chat.getType());
        assertNotNull(chat.getDrawable(activity));

        List<String> codes = new ArrayList<>();
        for (Object item : chat.getEmojis()) {
            Emoji emoji = (Emoji) item;
            codes.add(emoji.getId());
            assertEquals("chat_emoji", emoji.getGroupId());
            assertNotEquals(0, emoji.getResId());
            assertNotNull(emoji.getDrawable(activity));
        }
        assertEquals(List.of("smile", "laugh", "cry", "angry", "love", "ok"), codes);
    }
}
