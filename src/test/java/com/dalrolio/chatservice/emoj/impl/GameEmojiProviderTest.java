package com.dalrolio.chatservice.emoj.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.view.emoj.EmojIcon;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's sticker packs reach the emoji manager: the app's own pack first, then the subscribed
 * packs that have pictures; the packs on offer that are not subscribed are its unsubscribed ones
 * (the emoji panel's tabs that lead to the subscription).
 */
@RunWith(RobolectricTestRunner.class)
public class GameEmojiProviderTest {

    @After
    public void clearPacks() {
        EmojSubscribeManager.getInstance().getEmojSubDataByConfig("{\"subscribed\":[],\"groups\":[]}");
        EmojiManager.getInstance().reinstall();
    }

    @Test
    public void defaultAndSubscribedPacksInstalledUnsubscribedOffered() {
        EmojSubscribeManager packs = EmojSubscribeManager.getInstance();
        packs.getEmojSubDataByConfig("{\"subscribed\":[{\"groupId\":\"7\",\"endTime\":0}],"
                + "\"groups\":[{\"groupId\":\"7\",\"name\":\"cats\"},{\"groupId\":\"8\",\"name\":\"dogs\"},{\"groupId\":\"9\",\"name\":\"empty\"}]}");
        // the pictures of a downloaded pack
        EmojIcon catIcon = new EmojIcon("7", "c1", "[cat]", 0, EmojIcon.Type.BIG_EMOJ);
        catIcon.setName("cat");
        packs.getSubableEmojMap().get("7").getDetails().add(catIcon);
        packs.getSubableEmojMap().get("8").getDetails().add(new EmojIcon("8", "d1", "dog", 0, EmojIcon.Type.NORMAL));
        EmojiManager.getInstance().reinstall();

        List<String> installed = new ArrayList<>();
        EmojiGroup cats = null;
        for (EmojiGroup group : EmojiManager.getInstance().getEmojis()) {
            if (group instanceof com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup) {
                installed.add(group.getId());
                if ("7".equals(group.getId())) {
                    cats = group;
                }
            }
        }
        // the app's own pack (group 100) counts as subscribed and comes first
        assertEquals(List.of("100", "7"), installed);
        Emoji cat = (Emoji) cats.getEmojis().get(0);
        assertEquals(Emoji.Type.GAME_BIG, cat.getType());
        assertEquals("7|c1|0|cat", cat.getUnicode());

        List<String> offered = new ArrayList<>();
        for (EmojiGroup group : EmojiManager.getInstance().getUnSubedEmojis()) {
            if (group instanceof com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup) {
                offered.add(group.getId());
                assertFalse(group.isSubed());
            }
        }
        // pack 9 has no pictures yet and is not offered
        assertEquals(List.of("8"), offered);
        assertTrue(EmojiManager.getInstance().isSupport());
    }
}
