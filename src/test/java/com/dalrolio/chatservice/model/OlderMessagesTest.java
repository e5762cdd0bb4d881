/*
 * Checks that older messages page in from the database. Three rows with the post codes 0, 12 and
 * 501 are stored in the channel's table, while a newer message exists only in memory.
 * getHistoryTimeRange then spans the rows older than the channel's oldest in-memory time.
 * loadMoreMsgFromDB brings them in and signals completion through the registered listener's
 * onLoadMore. After that nothing older is left. The test also checks the system channels' types
 * and how a custom background text colour is parsed from the attachment JSON.
 */
package com.dalrolio.chatservice.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.listener.MessageListener;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OlderMessagesTest {

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void olderPageLoadsFromTheDatabaseWithTheProjectsPostCodes() throws Exception {
        ChatTestEnv.startChat();
        ChatChannel channel = ChannelManager.getInstance().getChannel(2, "u77");
        int[] posts = {0, 12, 501};
        List<MsgItem> stored = new ArrayList<>();
        for (int i = 0; i < posts.length; i++) {
            // Private channel type 2, one post code per row, with create times 100, 101 and 102.
            MsgItem item = new MsgItem("u77", true, false, 2, posts[i], "m" + i, 100 + i);
            item.createTime = 100 + i;
            stored.add(item);
        }
        DBManager.getInstance().insertMessages(channel.getChatTable(), stored);
        // This message lives only in memory, so with time 300 it sets the channel's minimum create
        // time.
        MsgItem newest = new MsgItem("u77", true, false, 2, 0, "newest", 300);
        newest.createTime = 300;
        channel.msgList.add(newest);
        // All three stored rows are older than 300 and fit within the limit of 20, so the range is
        // the oldest 100 to the newest 102.
        assertArrayEquals(new int[]{100, 102}, DBManager.getInstance().getHistoryTimeRange(channel.getChatTable(), channel.getMinCreateTime(), 20));

        AtomicReference<ChatChannel> loaded = new AtomicReference<>();
        MessageListener listener = new MessageListener() {
            // Only onLoadMore matters: it records the channel once the page has been added.
            public void onLoadMore(ChatChannel c) { loaded.set(c); }
            public void onMessageDelete(String channelId, int channelType) { }
            public void onMessageSend(ChatChannel c, MsgItem item) { }
            public void onReceive(ChatChannel c) { }
            public void onScrollText(MsgItem item) { }
        };
        MessageWrapper.getInstance().registerMessageListener(listener);
        try {
            ChannelManager.getInstance().loadMoreMsgFromDB(channel, -1, -1, channel.getMinCreateTime(), true);
            ChatTestEnv.await(() -> loaded.get() == channel);
        } finally {
            // Removed in finally, so a failed wait still leaves no listener registered.
            MessageWrapper.getInstance().removeMessageListener(listener);
        }
        // Three loaded rows plus the in-memory message give 4.
        assertEquals(4, channel.msgList.size());
        // The minimum is now 100 and no stored row is older, so there is no range.
        assertNull(DBManager.getInstance().getHistoryTimeRange(channel.getChatTable(), channel.getMinCreateTime(), 20));
        // The list runs oldest first: index 1 is post 12 at time 101 and index 2 is post 501 at
        // time 102.
        MsgItem red = channel.msgList.get(1);
        MsgItem voice = channel.msgList.get(2);
        assertTrue(red.isRedPackageMessage());
        assertFalse(red.isAllianceSkillMessage());
        assertTrue(voice.isVoiceMessage());
        assertFalse(voice.isVersionInvalid());

        // the system conversations' channels are of the types the chat UI pages them by
        assertEquals(10, ChannelManager.getInstance().getCountrySysChannel().channelType);
        assertEquals(8, ChannelManager.getInstance().getAllianceSysChannel().channelType);

        // the custom background's text colour: parsed, unparsable (-1), absent (-2)
        red.attachmentId = "{\"chatBgTextColor\":\"#ff8800\"}";
        // "#ff8800" has no alpha, so it comes back fully opaque as 0xffff8800.
        assertEquals(0xffff8800, red.getCustomChatBgTextColor());
        assertTrue(red.isChatBgTextColorValid());
        red.attachmentId = "{\"chatBgTextColor\":\"orange\"}";
        assertEquals(-1, red.getCustomChatBgTextColor());
        // Nine hex digits are refused the same way as a colour name: -1.
        red.attachmentId = "{\"chatBgTextColor\":\"#ff88001\"}";
        assertEquals(-1, red.getCustomChatBgTextColor());
        red.attachmentId = "{}";
        // With no chatBgTextColor key the result is -2, and it does not count as valid.
        assertEquals(-2, red.getCustomChatBgTextColor());
        assertFalse(red.isChatBgTextColorValid());
    }
}
