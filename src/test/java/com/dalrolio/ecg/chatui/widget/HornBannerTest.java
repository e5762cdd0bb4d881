/*
 * Inflates the horn banner and feeds it messages, using ScrollTextManager.SHOW_TIME of main-looper
 * time to move between the messages on air. A second banner, made later and set up with init(1),
 * shows the horn message already on air, so that message is held outside a single banner. The
 * close button keeps a banner hidden even when new horns arrive. Both banners are destroyed at the
 * end.
 */
package com.dalrolio.ecg.chatui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.autoscroll.ScrollTextManager;
import com.dalrolio.ecg.chatui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The horn banner of the country chat page: horn messages take turns on it, a page opened later
 * shows the one on air, and the close button hides it for the page's life.
 */
@RunWith(RobolectricTestRunner.class)
public class HornBannerTest {

    private static ScrollView inflate() {
        // The cast is to this package's ScrollView widget, the root of the scroll layout.
        return (ScrollView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ecg_chatui_chat_sroll_layout, null);
    }

    private static MsgItem horn(String text) {
        return new MsgItem("uid-1", true, false, 0, MsgItem.POST_HORN, text, 0);
    }

    private static String shown(ScrollView banner) {
        return ((TextView) banner.findViewById(R.id.horn_scroll_text)).getText().toString();
    }

    private static int visibility(ScrollView banner) {
        return banner.findViewById(R.id.horn_scroll_layout).getVisibility();
    }

    @Test
    public void hornMessagesTakeTurnsOnTheCountryBanner() {
        ScrollView banner = inflate();
        // Type 0 is not POST_HORN, so the banner stays hidden.
        banner.showHornScrollText(new MsgItem("uid-1", true, false, 0, 0, "plain text", 0));
        assertEquals(View.GONE, visibility(banner));

        banner.showHornScrollText(horn("first horn"));
        banner.showHornScrollText(horn("second horn"));
        assertEquals(View.VISIBLE, visibility(banner));
        assertEquals(View.GONE, banner.findViewById(R.id.battle_horn_scroll_layout).getVisibility());
        // The second horn waits in turn while the first stays on air.
        assertEquals("first horn", shown(banner));

        // After one SHOW_TIME the queued second horn takes its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScrollTextManager.SHOW_TIME));
        assertEquals("second horn", shown(banner));

        // A country page opened now (conversation type 1) shows the message on air.
        ScrollView later = inflate();
        later.init(1);
        assertEquals(View.VISIBLE, visibility(later));
        assertEquals("second horn", shown(later));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScrollTextManager.SHOW_TIME));
        // With nothing queued, the banner hides once the second horn's time is up.
        assertEquals(View.GONE, visibility(later));

        later.findViewById(R.id.horn_close_btn).performClick();
        // Once closed, the banner stays gone even when a new horn arrives.
        later.showHornScrollText(horn("third horn"));
        assertEquals(View.GONE, visibility(later));
        later.onDestroy();
        banner.onDestroy();
    }
}
