/*
 * Inflates each chat widget from its layout with the application context, with no activity, and
 * drives it through its public setters and clicks. The bottom bar reports tapped tabs and hides
 * itself with one tab, a channel tab shows either a count or a dot, and the avatar's kick button
 * passes the set user id to its listener.
 */
package com.dalrolio.ecg.chatui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The small widgets of the chat screens, each inflated from its own layout: the bottom tab bar,
 * a channel tab of the tab strip and the avatar with its kick button.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        // With a null parent the widget is the layout's root and can be cast straight to its
        // class.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Test
    public void bottomBarReportsTheTappedTabAndHidesWithOneTab() {
        BottomNavigation bar = (BottomNavigation) inflate(R.layout.ecg_chatui_bottom_navigation_layout);
        List<Integer> selected = new ArrayList<>();
        // The listener receives the NAVIGATION_ constant of each tapped tab, in order.
        bar.setNavigationListener(selected::add);

        bar.findViewById(R.id.ecg_chatui_friends).performClick();
        bar.findViewById(R.id.ecg_chatui_profile).performClick();
        // Messages is tapped last, so it holds the selection and profile has lost it.
        bar.findViewById(R.id.ecg_chatui_messages).performClick();

        assertEquals(List.of(BottomNavigation.NAVIGATION_FRIEND, BottomNavigation.NAVIGATION_PROFILE,
                BottomNavigation.NAVIGATION_MESSAGE), selected);
        assertTrue(bar.findViewById(R.id.ecg_chatui_messages).isSelected());
        assertFalse(bar.findViewById(R.id.ecg_chatui_profile).isSelected());

        // With only one flag on, the bar hides completely; with two it shows, but the entry
        // switched off stays gone.
        bar.setEnable(true, false, false, false);
        assertEquals(View.GONE, bar.getVisibility());
        bar.setEnable(true, true, false, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.ecg_chatui_timeline).getVisibility());
    }

    @Test
    public void channelTabShowsEitherACountOrADot() {
        ChatTabItem tab = (ChatTabItem) inflate(R.layout.ecg_chatui_fragment_chat_tab_item);
        tab.setTitle("Alliance");
        // Passing text and true shows the count text and hides the dot.
        tab.setIndicate("99+", true);

        assertEquals("Alliance", ((TextView) tab.findViewById(R.id.ecg_chatui_chat_tab_item_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ecg_chatui_chat_tab_item_indicate_text_layout).getVisibility());
        assertEquals("99+", ((TextView) tab.findViewById(R.id.ecg_chatui_chat_tab_item_indicate_text)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.ecg_chatui_chat_tab_item_indicate_icon).getVisibility());

        // The single-argument form switches to the dot and hides the text.
        tab.setIndicate(true);
        assertEquals(View.GONE, tab.findViewById(R.id.ecg_chatui_chat_tab_item_indicate_text_layout).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ecg_chatui_chat_tab_item_indicate_icon).getVisibility());
    }

    @Test
    public void avatarKickButtonNamesTheMember() {
        AvatarView avatar = (AvatarView) inflate(R.layout.ecg_chatui_avatar_layout);
        List<String> kicked = new ArrayList<>();
        avatar.setOnKickClickListener(kicked::add);
        View kick = avatar.findViewById(R.id.ecg_chatui_avater_kick_user);
        // The kick button is hidden until setKickUserView(true).
        assertEquals(View.GONE, kick.getVisibility());

        avatar.setKickUserView(true);
        // The user id must be set before the click, because the listener gets whatever id is set
        // when the button is tapped.
        avatar.setCurrentUserId("uid-42");
        kick.performClick();

        assertEquals(View.VISIBLE, kick.getVisibility());
        assertEquals(List.of("uid-42"), kicked);
    }
}
