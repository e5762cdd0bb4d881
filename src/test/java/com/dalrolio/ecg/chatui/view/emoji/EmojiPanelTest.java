/*
 * Robolectric test that opens the emoji panel from an inflated chat input view and walks through
 * it. It first sets the context, reinstalls the emojis and sets the NativeGame flag, and only then
 * inflates the layout. It compares the tab strip's children with the pager's pages plus the
 * unsubscribed packs, then clicks tabs and drains the main looper before reading the pager's
 * current item. It taps an emoji in the chat group's grid, reads the input text, then goes back to
 * the recent page to find that emoji. NativeGame state is cleared after each test.
 */
package com.dalrolio.ecg.chatui.view.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.InputView;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The emoji picker of the chat input bar: a recent tab before the chat's own emojis, each tab
 * turning to its page, a tapped emoji typed into the input, and the recent tab showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    @After
    public void reset() {
        // NativeGame is reached through static calls, so the flag set in the test stays set until
        // this clears it for later tests.
        NativeGame.reset();
    }

    @Test
    public void tabsTurnPagesAndTappedEmojiIsTypedAndRecent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context and the emoji data are set before the input view is inflated, so the view
        // and its panel find both when they are built.
        UIManager.init(activity);
        EmojiManager.getInstance().reinstall();
        // the game says the player passed the real-name check that the emoji button needs
        NativeGame.set("isRealNameAuth", true);
        InputView input = (InputView) LayoutInflater.from(activity).inflate(R.layout.ecg_chatui_chat_input_layout, null);
        activity.setContentView(input);

        input.findViewById(R.id.ecg_chatui_input_emoji).performClick();
        EmojiPanel panel = input.findViewById(R.id.ecg_chatui_input_emoj_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = panel.findViewById(R.id.ecg_chatui_emoji_panel_pager_view);
        ViewGroup tabs = panel.findViewById(R.id.ecg_chatui_emoji_tab_layout);
        // the recent tab, then the chat's emoji group and the game's packs, a page each, then the
        // packs not subscribed, which turn no page
        int pages = pager.getAdapter().getCount();
        int unsubscribed = EmojiManager.getInstance().getUnSubedEmojis().size();
        // Each page has one tab and each unsubscribed pack adds one more, so 4 pages and 2
        // unsubscribed packs give 6 tabs.
        assertEquals(pages + unsubscribed, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertTrue("tab " + i + " answers", tabs.getChildAt(i).hasOnClickListeners());
        }
        assertEquals("recent", tabs.getChildAt(0).getContentDescription());
        assertEquals("chat_emoji", tabs.getChildAt(1).getContentDescription());
        assertTrue(tabs.getChildAt(0).isSelected());

        // pages - 1 is the last tab that owns a page; the page change runs only once the main
        // looper is idled.
        tabs.getChildAt(pages - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages - 1, pager.getCurrentItem());
        // The last tab is an unsubscribed pack when any exist, and clicking it must leave the
        // pager where it was; with none, this is the same tab as before and the check still holds.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages - 1, pager.getCurrentItem());
        // Tab 1 is the chat emoji group, and selecting it must take the selection away from the
        // recent tab.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        GridView chat = page(pager, "chat_emoji");
        // Builds the view for grid position 1 straight from the adapter and clicks it; the emoji
        // with id laugh is typed as its id in square brackets.
        chat.getAdapter().getView(1, null, chat).performClick();
        assertEquals("[laugh]", input.getText());

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        GridView recent = page(pager, "recent");
        // newest first
        assertEquals("laugh", ((Emoji) recent.getAdapter().getItem(0)).getId());
    }

    /** The pager's page of the recent emojis, or of the emoji group of this id. */
    private static GridView page(ViewPager pager, String groupId) {
        // Walks the pager's child views, so only pages it has already created are found. The
        // recent page is picked by its RecentEmojiGridView type, and any other page by the group
        // id of its first emoji.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            if ("recent".equals(groupId) ? grid instanceof RecentEmojiGridView
                    : !(grid instanceof RecentEmojiGridView) && groupId.equals(((Emoji) grid.getAdapter().getItem(0)).getGroupId())) {
                return grid;
            }
        }
        // Fails the test, rather than returning null, when no created page matches.
        throw new AssertionError("no page of " + groupId);
    }
}
