/*
 * Opens the mail list through ServiceInterface as the chat service would, and drives it by taps,
 * swipe-menu buttons, edit-mode buttons and a pull-up gesture. It checks what the list shows and
 * the mail calls NativeGame records. setUp gives NativeGame the texts the list asks for and makes
 * a plain activity the host. mailChannel builds type-4 channels whose mails take their uid and
 * create time from the given numbers, and tearDown deletes them so the shared ChannelManager
 * starts empty. The row helpers lay the RecyclerView out at a fixed size before reading rows,
 * since rows that are not laid out have no views.
 */
package com.dalrolio.chatservice.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.view.recyclerrefreshview.AbstractRecyclerActivity;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.PullToRefreshSwipeRecyclerView;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuLayoutHolder;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuRecyclerListView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The old mail list as the chat service opens it (ServiceInterface.showRecyclerMaillListActivity):
 * the mail channels newest first, one opened (its mail to the game, or its own list), the list
 * reloaded when mail arrives, a swiped channel deleted after its confirm (one holding kept mail
 * stays), the edit mode's select-all delete and reward; a mail channel's own list with its mails, paged by
 * pulling up at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    private Activity game;
    private final List<ChatChannel> channels = new ArrayList<>();

    @Before
    public void setUp() {
        NativeGame.reset();
        // NativeGame is reset and started before any text is set, so the getLang answers below are
        // the only ones present.
        NativeGame.start();
        NativeGame.set("getLang:101205", "Mail");
        NativeGame.set("getLang:105374", "Delete the chosen mail?");
        NativeGame.set("getLang:4100014", "Kept mail and mail with rewards stay.");
        NativeGame.set("getLang:105512", "Take the reward first.");
        NativeGame.set("getLang:105387", "Take the rewards?");
        // A bare Activity serves as the host the list is started from and as the UI context.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.init(game);
        ChatServiceController.hostActivity = game;
    }

    @After
    public void tearDown() {
        for (ChatChannel channel : channels) {
            // ChannelManager is shared across tests, so every channel made here is removed.
            ChannelManager.getInstance().deleteChannel(channel);
        }
        // Clears the activities ServiceInterface tracks, so the next test's list starts on an
        // empty stack.
        ServiceInterface.clearActivityStack();
        ChatServiceController.hostActivity = null;
    }

    /**
     * Each time becomes one mail with uid String.valueOf(time) and that create time, in the order
     * given; for example, ("system", "System", 2, 1500) makes one mail with uid "1500" and the
     * contents "System mail 1500".
     */
    private ChatChannel mailChannel(String id, String name, int type, int... times) {
        ChatChannel channel = ChannelManager.getInstance().getChannel(4, id);
        channel.customName = name;
        for (int time : times) {
            MailData mail = new MailData();
            mail.setUid(String.valueOf(time));
            mail.setType(type);
            mail.setCreateTime(time);
            mail.setChannelId(id);
            mail.setContents(name + " mail " + time);
            mail.channel = channel;
            channel.mailDataList.add(mail);
        }
        channels.add(channel);
        return channel;
    }

    private MsgListActivity openList() {
        // The call only starts an intent on the host; the test builds the list activity from that
        // intent and idles so its load runs.
        ServiceInterface.showRecyclerMaillListActivity(game, false, 4, "", false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Reads the given text view from each laid-out row, top to bottom.
     */
    private static List<String> texts(MsgListActivity list, int id) {
        names(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getListView().getChildCount(); i++) {
            texts.add(((TextView) list.getListView().getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(MsgListActivity list) {
        ShadowLooper.idleMainLooper();
        SwipeMenuRecyclerListView view = list.getListView();
        // An exact 480x2000 size lays out every row of these small lists as a child; without a
        // layout the RecyclerView has no children to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.channel_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the holder at that adapter position after layout, or null if the position is not
     * laid out.
     */
    private static SwipeMenuLayoutHolder row(MsgListActivity list, int position) {
        names(list);
        return (SwipeMenuLayoutHolder) list.getListView().findViewHolderForAdapterPosition(position);
    }

    /**
     * The swipe buttons sit in the second child of the row's first child, and the tests use index
     * 0 to delete; in edit mode the test expects null here.
     */
    private static Button menuButton(SwipeMenuLayoutHolder row, int index) {
        ViewGroup line = (ViewGroup) ((ViewGroup) row.itemView).getChildAt(0);
        return (Button) ((ViewGroup) line.getChildAt(1)).getChildAt(index);
    }

    /**
     * Asserts that the latest alert is showing with the given text, and returns it so the test can
     * press exitBtn0 to confirm or exitBtn1 to cancel.
     */
    private static AlertDialog confirm(String expectedText) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expectedText, ((TextView) dialog.findViewById(R.id.alertTextView)).getText().toString());
        return dialog;
    }

    @Test
    public void listsMailChannelsOpensOneAndReloadsOnNewMail() {
        mailChannel("monster", "Monsters", 5, 1000, 1200);
        mailChannel("system", "System", 2, 1500);
        MsgListActivity list = openList();
        assertEquals("Mail", ((TextView) list.findViewById(R.id.titleLabel)).getText().toString());
        // Newest first: System's mail 1500 is later than 1200, the newest mail in Monsters.
        assertEquals(List.of("System", "Monsters"), names(list));
        assertEquals(View.GONE, list.findViewById(R.id.tip_no_mail).getVisibility());

        // the monster channel shows its newest mail through the game and marks it read there
        row(list, 1).viewHolder.itemView.performClick();
        // Tapping the Monsters row sends the game that channel's newest mail, 1200 as a long, with
        // type 5.
        assertArrayEquals(new Object[]{1200L, 5}, NativeGame.lastCall("transportMailInfo"));
        assertArrayEquals(new Object[]{5, false, ""}, NativeGame.lastCall("readDialogMail"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.cs__activity_progress_bar).getVisibility());

        // another channel opens its own list
        row(list, 0).viewHolder.itemView.performClick();
        // Tapping the System row starts a second-level MsgListActivity for that channel.
        Intent second = shadowOf(list).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(second.getBooleanExtra("isSecondLvList", false));
        assertEquals("system", second.getStringExtra("channelId"));

        mailChannel("fight", "Battles", 3, 2000);
        AbstractRecyclerActivity.onMailAdded();
        // onMailAdded reloads the open list, so the new channel with mail 2000 comes first.
        assertEquals(List.of("Battles", "System", "Monsters"), names(list));
    }

    @Test
    public void swipedChannelDeletedAfterConfirmKeptMailStaysEditModeDeletesAndRewards() {
        ChatChannel monster = mailChannel("monster", "Monsters", 5, 1000, 1200);
        // Mail 1000 is kept, so a delete can never empty Monsters.
        monster.mailDataList.get(0).setSave(1);
        mailChannel("system", "System", 2, 1500, 1600);
        MsgListActivity list = openList();
        assertEquals(List.of("System", "Monsters"), names(list));

        Button delete = menuButton(row(list, 0), 0);
        delete.performClick();
        AlertDialog dialog = confirm("Delete the chosen mail?");
        // exitBtn1 cancels, so no delete is sent.
        dialog.findViewById(R.id.exitBtn1).performClick();
        assertNull(NativeGame.lastCall("deleteMutiMail"));
        menuButton(row(list, 0), 0).performClick();
        confirm("Delete the chosen mail?").findViewById(R.id.exitBtn0).performClick();
        // The channel's mail uids go to the game comma-joined in list order; with no mail left,
        // the System row disappears.
        assertArrayEquals(new Object[]{"1500,1600", ""}, NativeGame.lastCall("deleteMutiMail"));
        assertEquals(List.of("Monsters"), names(list));

        // the kept mail stays, with its channel
        menuButton(row(list, 0), 0).performClick();
        // A channel that holds kept mail gets the kept-mail text instead, only its other mail
        // (1200) is sent, and the channel stays with the kept mail.
        confirm("Kept mail and mail with rewards stay.").findViewById(R.id.exitBtn0).performClick();
        assertArrayEquals(new Object[]{"1200", ""}, NativeGame.lastCall("deleteMutiMail"));
        assertEquals(List.of("Monsters"), names(list));
        assertEquals(1, monster.mailDataList.size());

        mailChannel("fight", "Battles", 3, 2000);
        list.reload();
        list.findViewById(R.id.actionbar_editButton).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.mailButtonBarLayout).getVisibility());
        // In edit mode the row holds no menu button at index 0.
        assertFalse("no swipe menu in edit mode", menuButton(row(list, 0), 0) != null);
        ((CheckBox) list.findViewById(R.id.mailButtonBarAll)).setChecked(true);
        assertTrue(((CheckBox) row(list, 1).viewHolder.itemView.findViewById(R.id.channel_checkBox)).isChecked());
        list.findViewById(R.id.mailButtonBarDelete).performClick();
        // With a kept mail among the ticked channels both texts show, joined by a newline, and
        // only Battles' 2000 is deleted.
        confirm("Kept mail and mail with rewards stay.\nDelete the chosen mail?").findViewById(R.id.exitBtn0).performClick();
        assertArrayEquals(new Object[]{"2000", ""}, NativeGame.lastCall("deleteMutiMail"));
        assertEquals(List.of("Monsters"), names(list));
        // Edit mode ends after the delete, so the button bar is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.mailButtonBarLayout).getVisibility());

        // the rewards of the ticked channels are taken through the game
        monster.mailDataList.get(0).setRewardId("gold");
        list.findViewById(R.id.actionbar_editButton).performClick();
        ((CheckBox) list.findViewById(R.id.mailButtonBarAll)).setChecked(true);
        list.findViewById(R.id.mailButtonBarReward).performClick();
        confirm("Take the rewards?").findViewById(R.id.exitBtn0).performClick();
        assertArrayEquals(new Object[]{"1000", ""}, NativeGame.lastCall("rewardMutiMail"));
    }

    @Test
    public void editModeDeleteSendsAUidThatIsPartOfAnEarlierOne() {
        // Uid "100" is a substring of "1000", yet both must be sent, in list order.
        mailChannel("system", "System", 2, 1000, 100);
        MsgListActivity list = openList();
        list.findViewById(R.id.actionbar_editButton).performClick();
        ((CheckBox) list.findViewById(R.id.mailButtonBarAll)).setChecked(true);
        list.findViewById(R.id.mailButtonBarDelete).performClick();
        confirm("Delete the chosen mail?").findViewById(R.id.exitBtn0).performClick();
        assertArrayEquals(new Object[]{"1000,100", ""}, NativeGame.lastCall("deleteMutiMail"));
    }

    @Test
    public void mailChannelListShowsItsMailsOpensOneDeletesOneAndPagesOnPullUp() {
        ChatChannel system = mailChannel("system", "System", 2, 1500, 1600, 1700);
        // Index 2 is 1700, the newest mail, so the reward icon shows on row 0.
        system.mailDataList.get(2).setRewardId("gold");
        MsgListActivity root = openList();
        row(root, 0).viewHolder.itemView.performClick();
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        assertEquals(List.of("System mail 1700", "System mail 1600", "System mail 1500"), texts(list, R.id.channel_latest_msg));
        assertEquals(View.VISIBLE, row(list, 0).viewHolder.itemView.findViewById(R.id.channel_reward_icon).getVisibility());

        // the mail goes to the game with its neighbours in the channel
        row(list, 1).viewHolder.itemView.performClick();
        List<Object> keys = new ArrayList<>();
        for (Object[] call : NativeGame.calls("transportMailInfo")) {
            keys.add(call[0]);
        }
        // The tapped mail 1600 is sent first, then its older neighbour 1500, then its newer
        // neighbour 1700.
        assertEquals(List.of(1600L, 1500L, 1700L), keys);

        // a mail whose reward is still to take stays
        menuButton(row(list, 0), 0).performClick();
        // Row 0 is 1700, whose reward is still untaken, so the tap only shows a toast and deletes
        // nothing.
        assertEquals("Take the reward first.", ShadowToast.getTextOfLatestToast());
        assertNull(NativeGame.lastCall("deleteSingleMail"));
        menuButton(row(list, 2), 0).performClick();
        // Row 2 (mail 1500) is deleted alone; the call carries 0, the type 2 and the uid.
        assertArrayEquals(new Object[]{0, 2, "1500", ""}, NativeGame.lastCall("deleteSingleMail"));
        assertEquals(List.of("System mail 1700", "System mail 1600"), texts(list, R.id.channel_latest_msg));
        assertEquals(2, system.mailDataList.size());

        // a long channel shows a page, pulling up at its end shows the rest
        int[] times = new int[25];
        for (int i = 0; i < times.length; i++) {
            times[i] = 3000 + i;
        }
        mailChannel("fight", "Battles", 3, times);
        ServiceInterface.showRecyclerMaillListActivity(list, true, 4, "fight", false);
        MsgListActivity fight = Robolectric.buildActivity(MsgListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        SwipeMenuRecyclerListView view = fight.getListView();
        assertEquals(20, view.getAdapter().getItemCount());
        // Scrolls to the last loaded row, so the pull counts as a pull at the list's end.
        view.scrollToPosition(19);
        ShadowLooper.idleMainLooper();
        pullUp(fight);
        assertEquals(25, view.getAdapter().getItemCount());
        // Once the last five have loaded no page is left, so pulling up is turned off.
        assertFalse("nothing more to pull", ((PullToRefreshSwipeRecyclerView) fight.findViewById(R.id.channelListPullView)).isPullLoadEnabled());
    }

    /**
     * Drags up 260 px (y 300 to 40) in one down, two moves and an up, 10 ms apart, then idles so
     * the page load runs.
     */
    private static void pullUp(MsgListActivity list) {
        View pull = list.findViewById(R.id.channelListPullView);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 280, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 40, 0));
        ShadowLooper.idleMainLooper();
    }
}
