package com.dalrolio.ecg.chatui.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.handler.HandlerManager;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.ecg.chatui.data.api.impl.ConversationApiImpl;
import com.dalrolio.ecg.chatui.data.api.impl.FriendApiImpl;
import com.dalrolio.ecg.chatui.data.api.impl.GroupApiImpl;
import com.dalrolio.ecg.chatui.skin.SkinHelper;
import com.dalrolio.ecg.chatui.skin.SkinInterface;
import com.dalrolio.ecg.chatui.helper.ChatUIHelper;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.helper.HornMessageHelper;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.widget.InputAtTextView;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The chat screens' data layer as the game reaches it: the chat start-up has ChatUIManager build
 * ChatUIImpl by reflection, the game's switch turns it on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUIDataLayerTest {

    private static Activity startChatUI() throws Exception {
        ChatTestEnv.servers();
        // the server's switch for the new chat UI
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        Activity activity = ChatTestEnv.startChat();
        // the chat start-up built the chat UI; the game's switch turns it on
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        return activity;
    }

    @After
    public void stop() {
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", false);
        ChatTestEnv.http.setSwitch("sync_game_other_tab_latest_message", false);
        ChatTestEnv.http.setConfig(null);
        ChatTestEnv.http.setSkin(null);
    }

    private static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
    }

    private static MsgItem received(ChatChannel channel, String uid, String text) {
        int now = TimeManager.getInstance().getCurrentTime();
        MsgItem item = new MsgItem(uid, true, false, channel.channelType, 0, text, now);
        item.createTime = now;
        channel.addReceivedMsg(item);
        return item;
    }

    /** The chat start builds the chat UI, which fetches the skin on offer for the player; the game's switch turns the chat UI on and off. */
    @Test
    public void bootstrapBuildsTheServicesAndTheSwitchTurnsThemOnAndOff() throws Exception {
        ChatTestEnv.servers();
        byte[] skin = "blue skin package".getBytes("UTF-8");
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(skin)));
        ChatTestEnv.http.setSkin(new JSONObject().put("uiVersion", "2").put("md5", md5)
                .put("url", ChatTestEnv.http.putFile("skin_blue", skin)));
        startChatUI();
        ChatTestEnv.await(() -> SkinHelper.getSkinPath(ChatManager.getContext()) != null);
        java.io.File skinFile = new java.io.File(SkinHelper.getSkinPath(ChatManager.getContext()));
        assertEquals(md5, skinFile.getName());
        ChatTestEnv.await(() -> skinFile.length() == skin.length);
        assertArrayEquals(skin, java.nio.file.Files.readAllBytes(skinFile.toPath()));
        // a package that does not match its md5 is not taken
        String redMd5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest("red skin package".getBytes("UTF-8"))));
        ChatTestEnv.http.setSkin(new JSONObject().put("uiVersion", "3").put("md5", redMd5)
                .put("url", ChatTestEnv.http.putFile("skin_red", "altered package".getBytes("UTF-8"))));
        java.util.concurrent.CountDownLatch checked = new java.util.concurrent.CountDownLatch(1);
        SkinInterface.Factory.create(URLManager.getInstance().getFuncURL("/api/v1ui", "https://skin-service.example/api/v1ui"))
                .checkUpdate(ChatManager.getContext(), ChatManager.getAppId(), ChatManager.getUid(), change -> checked.countDown());
        assertTrue(checked.await(10, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(skinFile.getPath(), SkinHelper.getSkinPath(ChatManager.getContext()));
        // the same skin offered again is already in place
        com.dalrolio.ecg.chatui.skin.SkinInfo offered = new com.dalrolio.ecg.chatui.skin.SkinInfo();
        offered.setUiVersion("2");
        offered.setMd5(md5);
        assertTrue(SkinHelper.checkSkin(ChatManager.getContext(), offered));

        assertTrue(ChatUIManager.getInstance().getChatUI() instanceof ChatUIImpl);
        assertTrue(ChatManager.getApi("ConversationApi") instanceof ConversationApiImpl);
        assertTrue(ChatManager.getApi("FriendApi") instanceof FriendApiImpl);
        assertTrue(ChatManager.getApi("GroupApi") instanceof GroupApiImpl);
        assertNotNull(HandlerManager.getInstance().getRedPackageHandler());

        ChatChannel channel = ChannelManager.getInstance().getChannel(2, "u2");
        TestObserver<Object> ids = ConversationManager.getInstance().getChatSubject().test();
        MessageWrapper.getInstance().onReceive(channel);
        ids.assertValues("u2");

        // switched off by the game: the conversation service no longer hears message events
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        MessageWrapper.getInstance().onReceive(channel);
        ids.assertValueCount(1);
    }

    /**
     * The conversation list, one conversation with its draft and older page, a send heard once by
     * the list and the last message handed to the game.
     */
    @Test
    public void conversationsComeFromTheChannelsAndASendNotifiesOnce() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("sync_game_other_tab_latest_message", true);
        startChatUI();
        ChatChannel channel = ChannelManager.getInstance().getChannel(2, "u27");
        received(channel, "u27", "hello");

        IConversationListView list = ConversationManager.getInstance().querySingleConversationList().blockingGet();
        List<Integer> types = new ArrayList<>();
        IConversationView row = null;
        for (IConversationView view : list.getConversions()) {
            types.add(view.getConversation().getType());
            if ("u27".equals(view.getConversation().getId())) {
                row = view;
            }
        }
        // system, country, alliance, then the single chats
        assertEquals(Arrays.asList(0, 1, 2), types.subList(0, 3));
        assertNotNull(row);
        assertEquals("hello", row.getConversation().getLastMessage().getContent());
        assertEquals(1, row.getUnreadCount());
        assertTrue(row.markAsRead());
        assertEquals(0, channel.unreadCount);

        IConversationView conversation = ConversationManager.getInstance().querySingleConversation("u27", 3).blockingGet();
        assertEquals(1, conversation.getMessages().size());
        assertTrue(ConversationManager.getInstance().querySingleMoreMessage("u27", 3).blockingGet());

        conversation.saveDraft("draft", null);
        assertEquals("draft", ConversationManager.getInstance().querySingleConversation("u27", 3).blockingGet().getDraft());
        conversation.saveDraft("", null);

        // a country message sent from its page reaches the server and is heard once from the send
        // (the server's echo is heard on the socket's thread)
        IConversationView country = ConversationManager.getInstance().querySingleConversation(null, 1).blockingGet();
        Thread sender = Thread.currentThread();
        TestObserver<Object> ids = ((Subject<Object>) ConversationManager.getInstance().getChatSubject()).filter(id -> Thread.currentThread() == sender).test();
        NativeGame.reset();
        country.sendMessage("hi all");
        assertEquals(1, ids.values().size());
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> "hi all".equals(p.optString("msg"))));
        // the single chat's own latest message may reach the game around it
        ChatTestEnv.await(() -> NativeGame.calls("postChatLatestInfo").stream().anyMatch(c -> ((String) c[0]).contains("hi all")));
        JSONObject latest = new JSONObject((String) NativeGame.calls("postChatLatestInfo").stream()
                .filter(c -> ((String) c[0]).contains("hi all")).findFirst().get()[0]);
        assertEquals("hi all", latest.getString("msg"));
        assertEquals(0, latest.getInt("channelType"));
    }

    /**
     * The chat asks the game for its alliance members when it opens; shield and unshield go to the
     * game with the player's name and show in the shield list; accepting a request is heard.
     */
    @Test
    public void friendsGoThroughTheGame() throws Exception {
        Activity game = startChatUI();
        NativeGame.set("allianceMembers", "[{\"uid\":\"u1\"},{\"uid\":\"u2\",\"userName\":\"Hal\"}]");
        ServiceInterface.showChatActivity(game, 999, false);
        NativeGame.awaitGLThread();

        List<IFriendView> friends = FriendManager.getInstance().querySingleAllFriendList().blockingGet().getFriendList();
        List<String> ids = new ArrayList<>();
        for (IFriendView friend : friends) {
            if (friend.getFriend() != null) {
                ids.add(friend.getFriend().getFriendId());
            }
        }
        assertEquals(Collections.singletonList("u2"), ids);
        // a conversation that is no single chat has no friend: an error, not a crash
        FriendManager.getInstance().querySingleFriend("c1", 1).test().assertError(NullPointerException.class);

        FriendManager.getInstance().shieldFriend("u2");
        assertArrayEquals(new Object[]{"u2"}, NativeGame.lastCall("shieldPlayer"));
        assertEquals(1, FriendManager.getInstance().querySingleShieldFriendList().blockingGet().getFriendList().size());
        FriendManager.getInstance().unShieldFriend("u2");
        assertArrayEquals(new Object[]{"u2", "Hal"}, NativeGame.lastCall("unShieldPlayer"));
        assertEquals(0, FriendManager.getInstance().querySingleShieldFriendList().blockingGet().getFriendList().size());

        TestObserver<Object> heard = FriendManager.getInstance().getFriendSubject().test();
        FriendManager.getInstance().acceptFriend("u2");
        FriendManager.getInstance().refuseFriend("u2");
        heard.assertValueCount(2);
        UserManager.getInstance().allianceMemberInfoMap = null;
    }

    /** A group made from the main screen, renamed and joined over the chat socket, with its events. */
    @Test
    public void groupsAreMadeAndChangedOverTheSocket() throws Exception {
        startChatUI();
        TestObserver<Map<String, String>> events = GroupManager.getInstance().getGroupSubject().test();

        GroupManager.getInstance().createGroup(new ArrayList<>(Collections.singletonList("u2")), GroupManager.CREATE_SCENES_FROM_MAIN);
        ChatTestEnv.await(() -> events.values().size() == 1);
        assertTrue(ChatTestEnv.socket.received("roomgroup.create").stream().anyMatch(p -> "u2,u1".equals(p.optString("members"))));
        Map<String, String> created = events.values().get(0);
        assertEquals(GroupManager.ACTION_GROUP_CREATE, created.get(GroupManager.ACTION_NAME));
        assertEquals("4", created.get(GroupManager.GROUP_ARG_TYPE));
        assertEquals("u1", created.get(GroupManager.GROUP_ARG_CREATOR));
        String groupId = created.get(GroupManager.GROUP_ARG_ID);

        IGroupView group = GroupManager.getInstance().querySingleGroup(groupId, 4).blockingGet();
        assertNotNull(group);
        // a single chat is no group: an error, not a crash
        GroupManager.getInstance().querySingleGroup(groupId, 3).test().assertError(NullPointerException.class);
        group.renameGroup("Raiders");
        ChatTestEnv.await(() -> events.values().size() == 2);
        assertEquals(GroupManager.ACTION_GROUP_RENAME, events.values().get(1).get(GroupManager.ACTION_NAME));
        assertEquals("Raiders", events.values().get(1).get(GroupManager.GROUP_ARG_NAME));
        group.addMembers(Collections.singletonList("u3"));
        ChatTestEnv.await(() -> events.values().size() == 3);
        assertEquals(GroupManager.ACTION_GROUP_INVITE, events.values().get(2).get(GroupManager.ACTION_NAME));

        boolean listed = false;
        for (IGroupView view : GroupManager.getInstance().querySingleGroupList().blockingGet().getGroupList()) {
            listed |= view.getGroup() != null && groupId.equals(view.getGroup().getGroupId());
        }
        assertTrue(listed);

        GroupManager.getInstance().kickMembers(groupId, Collections.singletonList("u3"));
        GroupManager.getInstance().quitGroup(groupId);
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("roomgroup.quit").stream().anyMatch(p -> groupId.equals(p.optString("roomId"))));
        assertTrue(ChatTestEnv.socket.received("roomgroup.kick").stream()
                .anyMatch(p -> groupId.equals(p.optString("roomId")) && "u3".equals(p.optString("members"))));
    }

    /** Text with an @, emoji and a preset statement over the socket; a horn through the game after its pre-check. */
    @Test
    public void sendsTextAtEmojiPresetAndHorn() throws Exception {
        Activity game = startChatUI();
        IConversationView country = ConversationManager.getInstance().querySingleConversation(null, 1).blockingGet();

        // each run of blank lines closes up to one line break, and each @ after it moves with it
        // (here the second and third runs are alike, and the first is longer)
        List<InputAtContent> ats = new ArrayList<>();
        for (int start : new int[]{6, 15, 21}) {
            InputAtContent at = new InputAtContent();
            at.setUid("u2");
            at.setAtNameText("@Hal");
            at.setStartPos(start);
            ats.add(at);
        }
        country.sendMessage("hey\n\n\n@Hal or\n\n@Hal\n\n@Hal", ats);
        MessageManager.getInstance().mPreviousSendTime = 0;
        Emoji smile = null;
        for (com.dalrolio.chatservice.emoj.model.EmojiGroup group : com.dalrolio.chatservice.emoj.EmojiManager.getInstance().getEmojis()) {
            if ("chat_emoji".equals(group.getId())) {
                smile = (Emoji) group.getEmojis().get(0);
            }
        }
        country.sendEmoji(smile);
        String smileCode = smile.getUnicode();
        MessageManager.getInstance().mPreviousSendTime = 0;
        country.sendPresetStatement(new PresetStatement("ps_7", "Hello team"));
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> "ps_7".equals(p.optString("msg"))));
        JSONObject withAt = ChatTestEnv.socket.received("chat.room").stream().filter(p -> "hey\n@Hal or\n@Hal\n@Hal".equals(p.optString("msg"))).findFirst().get();
        org.json.JSONArray sentAts = new org.json.JSONArray(withAt.getJSONObject("extra").getString("at"));
        assertEquals(Arrays.asList(4, 12, 17), Arrays.asList(sentAts.getJSONObject(0).getInt("startPos"),
                sentAts.getJSONObject(1).getInt("startPos"), sentAts.getJSONObject(2).getInt("startPos")));
        assertEquals(303, ChatTestEnv.socket.received("chat.room").stream().filter(p -> smileCode.equals(p.optString("msg"))).findFirst().get().getInt("type"));

        // the horn pre-check asks the game: banned, then a price the player can pay with corn
        final boolean[] result = new boolean[2];
        NativeGame.set("getHornBanedTime", 60);
        HornMessageHelper.checkHorn(game, (confirm, useCorn) -> { result[0] = confirm; result[1] = true; });
        assertTrue(result[1]);
        assertFalse(result[0]);
        com.dalrolio.chatservice.model.ConfigManager.isFirstUserCornForHorn = false;
        NativeGame.set("getHornBanedTime", 0);
        NativeGame.set("isHornEnough", 20);
        NativeGame.set("isCornEnough", true);
        HornMessageHelper.checkHorn(game, (confirm, useCorn) -> { result[0] = confirm && useCorn; });
        assertTrue(result[0]);
        MessageManager.getInstance().mPreviousSendTime = 0;
        country.sendHornMessage("hear ye", true);
        assertEquals("hear ye", NativeGame.lastCall("sendHornMessage")[0]);
        assertEquals(true, NativeGame.lastCall("sendHornMessage")[1]);
        com.dalrolio.chatservice.model.ConfigManager.isFirstUserCornForHorn = true;
    }

    /**
     * An @ entry of the input survives a draft round trip; the chat list's scroll place is kept
     * per conversation; the game's chat call reopens the conversation the chat remembers.
     */
    @Test
    public void atListsAutoTranslateScrollPlaceAndCurrentConversation() throws Exception {
        ChatTestEnv.servers();
        Activity game = startChatUI();
        UserManager.getInstance().putUser(new JSONObject().put("uid", "u2").put("userName", "Hal"));
        IConversationView country = ConversationManager.getInstance().querySingleConversation(null, 1).blockingGet();

        InputAtTextView input = new InputAtTextView(game);
        input.setInputAtList(Collections.singletonList(new InputAtTextView.Entry(FriendManager.getInstance().getFriend("u2"), "Hal", 3)));
        List<InputAtContent> stored = ChatUIHelper.getAtList(input.getAtList());
        assertEquals(4, stored.get(0).getStartPos());
        country.saveDraft("hi @Hal ", stored);
        List<InputAtTextView.Entry> back = ChatUIHelper.getAtList(
                ConversationManager.getInstance().querySingleConversation(null, 1).blockingGet().getDraftAtList());
        assertEquals(3, back.get(0).getStart());
        assertEquals("u2", back.get(0).getFriend().getFriendId());
        country.saveDraft("", null);

        ChatChannel channel = ChannelManager.getInstance().getCountryChannel();
        // messages of two hours ago, a second apart (a received message is known by its time)
        MsgItem line10 = null;
        for (int i = 0; i < 30; i++) {
            MsgItem line = received(channel, "u2", "line " + i);
            line.createTime -= 7200 + 30 - i;
            line10 = i == 10 ? line : line10;
        }
        IConversationView view = ConversationManager.getInstance().querySingleConversation(null, 1).blockingGet();
        RecyclerView list = new RecyclerView(game);
        list.setLayoutManager(new LinearLayoutManager(game));
        com.dalrolio.ecg.chatui.adapter.ChatAdapter adapter = new com.dalrolio.ecg.chatui.adapter.ChatAdapter();
        adapter.setNewData(view.getMessages());
        list.setAdapter(adapter);
        game.setContentView(list, new FrameLayout.LayoutParams(400, 600));
        layout(list);

        int target = 0;
        while (adapter.getItem(target).getMessage().getMessage() != line10) {
            target++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(target, 0);
        layout(list);
        ChatListUIManager.getInstance().saveChatPosition(view, list);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(target + 15, 0);
        layout(list);
        ChatListUIManager.getInstance().restoreChatPosition(view, list);
        layout(list);
        assertEquals(target, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // the game opens the mail with Hal: his single chat; the chat then remembers it
        UserManager.getInstance().getCurrentMail().opponentUid = "u2";
        ChatUIManager.getInstance().showChatActivity(game, 2);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("u2", open.getStringExtra("conversation_id"));
        assertEquals(3, open.getIntExtra("conversation_type", 0));
        GameAction.setCurrentConversationToGame("u2", 3);
        assertArrayEquals(new Object[]{2}, NativeGame.lastCall("postCurChannel"));
        UserManager.getInstance().getCurrentMail().opponentUid = "";
        ChatUIManager.getInstance().showChatActivity(game, 2);
        assertEquals("u2", org.robolectric.Shadows.shadowOf(game).getNextStartedActivity().getStringExtra("conversation_id"));
        ChatListUIManager.getInstance().clearAll();
    }
}
