/*
 * Shows one conversation and keeps its action bar in step with it. onCreate and onNewIntent read
 * the conversation id, type and origin flags from the intent extras into fields, then build a
 * ChatFragment for that id and type. The action bar's clicks come back to onClick: back, close, or
 * the info screen that fits the type. The group info screen's result can close the chat. onBack
 * always reports the stored fields to ChatActivityManager before the base class handles back.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.fragment.ChatFragment;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ChatActivityManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.widget.Actionbar;

import skin.support.annotation.Skinable;

/**
 * One conversation's screen (a friend, a group, a system conversation...): the action bar and a
 * ChatFragment. It reads the extras that ChatActivityManager puts in; back goes to the list
 * screen it came from.
 */
@Skinable
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "ChatActivity";
    /**
     * Request code for the group info screen; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE_INFO = 10001;
    /** Conversation types with an info screen: 3 single chat, 4-7 group chats. */
    private static final int TYPE_SINGLE = 3;

    private String mConversationId;
    private int mConversationType;
    private boolean mFlagGame;
    /**
     * Read from the "flg_from" extra, default 0, and only handed back to ChatActivityManager in
     * onBack.
     */
    private int mFlagFrom;
    private Actionbar mActionbar;
    private ChatFragment mFragment;

    /**
     * A null conversation opens nothing; otherwise only its id and type are passed on.
     */
    public static void showActivity(Context context, IConversation conversation) {
        if (conversation == null) {
            return;
        }
        ChatActivityManager.showChatActivity(context, conversation.getId(), conversation.getType());
    }

    public static void showActivity(Context context, String conversationId, int conversationType) {
        ChatActivityManager.showChatActivity(context, conversationId, conversationType);
    }

    /**
     * The flagFrom given here goes to ChatActivityManager along with the id and type.
     */
    public static void showActivity(Activity activity, String conversationId, int conversationType, int flagFrom) {
        ChatActivityManager.showChatActivity(activity, conversationId, conversationType, flagFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_chatui_activity_chat);
        // The extras must be read before the detail button and the fragment are set up, because
        // both depend on the conversation type and id.
        readExtras(getIntent());
        mActionbar = findViewById(R.id.ecg_chatui_actionbar);
        mActionbar.setOnClickListener(this);
        mActionbar.setAddEnable(false);
        mActionbar.setChoiceEnable(false);
        mActionbar.setDetailEnable(hasInfo());
        // After the activity is recreated, the fragment manager restores the fragment under this
        // tag. Looking it up first keeps a second chat page from being stacked on the restored
        // one.
        mFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (mFragment == null) {
            mFragment = ChatFragment.newInstance(mConversationId, mConversationType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ecg_chatui_fragment_container, mFragment, ChatFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Started again (REORDER_TO_FRONT) for another conversation: the page is rebuilt for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String id = intent.getStringExtra("conversation_id");
        int type = intent.getIntExtra("conversation_type", 0);
        // The ids match when both are null or equal. If the same conversation arrives again with
        // the same type, the page is kept as it is and the intent is not stored.
        if (type == mConversationType && (id == null ? mConversationId == null : id.equals(mConversationId))) {
            return;
        }
        // Stored so that later getIntent() calls see the new conversation's extras.
        setIntent(intent);
        readExtras(intent);
        mActionbar.setDetailEnable(hasInfo());
        // replace removes the old conversation's page. Keeping the same tag lets a later
        // recreation find the new page in onCreate.
        mFragment = ChatFragment.newInstance(mConversationId, mConversationType);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ecg_chatui_fragment_container, mFragment, ChatFragment.class.getName())
                .commit();
    }

    private void readExtras(Intent intent) {
        mConversationId = intent.getStringExtra("conversation_id");
        // A missing type reads as 0, the system conversation, so hasInfo() is false and the detail
        // button stays off.
        mConversationType = intent.getIntExtra("conversation_type", 0);
        mFlagGame = intent.getBooleanExtra("flag_game", false);
        mFlagFrom = intent.getIntExtra("flg_from", 0);
        SDKLog.d(TAG, "conversationId:" + mConversationId + ", type:" + mConversationType + ", from:" + mFlagFrom);
    }

    private boolean hasInfo() {
        // Example: type 3 gives true and shows the detail button, while type 8 or the default 0
        // gives false.
        return mConversationType >= TYPE_SINGLE && mConversationType <= 7;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getConversationType() {
        return mConversationType;
    }

    /**
     * Called by the page each time its conversation is loaded.
     */
    public void onConversation(IConversationView conversation) {
        // A null conversation or null title leaves the title already shown.
        if (conversation != null && conversation.getTitle() != null) {
            mActionbar.setTitle(conversation.getTitle());
        }
    }

    public boolean isSoftKeyBoardShow() {
        // Returns false until the fragment exists.
        return mFragment != null && mFragment.isSoftKeyBoardShow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ecg_chatui_actionbar_back) {
            onBack();
        } else if (id == R.id.ecg_chatui_actionbar_close) {
            onClose();
        } else if (id == R.id.ecg_chatui_actionbar_detail) {
            // Type 3 opens the single-chat info screen without waiting for a result. Every other
            // type reaching here opens the group info screen, whose answer comes back to
            // onActivityResult.
            if (mConversationType == TYPE_SINGLE) {
                ChatInfoActivity.showActivity(this, mConversationId, mConversationType);
            } else {
                GroupChatInfoActivity.showActivityForResult(this, mConversationId, mConversationType, REQUEST_CODE_INFO);
            }
        }
    }

    /**
     * The group info screen answers flag_finish when the user left the group or was removed: the
     * chat of that group closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat closes only if all four conditions hold. A cancelled screen, missing data or a
        // false flag leaves it open.
        if (requestCode == REQUEST_CODE_INFO && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("flag_finish", false)) {
            onBack();
        }
    }

    @Override
    protected void onBack() {
        // The manager is told first, with the values read from the extras, and then the base class
        // handles back.
        ChatActivityManager.onChatActivityBack(this, mConversationType, mConversationId, mFlagFrom, mFlagGame);
        super.onBack();
    }
}
