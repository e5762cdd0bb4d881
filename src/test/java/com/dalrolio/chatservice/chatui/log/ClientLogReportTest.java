/*
 * Checks that gotoGame on a received message with click info posts one report to
 * /public/client_log. The report's tag reflects the message, and its param is copied from the
 * message's contentInfo.clickInfo.param. The request count taken before the click lets the test
 * read exactly the new report.
 */
package com.dalrolio.chatservice.chatui.log;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.message.MessageExtra;
import com.dalrolio.chatservice.model.MsgItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientLogReportTest {

    @Test
    public void clickOnAFormatMessageIsReportedToTheClientLog() throws Exception {
        Activity activity = ChatTestEnv.startChat();
        int before = ChatTestEnv.http.requests("/public/client_log").size();
        // The fifth argument is the post type 39, which the expected report tag contains.
        MsgItem received = new MsgItem("u2", true, false, 0, 39, "Boss at 120:88", 0);
        received.attachmentId = "{\"contentInfo\":{\"clickInfo\":{\"param\":\"goto:120:88\"}}}";

        MessageExtra.gotoGame(activity, received);

        ChatTestEnv.await(() -> ChatTestEnv.http.requests("/public/client_log").size() > before);
        // Index `before` is the first client_log request made after the click, since earlier ones
        // fill indices 0 to before-1.
        JSONObject report = new JSONObject(ChatTestEnv.http.requests("/public/client_log").get(before));
        assertEquals("ECGClickPost3940", report.getString("tag"));
        assertEquals("goto:120:88", report.getString("param"));
    }
}
