/*
 * Checks FriendAtAdapter's filtering of @-mentions. Names are matched without regard to case, and
 * only the text after the last '@' counts. "hi @Jo" matches "John Smith", and "Mary Jones" through
 * its word "Jones". "@bo @" has nothing after the last '@', so every friend matches. Without any
 * '@' the list is empty. The filter helper runs the asynchronous Filter and waits for its result.
 * The test then checks that a row shows the friend's name and that the result converts back to
 * that name.
 */
package com.dalrolio.ecg.chatui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The @-mention suggestions of the input bar: the friends whose name (or a word of it) starts
 * with what follows the last '@'.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendAtAdapterTest {

    @Test
    public void suggestsFriendsMatchingTheTextAfterTheLastAt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter takes the row layout and the id of the TextView inside it that shows the
        // name.
        FriendAtAdapter adapter = new FriendAtAdapter(context, R.layout.ecg_chatui_friend_at_item, R.id.ecg_chatui_friends_at_item_title);
        adapter.refreshData(Arrays.<IFriend>asList(new TestFriend("John Smith"), new TestFriend("Mary Jones"), new TestFriend("Bob")));

        assertEquals(Arrays.asList("John Smith", "Mary Jones"), filter(adapter, "hi @Jo"));
        assertEquals(Arrays.asList("John Smith", "Mary Jones", "Bob"), filter(adapter, "@bo @"));
        assertEquals(Arrays.asList("Bob"), filter(adapter, "@jo and @BO"));
        assertTrue(filter(adapter, "no mention").isEmpty());

        filter(adapter, "@mary");
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(context));
        assertEquals("Mary Jones", row.getText().toString());
        assertEquals("Mary Jones", adapter.getFilter().convertResultToString(adapter.getItem(0)).toString());
    }

    /**
     * Filter.filter works on a background thread and publishes on the main looper. The loop sleeps
     * 5 ms and idles that looper, up to 500 times (about 2.5 s), until the listener marks it done,
     * and otherwise fails. The int array is a mutable holder that the lambda can write to.
     */
    private static List<String> filter(FriendAtAdapter adapter, String typed) throws InterruptedException {
        final int[] done = {0};
        adapter.getFilter().filter(typed, count -> done[0] = 1);
        for (int i = 0; i < 500 && done[0] == 0; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("filtering finished", 1, done[0]);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
