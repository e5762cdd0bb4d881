/*
 * Opens the chat screen from a caller's context and later reopens the list screen the user came
 * from. Each showChatActivity overload fills in whatever the caller omits. The origin comes from
 * the runtime type of the context, and the game flag from an identity check against UIManager's
 * game activity. Both are written as extras into the ChatActivity intent. onChatActivityBack takes
 * those two values back from its caller and uses them to pick which list activity to start.
 */
package com.dalrolio.ecg.chatui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.view.MsgListActivity;
import com.dalrolio.ecg.chatui.activity.BlockConversationActivity;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatFriendActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.activity.GroupListActivity;
import com.dalrolio.ecg.chatui.activity.ModConversationActivity;

public class ChatActivityManager {

    private static final String TAG = "ChatActivityManager";

    // 聊天页面的来源
    private static final int FLAG_FROM_CHAT_MAIN = 0;
    private static final int FLAG_FROM_EMAIL_LIST = 1;
    private static final int FLAG_FROM_MOD_LIST = 2;
    private static final int FLAG_FROM_BLOCK_LIST = 3;
    private static final int FLAG_FROM_FRIEND_LIST = 4;
    private static final int FLAG_FROM_GROUP_LIST = 5;

    /**
     * Maps the calling screen to an origin flag by instanceof checks, and the first match wins.
     * Any other context, including null (instanceof is false for null), falls back to
     * FLAG_FROM_CHAT_MAIN, so going back from such a chat reopens the main list.
     */
    private static int getFlagFrom(Context context) {
        int flagFrom = FLAG_FROM_CHAT_MAIN;
        if (context instanceof ChatMainActivity) {
            flagFrom = FLAG_FROM_CHAT_MAIN;
        } else if (context instanceof MsgListActivity) {
            flagFrom = FLAG_FROM_EMAIL_LIST;
        } else if (context instanceof ModConversationActivity) {
            flagFrom = FLAG_FROM_MOD_LIST;
        } else if (context instanceof BlockConversationActivity) {
            flagFrom = FLAG_FROM_BLOCK_LIST;
        } else if (context instanceof ChatFriendActivity) {
            flagFrom = FLAG_FROM_FRIEND_LIST;
        } else if (context instanceof GroupListActivity) {
            flagFrom = FLAG_FROM_GROUP_LIST;
        }
        return flagFrom;
    }

    /**
     * True only when the context is the very same object UIManager reports as the game activity.
     * Any exception thrown by that lookup is swallowed and gives false.
     */
    private static boolean isFromGame(Context context) {
        boolean flagFrom = false;
        try {
            flagFrom = context == UIManager.getGameActivity();
        } catch (Exception ignore) {

        }
        return flagFrom;
    }

    /**
     * 返回到列表页面
     *
     * @param activity
     * @param conversationType
     * @param conversationId
     * @param flagFrom
     * @param flagFame
     */
    public static void onChatActivityBack(Activity activity, int conversationType, String conversationId, int flagFrom, boolean flagFame) {
        SDKLog.e(TAG, "onChatActivityBack conversationType:" + conversationType + ", conversationId:" + conversationId + ", flagFrom:" + flagFrom + ", flagFame:" + flagFame);
        // A null or finishing activity gets no new screen, because starting one from it would be
        // pointless or fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // When flagFame is false, nothing is reopened and the method only logs.
        if (flagFame) {
            // The main-list case is checked before any origin flag. For example, flagFrom 3 (block
            // list) with conversationType 0 still opens ChatMainActivity with type 999.
            if (flagFrom == FLAG_FROM_CHAT_MAIN || conversationType == 0) {
                ChatMainActivity.showActivity(activity, 999);
            } else {
                // The email-list origin starts nothing. Flag values outside 0 to 5, such as -1,
                // also fall through every branch and start nothing.
                if (FLAG_FROM_EMAIL_LIST == flagFrom) {
                    //don't need do any things
                } else if (FLAG_FROM_MOD_LIST == flagFrom) {
                    ModConversationActivity.showActivity(activity);
                } else if (FLAG_FROM_BLOCK_LIST == flagFrom) {
                    BlockConversationActivity.showActivity(activity);
                } else if (FLAG_FROM_FRIEND_LIST == flagFrom) {
                    ChatFriendActivity.showActivity(activity);
                } else if (FLAG_FROM_GROUP_LIST == flagFrom) {
                    GroupListActivity.showActivity(activity);
                }
            }
        }
    }

    /**
     * 显示聊天页面
     *
     * @param context
     * @param conversationId
     * @param conversationType
     */
    public static void showChatActivity(Context context, String conversationId, int conversationType) {
        // Derives both the game flag and the origin from the context itself.
        showChatActivity(context, conversationId, conversationType, isFromGame(context), getFlagFrom(context));
    }

    /**
     * 显示聊天页面
     *
     * @param context
     * @param conversationId
     * @param conversationType
     * @param flagFrom
     */
    public static void showChatActivity(Context context, String conversationId, int conversationType, int flagFrom) {
        // Uses the caller's origin flag and derives only the game flag.
        showChatActivity(context, conversationId, conversationType, isFromGame(context), flagFrom);
    }

    /**
     * 显示聊天页面
     *
     * @param context
     * @param conversationId
     * @param conversationType
     * @param flagGame
     * @param flagFrom
     */
    public static void showChatActivity(Context context, String conversationId, int conversationType, boolean flagGame, int flagFrom) {
        // Only an Activity context can start the screen here, because overridePendingTransition is
        // an Activity method. Other contexts are logged and ignored, and any exception from the
        // start is logged, not rethrown.
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, ChatActivity.class);
                // REORDER_TO_FRONT brings an existing ChatActivity in the task to the front
                // instead of stacking a second one. In that case Android delivers these extras
                // through onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("conversation_id", conversationId);
                intent.putExtra("conversation_type", conversationType);
                intent.putExtra("flag_game", flagGame);
                // The origin is stored under the key "flg_from", so readers must use that exact
                // spelling.
                intent.putExtra("flg_from", flagFrom);
                activity.startActivity(intent);
                // The slide animation must follow startActivity directly, or Android does not
                // apply it to this transition.
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                SDKLog.d(TAG, "showChatActivity not support.");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "showChatActivity", e);
        }
    }
}
