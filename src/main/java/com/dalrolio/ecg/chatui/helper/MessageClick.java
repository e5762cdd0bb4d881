/*
 * Handles a tap on one chat message row and picks what happens by MsgItem kind. Red packages go to
 * their handler, audio does nothing, and new battle reports open the forum activity. Gold-coin,
 * single-chat-common and common-system messages forward a "showGameLink|" argument to GameAction
 * when supported. Common and game-share messages jump into the game and refresh the row, and
 * anything else opens a quick-action popup wired to MessageActionClick. Every failure, including
 * an unsupported message, is caught and logged.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.handler.HandlerManager;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.message.MessageExtra;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.ChatQuickActionFactory;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.data.model.IMessage;

import net.londatiga.android.QuickAction;

public class MessageClick implements View.OnClickListener {
    private static final String TAG = "MessageClick";
    private IMessage message;
    /**
     * The last popup is kept so its listener can be detached before a new popup replaces it.
     */
    private QuickAction quickAction;
    private BaseQuickAdapter adapter;
    private BaseViewHolder holder;
    private View itemView;
    public MessageClick(BaseQuickAdapter adapter, BaseViewHolder holder,View itemView, IMessage message) {
        this.message = message;
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
    }

    /**
     * Only the two chat activity types can report the keyboard; any other activity counts as
     * keyboard hidden.
     */
    private boolean isSoftKeyBoardShow(Activity activity){
        if(activity instanceof ChatActivity){
            return ((ChatActivity)activity).isSoftKeyBoardShow();
        } else if(activity instanceof ChatMainActivity){
            return ((ChatMainActivity)activity).isSoftKeyBoardShow();
        }
        return false;
    }

    private void onMessageClick(View view, IMessage message) {
        try {
            if (!ChatArgHelper.checkMessage(message)) {
                // The throw is caught below, so an unsupported message only produces a log entry.
                throw new IllegalArgumentException("UnSupport message arg!!!");
            }
            // The cast relies on checkMessage having accepted the message.
            MsgItem msgItem = (MsgItem) message.getMessage();
            if (msgItem.isRedPackageMessage()) {
                HandlerManager.getInstance().getRedPackageHandler().handleOnClick(view.getContext() , msgItem);
            } else if (msgItem.isAudioMessage()) {
                // audio messages do nothing on click
            } else if (msgItem.isNewBattleReport()) {
                ServiceInterface.showForumActivity(2, ChatServiceController.hostActivity, msgItem.media);
            } else if (msgItem.isGoldCoinFountain()) {
                if (MsgItem.isSupportGoldCoin()) {
                    GameAction.onGoldCoinFountain("showGameLink|" + msgItem.actionArgs, msgItem.post);
                }
            } else if (msgItem.isSingleChatCommon()) {
                if (MsgItem.isSupportSingleChatCommon()) {
                    GameAction.onSingleChatCommon("showGameLink|" + msgItem.actionArgs, msgItem.post);
                }
            } else if (msgItem.isCommonSys()) {
                if (MsgItem.isSupportCommon()) {
                    // Common system messages reuse the gold-coin fountain action with the same
                    // argument format.
                    GameAction.onGoldCoinFountain("showGameLink|" + msgItem.actionArgs, msgItem.post);
                }
            } else if (CommonMessageHelper.isCommonMessage(msgItem) || CommonMessageHelper.isGameShare(msgItem)) {
                MessageExtra.gotoGame(view.getContext(), msgItem);
                if (adapter != null) {
                    if (holder != null) {
                        // The row is redrawn after leaving for the game, presumably so its state
                        // can change; this runs only when both adapter and holder were supplied.
                        int position = holder.getLayoutPosition();
                        adapter.refreshNotifyItemChanged(position);
                    }
                }
            } else {
                Activity activity = ChatServiceController.getCurrentActivity();
                if (activity == null || activity.isFinishing())
                    return;
                // While the soft keyboard is up, the tap is ignored and no popup opens.
                if(isSoftKeyBoardShow(activity)) return;

                if(quickAction != null){
                    // Detaching the old listener keeps a stale popup from acting on a previous
                    // message.
                    quickAction.setOnActionItemClickListener(null);
                }
                quickAction = ChatQuickActionFactory.createQuickAction(activity, msgItem);
                quickAction.setOnActionItemClickListener(new MessageActionClick(itemView,msgItem));
                // The tapped view is given to the popup as its current text view and as its
                // anchor.
                quickAction.currentTextView = view;
                quickAction.show(view);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onMessageClick", e);
        }
    }

    @Override
    public void onClick(View view) {
        SDKLog.d(TAG, "onClick");
        onMessageClick(view,message);
    }

}
