/*
 * Drives the chat input bar under Robolectric: each test inflates the input layout into an
 * activity and wires a listener that turns every outgoing text, mention or voice message into one
 * string in `sent`. The test then acts on the views and compares `sent` with the expected list.
 * Picking a mention waits for the suggestion adapter to filter, then clicks the drop-down row,
 * which it reaches by reflection. The voice tests run with ShadowMicrophone, so a recording writes
 * known bytes and reports a loudness the test sets. The country-page test goes through the whole
 * chat screen and checks the socket packet instead of `sent`.
 */
package com.dalrolio.ecg.chatui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.adapter.TestFriend;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.lib.R;

import org.cocos2dx.lib.NativeGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat page's input bar: a picked @-mention goes out with the text (and the horn when it is on),
 * deleting a mention's last space takes the whole mention away, and the voice button's hold to talk
 * records and hands over the file, showing the microphone's volume meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class InputViewTest {

    /**
     * Each outgoing message as the listener flattened it, in send order. JUnit builds a new test
     * instance for every test method, so each test starts with an empty list.
     */
    private final List<String> sent = new ArrayList<>();

    @After
    public void reset() {
        // Clears the answers earlier tests gave NativeGame with set, such as isRealNameAuth, so a
        // later test doesn't inherit them.
        NativeGame.reset();
        // The null check lets tests that never started the chat servers skip this step. The
        // country-page test turns both audio switches on; here its socket is closed and the
        // switches are turned back off.
        if (ChatTestEnv.http != null) {
            WebSocketManager.getInstance().disconnect();
            ChatTestEnv.http.setSwitch("ecg_support_audio_message", false);
            ChatTestEnv.http.setSwitch("ecg_support_audio_message_country", false);
        }
    }

    private InputView open(Activity activity) {
        // Inflated with a null parent, so the layout's root view must itself be an InputView, or
        // the cast throws.
        InputView input = (InputView) LayoutInflater.from(activity).inflate(R.layout.ecg_chatui_chat_input_layout, null);
        activity.setContentView(input);
        input.setListener(new InputView.Listener() {
            @Override
            public boolean sendAtMessage(String str, InputAtTextView.EntryList list, boolean isHorn) {
                StringBuilder at = new StringBuilder();
                for (InputAtTextView.Entry entry : list.getEntries()) {
                    at.append(entry.getName()).append('@').append(entry.getStart());
                }
                sent.add((isHorn ? "horn " : "") + str + " [" + at + "]");
                return true;
            }

            @Override
            public boolean sendMessage(String content, boolean isHorn) {
                sent.add((isHorn ? "horn " : "") + content);
                return true;
            }

            @Override
            public void sendVoiceMessage(String filePath, int duration) {
                // Keeps only the name of the recording's parent folder and the duration as passed,
                // because the file's own name varies. The hold test expects "voice chat_voice 1".
                sent.add("voice " + new File(filePath).getParentFile().getName() + " " + duration);
            }

            // Emoji and red-package sends are not exercised by these tests and record nothing.
            @Override
            public void sendEmoj(Emoji emoji) {
            }

            @Override
            public void sendRedPackage() {
            }
        });
        return input;
    }

    @Test
    public void sendsPickedMentionsAndHornMessages() throws Exception {
        // A plain Activity is enough to host the bar; mention handling needs no chat screen around
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputView input = open(activity);
        // This friend list feeds the mention suggestions: "Jo" must match John Smith and "B" must
        // match Bob.
        input.setData(Arrays.<IFriend>asList(new TestFriend("John Smith"), new TestFriend("Bob")));
        InputAtTextView edit = input.findViewById(R.id.ecg_chatui_input_edit);

        // typing "@Jo" offers John; picking him writes the mention
        edit.setText("hi @Jo");
        pick(edit, "John Smith");
        // Picking replaces "@Jo" with the full name plus a trailing space and keeps the text in
        // front of it.
        assertEquals("hi @John Smith ", input.getText());
        edit.append("ready?");
        // The send carries the mention entry along with the text to sendAtMessage.
        input.findViewById(R.id.ecg_chatui_input_message).performClick();
        assertEquals("", input.getText());

        // deleting the space after a mention deletes the whole mention
        edit.setText("go @B");
        pick(edit, "Bob");
        // Removes the last character of "go @Bob ", which is 8 characters long. That character is
        // the mention's closing space, so the whole "@Bob " goes with it and leaves "go ".
        edit.getText().delete(edit.length() - 1, edit.length());
        assertEquals("go ", input.getText());
        assertFalse(edit.hasAtList());
        // ... and a mention after it moves back with the text
        edit.setText("hi @Jo");
        pick(edit, "John Smith");
        // After the first pick the text is "hi @John Smith " (15 characters), so this makes it "hi
        // @John Smith and @B".
        edit.append("and @B");
        pick(edit, "Bob");
        // Index 14 is the space that closes "@John Smith ". Deleting it removes the whole mention
        // (indexes 3 to 14, 12 characters), so "@Bob" shifts from index 19 to index 7, the start
        // that the send then reports.
        edit.getText().delete(14, 15);
        assertEquals("hi and @Bob ", input.getText());
        // This second send records "hi and @Bob  [@Bob@7]". The double space is the mention's
        // trailing space plus the separator the listener adds before the bracket.
        input.findViewById(R.id.ecg_chatui_input_message).performClick();

        // with the horn on, the text goes out as a horn message and the emoji button hides
        CheckBox horn = input.findViewById(R.id.ecg_chatui_input_horn);
        // Turns the horn on. The last expected entry has no brackets, which shows plain text then
        // goes through sendMessage with isHorn true rather than through sendAtMessage.
        horn.performClick();
        assertEquals(View.GONE, input.findViewById(R.id.ecg_chatui_input_emoji_layout).getVisibility());
        edit.setText("everyone to the castle");
        input.findViewById(R.id.ecg_chatui_input_message).performClick();

        assertEquals(Arrays.asList("hi @John Smith ready? [@John Smith@3]", "hi and @Bob  [@Bob@7]", "horn everyone to the castle"), sent);
    }

    /** Waits for the suggestions of what was typed, then taps the named one in the drop-down. */
    private static void pick(InputAtTextView edit, String name) throws Exception {
        // Suggestions are filtered off the main thread, so this polls up to 500 times, 5 ms apart
        // (about 2.5 s), and idles the main looper each round so the filter's results are
        // delivered.
        for (int i = 0; i < 500 && !suggests(edit, name); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("suggests " + name, suggests(edit, name));
        // The popup's list view is only usable while the drop-down is showing, so it is shown
        // before the list is read.
        edit.showDropDown();
        // AutoCompleteTextView keeps its popup in the private field mPopup. Reflection reaches the
        // popup's ListView so a row can be clicked as a tap would click it, which runs the
        // item-click handling that writes the mention.
        Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popupField.setAccessible(true);
        ListView list = ((ListPopupWindow) popupField.get(edit)).getListView();
        // Clicks every adapter row whose friend has that name, by position, with a row view built
        // fresh from the list's adapter.
        for (int i = 0; i < edit.getAdapter().getCount(); i++) {
            if (name.equals(((IFriend) edit.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Runs the work the click posted, so the rewritten text is in place before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the current suggestions in a line; it returns false until filtering has published its
     * results.
     */
    private static boolean suggests(InputAtTextView edit, String name) {
        for (int i = 0; i < edit.getAdapter().getCount(); i++) {
            if (name.equals(((IFriend) edit.getAdapter().getItem(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    /** The microphone, as loud as a test sets it; what it hears goes to the recorder's file. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * The exact bytes that every recording file receives; the country-page test hashes them to
         * find its upload.
         */
        static final String HEARD = "AAC voice held on the country page";
        /**
         * Static, so a test can change the loudness while a recording runs; getMaxAmplitude
         * returns it unchanged.
         */
        static int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        @Override
        protected void start() {
            // Keeps the shadow's own start bookkeeping, then writes HEARD to the recorder's output
            // path, so the file exists with known content when recording stops.
            super.start();
            try {
                Files.write(new File(getOutputPath()).toPath(), HEARD.getBytes("UTF-8"));
            } catch (IOException e) {
                // An IO failure fails the test at once instead of leaving an empty recording to be
                // sent.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void holdToTalkRecordsAndShowsTheVolume() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.init(activity);
        // Both permissions are granted up front so a press records at once instead of asking. The
        // end of the test denies the microphone to cover the asking path.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the game says the player passed the real-name check that voice needs
        NativeGame.set("isRealNameAuth", true);
        InputView input = open(activity);
        // Switches the bar from typing to the hold-to-talk view.
        input.findViewById(R.id.ecg_chatui_input_voice_button).performClick();
        VoiceRecordView talk = input.findViewById(R.id.ecg_chatui_input_voice);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // Starts in silence: with amplitude 0 the popup shows the emptiest frame, 01.
        ShadowMicrophone.amplitude = 0;
        touch(talk, MotionEvent.ACTION_DOWN);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the recording popup", dialog);
        assertTrue(dialog.isShowing());
        assertEquals(com.dalrolio.ecg.chatui.skin.R.drawable.ecgnc_animation_record_voice_01, frame(dialog));
        // the loudest input shows the fullest frame
        ShadowMicrophone.amplitude = 32767;
        // Advancing the looper 100 ms gives the volume check time to run. 32767 is the largest
        // value getMaxAmplitude reports, and it maps to frame 07.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(com.dalrolio.ecg.chatui.skin.R.drawable.ecgnc_animation_record_voice_07, frame(dialog));
        // Half of full scale, 16384, maps to frame 04, the middle of frames 01 to 07.
        ShadowMicrophone.amplitude = 16384;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(com.dalrolio.ecg.chatui.skin.R.drawable.ecgnc_animation_record_voice_04, frame(dialog));

        // held for more than a second: the recording is handed over
        Thread.sleep(1100);
        touch(talk, MotionEvent.ACTION_UP);
        assertFalse(dialog.isShowing());

        // a press too short is dropped
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        // Runs a further second of looper time so any delayed send would show up in `sent` before
        // the final check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // without the microphone the press only asks for it, so nothing is recorded or sent
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));

        // Only the one long hold was sent: its file sits in a folder named chat_voice, and its
        // duration is 1.
        assertEquals(Arrays.asList("voice chat_voice 1"), sent);
    }

    /**
     * Held on the country page as the game opens it, the recording is uploaded (signed by the game)
     * and reaches the country room as a voice message naming the uploaded file.
     */
    @Test
    @Config(shadows = ShadowMicrophone.class)
    public void heldVoiceIsUploadedAndSentFromTheCountryPage() throws Exception {
        // Starts the chat servers that ChatTestEnv.http and ChatTestEnv.socket refer to; reset
        // turns the switches set below back off afterwards.
        ChatTestEnv.servers();
        ChatTestEnv.http.setSwitch("ecg_support_audio_message", true);
        ChatTestEnv.http.setSwitch("ecg_support_audio_message_country", true);
        Activity game = ChatTestEnv.startChat();
        NativeGame.set("isRealNameAuth", true);
        NativeGame.set("getAudioUploadParamMd5", "sig-1");
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opening the chat screen only fires an intent under Robolectric, so the started intent is
        // taken from the shadow and built into a ChatMainActivity here.
        ChatUIManager.getInstance().showChatActivity(game, 0);
        ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ChatTestEnv.await(() -> true);
        View page = screen.findViewById(R.id.ect_chatui_chat_inputview);
        // the country conversation is on the page once its input has its hint
        ChatTestEnv.await(() -> ((EditText) page.findViewById(R.id.ecg_chatui_input_edit)).getHint() != null);
        page.findViewById(R.id.ecg_chatui_input_voice_button).performClick();

        VoiceRecordView talk = page.findViewById(R.id.ecg_chatui_input_voice);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Holds just over a second so the recording is long enough to be uploaded and sent.
        Thread.sleep(1100);
        touch(talk, MotionEvent.ACTION_UP);

        // The expected fileMd5 is the digest of HEARD, because ShadowMicrophone wrote exactly
        // those bytes. The "%032x" format pads the positive BigInteger to 32 hex digits, so
        // leading zeros are kept.
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(ShadowMicrophone.HEARD.getBytes("UTF-8"));
        String fileMd5 = String.format("%032x", new java.math.BigInteger(1, md5));
        // Waits for a chat.room packet of voice type whose extra.fileMd5 matches; isVoice skips
        // every other room packet.
        ChatTestEnv.await(() -> ChatTestEnv.socket.received("chat.room").stream().anyMatch(p -> isVoice(p, fileMd5)));
        JSONObject voice = ChatTestEnv.socket.received("chat.room").stream().filter(p -> isVoice(p, fileMd5)).findFirst().get();
        assertEquals("country_12", voice.getString("roomId"));
        JSONObject extra = voice.getJSONObject("extra");
        // The media URL must start with the test HTTP server's base URL, which shows the file went
        // through that server's upload.
        assertTrue(extra.getString("mediaUrl"), extra.getString("mediaUrl").startsWith(ChatTestEnv.http.baseUrl()));
        // The 1.1-second hold is reported as duration 1.
        assertEquals(1, extra.getInt("duration"));
    }

    private static boolean isVoice(JSONObject packet, String fileMd5) {
        // optJSONObject and optInt let packets with no extra or type simply fail the match instead
        // of throwing.
        JSONObject extra = packet.optJSONObject("extra");
        return packet.optInt("type") == MsgItem.POST_VOICE && extra != null && fileMd5.equals(extra.optString("fileMd5"));
    }

    /**
     * Returns the resource id the popup icon's drawable was made from, so tests compare frames by
     * resource instead of by pixels.
     */
    private static int frame(AlertDialog dialog) {
        ImageView icon = dialog.findViewById(R.id.voice_popup_window_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        // Sends a one-pointer touch at (1,1) with equal down and event times, then idles the main
        // looper so work posted by the touch runs before the caller checks.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
