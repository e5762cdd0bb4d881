/*
 * Click listener that opens a one-item popup menu over a chat message. onClick validates the
 * message through ChatArgHelper and takes its payload as a MsgItem. It then finds the Activity
 * behind the clicked view. While that activity is not finishing, it shows a QuickAction anchored
 * on the view. The single item (id 2, with text from a language key) is handled by a
 * MessageActionClick bound to the row's itemView and the MsgItem. Any failure along the way is
 * logged instead of thrown.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.data.model.IMessage;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class MessageFloatClick implements View.OnClickListener {
    private static final String TAG = "MessageClick";
    private BaseQuickAdapter adapter;
    private BaseViewHolder holder;
    private View itemView;
    private IMessage message;
    /**
     * Kept across clicks so the listener of the previous popup can be detached before a new popup
     * replaces it.
     */
    private QuickAction quickAction;
    public MessageFloatClick(BaseQuickAdapter adapter, BaseViewHolder holder, View itemView, IMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.itemView = itemView;
        this.message = message;
    }

    private void onMessageClick(View view, IMessage message)
    {
        try{
            if (!ChatArgHelper.checkMessage(message)) {
                // Throwing here lands in the catch below, so an unsupported message only produces
                // a log entry.
                throw new IllegalArgumentException("UnSupport message arg!!!");
            }
            MsgItem msgItem = (MsgItem) message.getMessage();
            Activity activity = DialogHelper.getActivity(view.getContext());
            // Without a live activity the click is silently ignored and no popup is built.
            if (activity != null && !activity.isFinishing()) {
                if (quickAction != null) {
                    quickAction.setOnActionItemClickListener(null);
                }

                quickAction = new QuickAction(activity, 0);
                ActionItem actionItem = new ActionItem(2, LanguageManager.getLangByKey("105304"));
                quickAction.addActionItem(actionItem);
                quickAction.setOnActionItemClickListener( new MessageActionClick(itemView, msgItem));
                quickAction.currentTextView = view;
                quickAction.show(view);
            }
        }catch (Exception e){
            SDKLog.e(TAG,"onMessageClick",e);
        }

    }

    @Override
    public void onClick(View view) {
        SDKLog.d(TAG, "onClick");
        onMessageClick(view, message);
    }
}
