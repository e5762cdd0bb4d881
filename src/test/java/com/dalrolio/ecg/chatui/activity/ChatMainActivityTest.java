/*
 * Drives ChatMainActivity end to end against ChatTestEnv's chat servers. Switches and config are
 * set on its HTTP stub, the game side is played through NativeGame and ECGNaviteAdapter calls, and
 * a second PlayerClient sends room messages over the socket. Each test starts the chat, turns
 * new_chat_setting on, asks ServiceInterface or ChatUIManager to show the chat, and builds the
 * activity from the Intent the game activity started. Rows are read through ChatAdapter and
 * ChatTestEnv.row, and popups, dialogs and toasts through Robolectric shadows. stop() resets every
 * switch, config and game state the tests change, so each test starts from the defaults.
 */
package com.dalrolio.ecg.chatui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.PlayerClient;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.LanguageKeys;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TeamInfo;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.fragment.ChatFragment;
import com.dalrolio.ecg.chatui.helper.MessageActionClick;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.MemberAttributeItemView;
import com.dalrolio.ecg.chatui.view.MessageBuildUpItemView;
import com.dalrolio.ecg.chatui.view.MessageImageItemView;
import com.dalrolio.ecg.chatui.view.MessageLordShowdownItemView;
import com.dalrolio.ecg.chatui.view.MessageRedPackageItemView;
import com.dalrolio.ecg.chatui.view.MessageTextItemView;
import com.dalrolio.ecg.chatui.view.MessageTipItemView;
import com.dalrolio.ecg.chatui.view.MessageVoiceItemView;
import com.dalrolio.ecg.chatui.view.custom.CustomViewPager;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.MessageItem;
import com.dalrolio.ecg.chatui.widget.ScrollView;
import com.google.android.material.tabs.TabLayout;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The main chat screen as the game opens it (showChatActivity with the country channel): its tab
 * pager and sub-tabs, the rows of received messages and their menu, the auto-translation of the
 * rows in view, another player's horn on the banner, the notice buttons, a message typed on the
 * country page reaching the chat server, and the game's forced notices and mute prompt over the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

    /** The chat notices ("Be kind") shown so far. */
    private static long notices() {
        // Counts every dialog shown so far, whether still open or not, whose custom content view
        // reads exactly "Be kind". Each entry into the chat that shows the notice adds one, and
        // dialogs without that view or with other text are skipped.
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            View text = d.findViewById(com.dalrolio.chatservice.R.id.ecg_chatui_custom_dialog_content);
            return text instanceof TextView && "Be kind".contentEquals(((TextView) text).getText());
        }).count();
    }

    @After
    public void stop() {
        // These settings are process-wide, so a value left set by one test would reach the next.
        // The battle room is cleared with zeros and an empty name, and the sect force with an
        // empty id.
        WebSocketManager.getInstance().disconnect();
        MaskWordManager.setDialogConfig(null, -1);
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", false);
        ChatServiceController.teamInfo = null;
        ECGNaviteAdapter.accessBattlefieldChatServer(0, 0, 0, "");
        ECGNaviteAdapter.setSectForceInfo("", 0);
        // The five switches the tests turn on, all set back to off.
        for (String key : new String[]{"game_notify_native_show_tip", "chat_ui_android_v1", "ecg_chat_translate", "ecg_opt_build_up_message_show",
                "ecg_universal_message_format_39_40"}) {
            ChatTestEnv.http.setSwitch(key, false);
        }
        ChatTestEnv.http.setConfig(null);
    }

    /** Taps the row's text and picks the menu item of that language key. */
    private static void pick(View row, String key) {
        // Tapping the message text opens the popup menu. FIND_VIEWS_WITH_TEXT collects the views
        // whose text contains the key, ignoring case, and the first match is clicked. If nothing
        // matches, found.get(0) throws.
        row.findViewById(R.id.ecg_chatui_chat_message_content).performClick();
        ArrayList<View> found = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Only works for dialogs built on the layout that has alertTextView; for any other dialog the
     * cast target is null and the call throws.
     */
    private static String alertText(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.dalrolio.chatservice.R.id.alertTextView)).getText().toString();
    }

    @Test
    public void gameOpensMainChatSendsTypedMessageAndShowsMutePrompt() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("game_notify_native_show_tip", true);
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        // the chat notice, shown each time the player enters the chat
        ChatTestEnv.http.setConfig(new JSONObject().put("purification", new JSONObject().put("enterChatViewTip", "notice1").put("frequency", 2)));
        Activity game = ChatTestEnv.startChat();
        // Set after startChat but before any chat screen opens, so the notice resolves to this
        // text.
        NativeGame.set("getLang:notice1", "Be kind");
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        // the game's forced notice, sent with no chat screen open, waits for the chat to open
        ECGNaviteAdapter.showForceNoticeMessage("Server restarts at noon");
        ServiceInterface.showChatActivity(game, 0, false);
        // Robolectric records the started Intent instead of launching it, so the test checks the
        // Intent and builds the activity from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ChatMainActivity.class.getName(), intent.getComponent().getClassName());

        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
        // The first entry into the chat shows the notice once.
        assertEquals(1, notices());
        ChatTestEnv.await(() -> true);
        // the chat notice shows over the screen too: the forced notice is the alert among them
        Dialog notice = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(com.dalrolio.chatservice.R.id.alertTextView) != null).findFirst().get();
        assertEquals("Server restarts at noon", alertText(notice));
        // Confirming the forced notice closes it before the page is used.
        notice.findViewById(com.dalrolio.chatservice.R.id.exitBtn0).performClick();
        CustomViewPager pager = screen.findViewById(R.id.ecg_chatui_chat_view_pager);
        // country, alliance, then the custom tab
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        View page = screen.findViewById(R.id.ect_chatui_chat_inputview);
        EditText edit = page.findViewById(R.id.ecg_chatui_input_edit);
        // The message is typed and sent from the country page's input view.
        edit.setText("hello country");
        page.findViewById(R.id.ecg_chatui_input_message).performClick();
        // The socket stub records the packets it receives by route, and this waits for a chat.room
        // packet carrying the typed text.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream()
                .anyMatch(p -> "hello country".equals(p.optString("msg"))));
        JSONObject sent = ChatTestEnv.socket.received("chat.room").stream()
                .filter(p -> "hello country".equals(p.optString("msg"))).findFirst().get();
        // The country page sends to country_12, the same room the other player joins in the other
        // tests.
        assertEquals("country_12", sent.getString("roomId"));
        // and it comes back into the page as the player's own row
        RecyclerView countryList = screen.findViewById(R.id.ecg_chatui_chat_list);
        // The echoed message becomes the last row, and TEXT_SEND_TYPE marks it as the player's
        // own.
        ChatTestEnv.await(() -> countryList.getAdapter().getItemCount() > 0 && ((ChatAdapter) countryList.getAdapter())
                .getItem(countryList.getAdapter().getItemCount() - 1).getItemType() == MessageItem.TEXT_SEND_TYPE);

        // the game's mute warning shows over the chat screen until confirmed
        ECGNaviteAdapter.notifNativeShowPrompt("You are muted for 10 minutes", true);
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("You are muted for 10 minutes", alertText(prompt));
        prompt.findViewById(com.dalrolio.chatservice.R.id.exitBtn0).performClick();
        assertFalse(prompt.isShowing());
        // a warning without UI has no confirm button and closes by itself
        ECGNaviteAdapter.notifNativeShowPrompt("Muted", false);
        ShadowLooper.idleMainLooper();
        Dialog bare = ShadowDialog.getLatestDialog();
        // Without UI the confirm button's container is GONE.
        assertEquals(View.GONE, bare.findViewById(com.dalrolio.chatservice.R.id.exitBtn0_container).getVisibility());
        // Moving the main looper on by two seconds is enough for the bare prompt to close on its
        // own.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(bare.isShowing());
        // a forced notice sent while the chat is open shows at once
        ECGNaviteAdapter.showForceNoticeMessage("Maintenance in 1 minute");
        // With the chat open, the forced notice becomes the latest dialog at once, without waiting
        // for the next entry.
        assertEquals("Maintenance in 1 minute", alertText(ShadowDialog.getLatestDialog()));

        // in a battle the chat opens on the battle's page, which shows the battle room
        ECGNaviteAdapter.accessBattlefieldChatServer(1, 2, 1, "battle9");
        // Waits until the stub has u1 in battle9, so the other player's message is sent to a room
        // u1 is in.
        ChatTestEnv.await(() -> ChatTestEnv.socket.roomsOf("u1").contains("battle9"));
        PlayerClient other = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob");
        other.send("chat.room", new JSONObject().put("roomId", "battle9").put("msg", "to the gate"));
        ServiceInterface.showChatActivity(game, 0, false);
        // Each showChatActivity records a new Intent, and building a new screen from it is a fresh
        // entry into the chat.
        ChatMainActivity battle = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The second entry shows the chat notice again, which brings the count to 2.
        assertEquals(2, notices());
        RecyclerView list = battle.findViewById(R.id.ecg_chatui_chat_list);
        ChatTestEnv.await(() -> list.getAdapter().getItemCount() > 0);
        // The first page is now the battle's page, and the message sent to battle9 is its last
        // row.
        assertEquals("to the gate", ((ChatAdapter) list.getAdapter()).getItem(list.getAdapter().getItemCount() - 1).getMessage().getContent());

        // out of the battle, in a sect force: country, alliance, the sect force's tab, custom
        ECGNaviteAdapter.accessBattlefieldChatServer(0, 0, 0, "");
        ECGNaviteAdapter.setSectForceInfo("sect3", 7);
        // Joining the sect force puts u1 in the room sect3_7, made from the force id and the
        // number passed with it.
        ChatTestEnv.await(() -> ChatTestEnv.socket.roomsOf("u1").contains("sect3_7"));
        other.send("chat.room", new JSONObject().put("roomId", "sect3_7").put("msg", "sect meets"));
        ChatUIManager.getInstance().showChatActivity(game, 0);
        ChatMainActivity sect = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        CustomViewPager sectPager = sect.findViewById(R.id.ecg_chatui_chat_view_pager);
        assertEquals(4, sectPager.getAdapter().getCount());
        ((TabLayout) sect.findViewById(R.id.ecg_chatui_chat_tab_layout)).getTabAt(2).select();
        ChatTestEnv.await(() -> sectPager.getCurrentItem() == 2);
        // The third fragment is the sect force's tab, and its page is the child fragment tagged
        // tab_first.
        Fragment sectTab = sect.getSupportFragmentManager().getFragments().get(2);
        RecyclerView sectList = sectTab.getChildFragmentManager().findFragmentByTag("tab_first").getView().findViewById(R.id.ecg_chatui_chat_list);
        ChatTestEnv.await(() -> sectList.getAdapter().getItemCount() == 1);
        assertEquals("sect meets", ((ChatAdapter) sectList.getAdapter()).getItem(0).getMessage().getContent());
        // Waits until the second client's socket is closed.
        other.closeBlocking();
    }

    @Test
    public void anotherPlayersForeignMessageInViewIsAutoTranslatedAndHisHornShowsOnTheBanner() throws Exception {
        ChatTestEnv.servers();
        // The HTTP stub answers an es-to-en request for this text with this translation.
        ChatTestEnv.http.addTranslation("Buenas noches", "es", "en", "Good night");
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        // Auto-translation is configured only for post type 0 on channel type 0. The plain text
        // message is type 0, and the horn is sent with POST_HORN.
        ChatTestEnv.http.setConfig(new JSONObject().put("message_auto_translate", new JSONObject()
                .put("enter_chat_view_count", 5).put("post_array", new JSONArray().put(0)).put("channel_type_array", new JSONArray().put(0))));
        Activity game = ChatTestEnv.startChat();
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        ChatUIManager.getInstance().showChatActivity(game, 0);
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The country tab's first sub-page, holding the page's list and the horn banner.
        View page = screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("tab_first").getView();
        // The other player logs in with the country room named, so the messages below reach u1's
        // country page.
        PlayerClient other = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob", "country_12");
        other.send("chat.room", new JSONObject().put("roomId", "country_12").put("msg", "Buenas noches"));
        other.send("chat.room", new JSONObject().put("roomId", "country_12").put("type", MsgItem.POST_HORN).put("msg", "hear ye all"));
        TextView horn = page.findViewById(R.id.horn_scroll_text);
        // The horn text appears on the banner even though this page is the one displayed.
        ChatTestEnv.await(() -> "hear ye all".contentEquals(horn.getText()));
        other.closeBlocking();
        // the page laid out with the new rows in view translates them
        RecyclerView list = page.findViewById(R.id.ecg_chatui_chat_list);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        ChatTestEnv.await(() -> adapter.getItemCount() > 0 && "hear ye all".equals(adapter.getItem(adapter.getItemCount() - 1).getMessage().getContent()));
        // The row before the horn is the Spanish message, and its MsgItem is where translateMsg
        // gets filled.
        MsgItem hola = adapter.getItem(adapter.getItemCount() - 2).getMessage().getMessage();
        assertEquals("Buenas noches", hola.msg);
        // Bringing the last row into view lays out the page with the Spanish row on screen as
        // well. Nothing asks for a translation here, so translateMsg can only be filled by
        // auto-translation.
        ChatTestEnv.row(list, adapter.getItemCount() - 1);
        ChatTestEnv.await(() -> "Good night".equals(hola.translateMsg));
        ((ScrollView) page.findViewById(R.id.ecg_chatui_scroll_layout)).hideCountryScrollText();
    }

    @Test
    public void receivedMessagesShowAsTheirRowsTranslatedAndTabsSwitch() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.addTranslation("Hola amigos", "es", "en", "Hello friends");
        ChatTestEnv.http.setSwitch("chat_ui_android_v1", true);
        ChatTestEnv.http.setSwitch("ecg_chat_translate", true);
        ChatTestEnv.http.setSwitch("ecg_opt_build_up_message_show", true);
        ChatTestEnv.http.setSwitch("ecg_universal_message_format_39_40", true);
        // countryNormalMessageTypes lists exactly the eight types sent below, and
        // show_translate_button_post_arry gives type 0 rows the translate button used later.
        ChatTestEnv.http.setConfig(new JSONObject("{\"messageShow\":{\"allianceSystemMessageCount\":1,\"countrySystemMessageCount\":1,\"countryNormalMessageTypes\":[0,5,12,18,26,29,106,501],"
                + "\"countrySystemMessageTypes\":[],\"allianceNormalMessageTypes\":[0],\"allianceSystemMessageTypes\":[],"
                + "\"singleNormalMessageTypes\":[0],\"groupNormalMessageTypes\":[0],\"knightTeamMessageTypes\":[0],\"show_translate_button_post_arry\":[0]}}"));
        Activity game = ChatTestEnv.startChat();
        Map<String, Object> teamMode = new HashMap<>();
        teamMode.put("teamMode", 1);
        // TeamInfo with teamMode 1 makes the alliance tab open on the team page, which is checked
        // at the end.
        ChatServiceController.teamInfo = TeamInfo.parse(teamMode);
        // the player's setting turns the chat screens on
        ECGNaviteAdapter.notifyUserSettingSwitchChange("new_chat_setting", true);
        ChatUIManager.getInstance().showChatActivity(game, 0);
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

        // another player of the kingdom says eight kinds of things in the country room
        PlayerClient other = PlayerClient.login(ChatTestEnv.socket.url(), "u2", "Bob", "country_12");
        // Each pair holds a message type and its text, in the same order as the row classes the
        // rows are checked against below.
        Object[][] kinds = {{0, "Hola amigos"}, {29, "a tip"}, {12, "red"}, {501, "voice"}, {18, "emoji"},
                {106, "attribute"}, {5, "rally"}, {26, "showdown"}};
        for (Object[] kind : kinds) {
            // Only type 106 carries an attachment, a JSON data list; every other message gets an
            // empty attachmentId.
            JSONObject extra = new JSONObject().put("attachmentId", kind[0].equals(106) ? "{\"data\":[{\"dialog\":\"castle\",\"value\":\"25\"}]}" : "");
            other.send("chat.room", new JSONObject().put("roomId", "country_12").put("type", kind[0]).put("msg", kind[1]).put("extra", extra));
        }
        RecyclerView list = screen.findViewById(R.id.ecg_chatui_chat_list);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // the page may hold older messages of the room; these are its last rows
        ChatTestEnv.await(() -> adapter.getItemCount() >= kinds.length
                && "showdown".equals(adapter.getItem(adapter.getItemCount() - 1).getMessage().getContent()));
        // Index of the first of the eight. For example, with 3 older messages and 8 new ones the
        // count is 11, and first is 3.
        int first = adapter.getItemCount() - kinds.length;
        assertEquals("Hola amigos", adapter.getItem(first).getMessage().getContent());
        Class<?>[] rows = {MessageTextItemView.class, MessageTipItemView.class, MessageRedPackageItemView.class,
                MessageVoiceItemView.class, MessageImageItemView.class, MemberAttributeItemView.class,
                MessageBuildUpItemView.class, MessageLordShowdownItemView.class};
        for (int i = 0; i < rows.length; i++) {
            // ChatTestEnv.row returns the view bound at that position, so its class shows which
            // row type the adapter chose for the message.
            assertEquals(rows[i], ChatTestEnv.row(list, first + i).getClass());
        }
        other.closeBlocking();
        // a player without a picture shows the default head
        ImageView head = ChatTestEnv.row(list, first).findViewById(R.id.ecg_chatui_avater);
        assertEquals(com.dalrolio.chatservice.R.drawable.cok_default_flag, shadowOf(head.getDrawable()).getCreatedFromResId());
        // the rally row shows its text, and a tap on it opens the message menu
        View rally = ChatTestEnv.row(list, first + 6);
        assertTrue(((TextView) rally.findViewById(R.id.ecg_chatui_chat_message_content)).getText().toString().endsWith("rally"));
        // A tap on the rally row's container opens the message menu as a popup window.
        rally.findViewById(R.id.ecg_chatui_chat_message_container).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // the text row's translate button shows the translation under the original
        View text = ChatTestEnv.row(list, first);
        // The translate button asks the HTTP stub for the translation and shows it in the view
        // under the original text.
        text.findViewById(R.id.ecg_chatui_chat_message_translate).performClick();
        TextView translation = text.findViewById(R.id.ecg_chatui_chat_message_translate_content);
        ChatTestEnv.await(() -> "Hello friends".contentEquals(translation.getText()));
        // its menu reports the translation through the dialog, then tells it is already reported
        pick(text, LanguageKeys.MENU_REPORT_CHAT_TRANSLATION);
        // Confirming the report makes the translateOptimize call, with the translation as its
        // fourth argument.
        ShadowDialog.getLatestDialog().findViewById(com.dalrolio.chatservice.R.id.confirm_btn).performClick();
        assertEquals("Hello friends", NativeGame.lastCall("translateOptimize")[3]);
        pick(text, LanguageKeys.MENU_REPORT_CHAT_TRANSLATION);
        // The second report of the same translation shows a toast instead of the dialog.
        assertEquals("105399", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dalrolio.chatservice.R.id.alertTextView)).getText().toString());
        // the ban command (no menu offers it) asks for how long, the game bans, the unban command lifts it
        MsgItem hola = ((ChatAdapter) list.getAdapter()).getItem(first).getMessage().getMessage();
        // The menu position is passed directly: 5 opens the ban dialog, and 8 below runs the unban
        // command.
        new MessageActionClick(text, hola).onItemClick(null, 0, 5);
        Dialog ban = ShadowDialog.getLatestDialog();
        // Choosing checkBox3 makes the game receive 2 as the ban's second argument.
        ban.findViewById(com.dalrolio.chatservice.R.id.checkBox3).performClick();
        ban.findViewById(com.dalrolio.chatservice.R.id.okBanBtn).performClick();
        assertArrayEquals(new Object[]{"u2", 2, "Hola amigos"}, NativeGame.lastCall("banPlayerByIndex"));
        new MessageActionClick(text, hola).onItemClick(null, 0, 8);
        // the menu shields the player once confirmed, and then offers to unshield him
        pick(text, LanguageKeys.MENU_SHIELD);
        // exitBtn0 confirms the shield, which makes the shieldPlayer call with the player's id.
        ShadowDialog.getLatestDialog().findViewById(com.dalrolio.chatservice.R.id.exitBtn0).performClick();
        assertArrayEquals(new Object[]{"u2"}, NativeGame.lastCall("shieldPlayer"));
        // Once the player is shielded the menu offers unshield, and picking it calls
        // unShieldPlayer without a dialog.
        pick(text, LanguageKeys.MENU_UNSHIELD);
        assertEquals("u2", NativeGame.lastCall("unShieldPlayer")[0]);

        // the country page's notice button opens the country's system notices
        View notice = screen.findViewById(R.id.ecg_chatui_actionbar_country_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity can still
        // read it after the wait.
        ChatTestEnv.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent notices = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("country_system_conversation_id", notices.getStringExtra("conversation_id"));
        // Building ChatActivity from the Intent checks that the notices screen sets up from it.
        Robolectric.buildActivity(ChatActivity.class, notices).setup();

        // the alliance tab shows the alliance page
        CustomViewPager pager = screen.findViewById(R.id.ecg_chatui_chat_view_pager);
        TabLayout tabs = screen.findViewById(R.id.ecg_chatui_chat_tab_layout);
        tabs.getTabAt(1).select();
        ChatTestEnv.await(() -> pager.getCurrentItem() == 1);
        Fragment allianceTab = screen.getSupportFragmentManager().getFragments().get(1);
        // The alliance tab holds two child pages, tagged tab_first for the alliance and tab_second
        // for the team.
        ChatFragment alliance = (ChatFragment) allianceTab.getChildFragmentManager().findFragmentByTag("tab_first");
        ChatFragment team = (ChatFragment) allianceTab.getChildFragmentManager().findFragmentByTag("tab_second");
        // in team mode the tab opens on the world championship team's page; its sub-tab goes to
        // the alliance's page and back
        assertTrue(team.isVisible() && !alliance.isVisible());
        View subTab = allianceTab.getView().findViewById(R.id.ecg_chatui_tab_sub_layout);
        // The sub-tab switches between the two pages, which happens asynchronously, hence the
        // await.
        subTab.performClick();
        ChatTestEnv.await(() -> alliance.isVisible() && !team.isVisible());
        // and the alliance page's notice button opens the alliance's system notices
        View allianceNotice = screen.findViewById(R.id.ecg_chatui_actionbar_alliance_notice);
        // The alliance notice button becomes visible only once the alliance page is showing.
        ChatTestEnv.await(() -> allianceNotice.getVisibility() == View.VISIBLE);
        allianceNotice.performClick();
        ChatTestEnv.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("alliance_system_conversation_id", shadowOf(screen).getNextStartedActivity().getStringExtra("conversation_id"));
        // A second tap on the sub-tab goes back to the team page.
        subTab.performClick();
        ChatTestEnv.await(() -> team.isVisible() && !alliance.isVisible());
    }
}
