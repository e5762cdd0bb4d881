/*
 * Checks how the chat config's sticker packs reach EmojiManager. storePicture writes real PNGs
 * into each pack's local folder before the chat starts with the subscription switch and an "emoji"
 * config. The test then reads the installed game groups from getEmojis and the offered ones from
 * getUnSubedEmojis. It also reads the EmojiSpans that EmojiTextView puts over game emoji codes.
 * The second test uses native graphics so a file that is no image really fails to decode. @After
 * empties the config, switch and subscription data and reinstalls, so each test starts from no
 * packs.
 */
package com.dalrolio.chatservice.emoj.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Spanned;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.emoj.model.EmojiGroup;
import com.dalrolio.chatservice.emoj.model.EmojiSpan;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.ecg.chatui.view.emoji.EmojiTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's sticker packs of the chat's config reach the emoji manager: the app's own pack first,
 * then the subscribed packs with the pictures the player fetched; the packs on offer that are not
 * subscribed are its unsubscribed ones (the emoji panel's tabs that lead to the subscription). A
 * chat text shows the game emojis' codes as their pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEmojiProviderTest {

    @After
    public void clearPacks() {
        // The order matters: config and switch go first, then the subscription data is emptied,
        // and reinstall rebuilds the manager from that empty state.
        ChatTestEnv.http.setConfig(null);
        ChatTestEnv.http.setSwitch("ecg_chat_emoji_subscibe_opt", false);
        EmojSubscribeManager.getInstance().getEmojSubDataByConfig("{\"subscribed\":[],\"groups\":[]}");
        EmojiManager.getInstance().reinstall();
    }

    /**
     * Writes an 8x8 PNG into the pack's folder, creating it if needed. The name without ".png"
     * becomes the emoji's name in its code, as "cat.png" in pack 7 gives "7|cat|0|".
     */
    private static void storePicture(String groupId, String name) throws Exception {
        File file = new File(EmojSubscribeManager.getEmojTabLocalPath(groupId), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void configPacksWithTheirPicturesInstalledAndTheirCodesDrawnInText() throws Exception {
        // the pictures the player fetched for packs 7 and 8 (pack 9 has none yet)
        UIManager.init(Robolectric.buildActivity(Activity.class).get());
        storePicture("7", "tab.png");
        storePicture("7", "cat.png");
        storePicture("8", "dog.png");
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_emoji_subscibe_opt", true);
        // Pack 7 is subscribed with endTime 0; packs 7, 8 and 9 are on offer, and pack 9's folder
        // has no pictures.
        ChatTestEnv.http.setConfig(new JSONObject("{\"emoji\":{\"subscribed\":[{\"groupId\":\"7\",\"endTime\":0}],"
                + "\"groups\":[{\"groupId\":\"7\",\"name\":\"cats\"},{\"groupId\":\"8\",\"name\":\"dogs\"},{\"groupId\":\"9\",\"name\":\"empty\"}]}}"));
        Activity activity = ChatTestEnv.startChat();

        List<String> installed = new ArrayList<>();
        List<String> catCodes = new ArrayList<>();
        for (EmojiGroup group : EmojiManager.getInstance().getEmojis()) {
            // Only GameEmojiGroup entries are counted; other kinds of group in the manager's list
            // are skipped.
            if (group instanceof com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup) {
                installed.add(group.getId());
                if ("7".equals(group.getId())) {
                    for (Object emoji : group.getEmojis()) {
                        catCodes.add(((Emoji) emoji).getUnicode());
                    }
                }
            }
        }
        // the app's own pack (group 100) counts as subscribed and comes first; a pack's tab is no emoji
        assertEquals(List.of("100", "7"), installed);
        // Pack 7 holds tab.png and cat.png, but only cat becomes an emoji.
        assertEquals(List.of("7|cat|0|"), catCodes);

        List<String> offered = new ArrayList<>();
        for (EmojiGroup group : EmojiManager.getInstance().getUnSubedEmojis()) {
            if (group instanceof com.dalrolio.chatservice.emoj.model.impl.GameEmojiGroup) {
                offered.add(group.getId());
                // Every offered game pack reports itself as not subscribed.
                assertFalse(group.isSubed());
            }
        }
        // pack 9 has no pictures yet and is not offered
        assertEquals(List.of("8"), offered);

        EmojiTextView text = new EmojiTextView(activity);
        // One code from the app's own pack 100 and one from pack 7, with plain words between them.
        text.setText("hi 100|e01|0| and 7|cat|0|");
        EmojiSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), EmojiSpan.class);
        // Both codes are replaced by spans, and each span has a drawable to show.
        assertEquals(2, spans.length);
        for (EmojiSpan span : spans) {
            assertNotNull(span.getDrawable());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodablePictureStaysPlainTextInChat() throws Exception {
        // a fetched picture that is no image leaves its code as text; the good one is still drawn
        UIManager.init(Robolectric.buildActivity(Activity.class).get());
        storePicture("7", "cat.png");
        File bad = new File(EmojSubscribeManager.getEmojTabLocalPath("7"), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_emoji_subscibe_opt", true);
        ChatTestEnv.http.setConfig(new JSONObject("{\"emoji\":{\"subscribed\":[{\"groupId\":\"7\",\"endTime\":0}],"
                + "\"groups\":[{\"groupId\":\"7\",\"name\":\"cats\"}]}}"));
        Activity activity = ChatTestEnv.startChat();

        EmojiTextView text = new EmojiTextView(activity);
        // bad comes first in the text, so the single span must be shown to cover the later code.
        text.setText("hi 7|bad|0| and 7|cat|0|");
        Spanned shown = (Spanned) text.getText();
        EmojiSpan[] spans = shown.getSpans(0, text.length(), EmojiSpan.class);
        assertEquals(1, spans.length);
        // The one span covers exactly the characters of the cat code; the bad code stays plain
        // text.
        assertEquals("7|cat|0|", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
    }
}
