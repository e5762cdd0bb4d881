/*
 * Inflates the floating input bar into an activity and records every send through its listener in
 * one list. The listener's return value decides whether typed text is cleared. Setting the preset
 * statements and idling the main looper lets the bar open its own popup. The test then reads that
 * popup through reflection and clicks an item in it.
 */
package com.dalrolio.ecg.chatui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.ListPopupWindow;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating window's input bar: typed text goes out on send (and stays when refused), and the
 * preset statements open by themselves and send the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatInputViewTest {

    @Test
    public void sendsTypedTextAndPickedPresetStatements() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatInputView input = (FloatInputView) LayoutInflater.from(activity).inflate(R.layout.ecg_chatui_chat_float_input_layout, null);
        activity.setContentView(input);
        List<String> sent = new ArrayList<>();
        // A one-element array works as a flag that the anonymous listener can read and the test
        // can change; it refuses the first send.
        boolean[] accept = {false};
        input.setListener(new FloatInputView.Listener() {
            @Override public boolean sendAtMessage(String str, InputAtTextView.EntryList list, boolean isHorn) { return false; }
            // Records every send attempt, accepted or not, and returns the flag so the bar knows
            // whether to clear its text.
            @Override public boolean sendMessage(String content, boolean isHorn) { sent.add(content); return accept[0]; }
            @Override public void sendVoiceMessage(String filePath, int duration) { }
            @Override public void sendEmoj(Emoji emoji) { }
            @Override public void sendRedPackage() { }
            @Override public void sendPresetStatement(PresetStatement mode) { sent.add("preset " + mode.getDialogId()); }
        });
        input.setPresetStatementList(Arrays.asList(new PresetStatement("d1", "Attack!"), new PresetStatement("d2", "Retreat!")));
        // The popup opens from work posted to the main looper, so the looper is idled before the
        // popup is read.
        shadowOf(Looper.getMainLooper()).idle();

        input.setInputText("hello team");
        input.findViewById(R.id.ecg_chatui_float_input_message).performClick();
        assertEquals("hello team", input.getText());
        accept[0] = true;
        input.findViewById(R.id.ecg_chatui_float_input_message).performClick();
        assertEquals("", input.getText());

        // The popup the bar opened by itself after inflation.
        java.lang.reflect.Field field = FloatInputView.class.getDeclaredField("mPresetStatementPopup");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(input);
        assertNotNull("preset statements opened by themselves", popup);
        assertTrue(popup.isShowing());
        ListView list = popup.getListView();
        // Position 1 is the second statement, d2, so the listener records "preset d2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // "hello team" appears twice: once refused with its text kept, once accepted with its text
        // cleared.
        assertEquals(Arrays.asList("hello team", "hello team", "preset d2"), sent);
    }
}
