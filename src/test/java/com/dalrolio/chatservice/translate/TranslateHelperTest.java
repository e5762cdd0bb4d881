/*
 * Checks the two translate paths. The game's translate call is answered through NativeGame's
 * notifyTranslateResult. TranslateHelper translates a received chat message, which sets the
 * message's translation and source language and writes them to its stored row. Before the chat
 * starts, the test HTTP server is given one Spanish-to-English pair and a messageShow config. stop
 * disconnects the socket the start opened.
 */
package com.dalrolio.chatservice.translate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TranslateHelperTest {

    @After
    public void stop() {
        WebSocketManager.getInstance().disconnect();
    }

    @Test
    public void theGamesTextAndAChatMessageComeBackTranslated() throws Exception {
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_chat_translate_url_update_android", false);
        ChatTestEnv.http.addTranslation("Hola amigos", "es", "en", "Hello friends");
        // normal messages (post 0) get the translate button
        ChatTestEnv.http.setConfig(new JSONObject("{\"messageShow\":{\"allianceSystemMessageCount\":1,\"countrySystemMessageCount\":1,"
                + "\"countryNormalMessageTypes\":[0],\"countrySystemMessageTypes\":[],\"allianceNormalMessageTypes\":[0],"
                + "\"allianceSystemMessageTypes\":[],\"singleNormalMessageTypes\":[0],\"groupNormalMessageTypes\":[0],"
                + "\"knightTeamMessageTypes\":[0],\"show_translate_button_post_arry\":[0]}}"));
        ChatTestEnv.startChat();

        // the game's translate call (single-text API) answers through notifyTranslateResult
        ECGNaviteAdapter.translate("req7", "Hola amigos", "en");
        ChatTestEnv.await(() -> NativeGame.lastCall("notifyTranslateResult") != null);
        // The arguments are the request id, the source text, the detected language, the
        // translation and the target language.
        assertArrayEquals(new Object[]{"req7", "Hola amigos", "es", "Hello friends", "en"}, NativeGame.lastCall("notifyTranslateResult"));

        // a received message is translated into the game language (batch API) and stored
        ChatChannel channel = ChannelManager.getInstance().getChannel(0, "country_12");
        MsgItem item = new MsgItem("u9", true, false, 0, 0, "Hola amigos", 500);
        item.createTime = 500;
        channel.addReceivedMsg(item);
        // The message is stored before it is translated, so a row exists to take the translation.
        DBManager.getInstance().insertMessages(channel.getChatTable(), Collections.singletonList(item));
        AtomicReference<TranslateResult> result = new AtomicReference<>();
        TranslateHelper.translate(item, new Translate.Listener() {
            @Override
            public void onTranslateComplete(TranslateEntry entry, TranslateResult r) {
                result.set(r);
            }

            @Override
            public void onTranslateError(TranslateEntry entry) {
            }
        });
        ChatTestEnv.await(() -> result.get() != null);
        assertEquals("Hello friends", item.translateMsg);
        assertEquals("es", item.originalLang);
        // The database write comes after the in-memory update, so the stored copy is polled until
        // one row holds both the text and its translation.
        ChatTestEnv.await(() -> {
            List<MsgItem> stored = DBManager.getInstance().getMessages(channel.getChatTable(), 0, 50);
            for (MsgItem m : stored) {
                if ("Hola amigos".equals(m.msg) && "Hello friends".equals(m.translateMsg)) {
                    return true;
                }
            }
            return false;
        });
        // get(0) throws if the translate endpoint recorded no request.
        assertNotNull(ChatTestEnv.http.requests("/translate/google_cok").get(0));
    }
}
