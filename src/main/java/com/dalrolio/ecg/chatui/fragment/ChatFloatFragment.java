/*
 * Shows one conversation as a floating chat panel: a message list above an input bar that sends
 * text, @-mention, horn, emoji, preset and voice messages through the current IConversationView.
 * The conversation id and type are read in onCreate, before onInitData subscribes to the chat
 * subject; each matching notification then re-queries the conversation and refreshes only the
 * list. Each time the panel becomes shown (resume, attach or visibility change), it enters the
 * conversation and queries it. updateConversation swaps in the new model, saving the scroll anchor
 * before the swap and restoring it after. Pausing marks the conversation read and saves the draft,
 * and every Rx subscription lives in one CompositeDisposable disposed in onDestroy.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.chatui.helper.MessageLimitHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.PresetStatementManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.adapter.ChatFloatAdapter;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.ChatUIHelper;
import com.dalrolio.ecg.chatui.helper.HornMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.utils.ScaleUtil;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.widget.FloatInputView;
import com.dalrolio.ecg.chatui.widget.InputAtTextView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChatFloatFragment extends Fragment implements View.OnAttachStateChangeListener {
    /**
     * Bundle key for the conversation type, used both in the creation arguments and in the saved
     * instance state.
     */
    public static final String TYPE = "conversation_type";
    private static final String TAG = "ChatFloatFragment";

    /**
     * Bundle key for the conversation id, read from the arguments on first creation and from saved
     * state after recreation.
     */
    public static final String ID = "conversation_id";
    // 会话id
    private String mConversationId;
    // 会话类型
    private int mConversationType = -1;
    /**
     * Holds every subscription this fragment makes; it is disposed once in onDestroy, and RxJava
     * disposes anything added after that at once.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Current conversation model; it stays null until the first query succeeds, so each send
     * method, markAsRead and saveDraft check it first.
     */
    private IConversationView mConversation;
    private ChatFloatAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    /**
     * Keeps one scroll anchor (message id plus pixel offset) that is saved before the model
     * changes and restored after.
     */
    private ChatListStateHelper mHelper;
    /**
     * Set in onViewCreated and never cleared here; isFragmentShow needs it, so nothing counts as
     * shown before the view exists.
     */
    private boolean mCreateView = false;
    private FloatInputView mInputView;
    /**
     * Guard for onFragmentShow and onFragmentHide: several lifecycle hooks call them, and the flag
     * makes only the first show after a hide query the conversation.
     */
    private boolean mFragmentShow = false;

    private void checkConversation() {
        if (TextUtils.isEmpty(mConversationId)) {
            return;
        }
    }

    private void initInputView(View view) {
        mInputView = view.findViewById(R.id.ect_chatui_chat_inputview);
        // Both text callbacks first check the message limit for the channel type derived from
        // mConversationType, passed as a string. When limited they show the tip and return false;
        // otherwise they send and return true.
        mInputView.setListener(new FloatInputView.Listener() {
            @Override
            public boolean sendAtMessage(String content, InputAtTextView.EntryList entryList, boolean isHorn) {
                if (MessageLimitHelper.isLimit(content, ConversationType.toChannelType(mConversationType) + "")) {
                    MessageLimitHelper.showLimitTip(getActivity());
                    return false;
                }
                // Converts the input's @-entries into InputAtContent items for the mention send
                // paths.
                List<InputAtContent> list = ChatUIHelper.getAtList(entryList);
                if (isHorn) {
                    sendHornMessage(content, list);
                } else {
                    ChatFloatFragment.this.sendMessage(content, list);
                }
                return true;
            }

            @Override
            public void sendEmoj(Emoji emoji) {
                sendEmoji(emoji);
            }

            @Override
            public boolean sendMessage(String content, boolean isHorn) {
                if (MessageLimitHelper.isLimit(content, ConversationType.toChannelType(mConversationType) + "")) {
                    MessageLimitHelper.showLimitTip(getActivity());
                    return false;
                }
                if (isHorn) {
                    sendHornMessage(content);
                } else {
                    ChatFloatFragment.this.sendMessage(content);
                }
                return true;
            }

            @Override
            public void sendPresetStatement(PresetStatement mode) {
                ChatFloatFragment.this.sendPresetStatement(mode);
            }

            @Override
            public void sendRedPackage() {
            }

            @Override
            public void sendVoiceMessage(String filePath, int length) {
                ChatFloatFragment.this.sendVoiceMessage(filePath, length);
            }
        });
    }

    private void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.ecg_chatui_chat_list);
        // Fixed size lets the list skip re-measuring itself when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager((mManager = new LinearLayoutManager(getActivity())));
        mAdapter = new ChatFloatAdapter(getActivity());
        mHelper = new ChatListStateHelper();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int statusBarHeight = ScaleUtil.getStatusBarHeight(getActivity());
        // Reacts to the list being resized, for example when the soft keyboard opens and pushes
        // the list's bottom up.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With a 60 px status bar: a bottom going from 1800 to 1100 rises by 700, which is
                // more than 60, so the list jumps to the last message. Going from 1800 to 1740
                // rises by exactly 60, so the content shifts by 60 px and the visible items stay
                // put. A bottom that moves down matches neither branch.
                if (oldBottom - bottom > statusBarHeight) {
                    scrollToBottom();
                } else if (oldBottom - bottom == statusBarHeight) {
                    mRecyclerView.scrollBy(0, oldBottom - bottom);
                }
                // After every layout change, the anchor is saved again for the current
                // conversation so a later model swap restores the latest position.
                mHelper.saveChatPosition(mConversation, mRecyclerView);
            }
        });
    }

    /**
     * An empty incoming id never matches, an empty own id accepts any id, and otherwise the ids
     * must be equal.
     */
    private boolean isCurrentConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        if (TextUtils.isEmpty(mConversationId)) {
            return true;
        }
        return mConversationId.equals(conversationId);
    }

    private void markAsRead() {
        if (mConversation != null) {
            mConversation.markAsRead();
        }
    }

    /**
     * Each send scrolls to the end. Marking as read happens only when the "ecg_chat_unread_click"
     * switch is on.
     */
    private void onSendAction() {
        scrollToBottom();
        if (SwitchManager.isEnable("ecg_chat_unread_click")) {
            markAsRead();
        }
    }

    /**
     * Loads the conversation on an IO thread and applies it on the main thread. With
     * onlySetMessage true, only the message list is replaced and the input bar, with any typed
     * text, is left alone. Errors are only logged.
     */
    private void queryData(boolean onlySetMessage) {
        SDKLog.d(TAG, "queryData");
        ConversationManager.getInstance().querySingleConversation(this.mConversationId, this.mConversationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<IConversationView>() {
                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(TAG, "queryData onError err:", e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SDKLog.d(TAG, "queryData onSubscribe");
                        // Registered so that a query still running when the fragment is destroyed
                        // is disposed with the rest.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IConversationView model) {
                        SDKLog.d(TAG, "queryData onSuccess");
                        updateConversation(model, onlySetMessage);
                    }
                });
    }

    /**
     * Stores the current input text as the draft. The @-list passed is always empty, so mention
     * entries are not part of the saved draft.
     */
    private void saveDraft() {
        if (mConversation == null) {
            return;
        }
        String text = mInputView.getText();
        List<InputAtContent> at = new ArrayList<>();
        mConversation.saveDraft(text, at);
    }

    private void scrollToBottom() {
        // Posting defers the scroll to a later main-loop pass, so it uses the item count after the
        // current adapter update and layout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getItemCount() > 0) {
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    private void updateConversation(IConversationView model, boolean onlySetMessage) {
        SDKLog.d(TAG, "updateConversation:" + model);
        // The same model instance means nothing changed, so neither the list data nor the saved
        // anchor is touched.
        if (model == mConversation) {
            return;
        }
        // Order matters: the anchor is read from the list still showing the old data, then the
        // data is replaced, then the anchor is looked up in the new messages. On the first call
        // mConversation is null, so the save is skipped and any earlier anchor stays.
        mHelper.saveChatPosition(mConversation, mRecyclerView);
        mConversation = model;
        updateRecyclerView(mConversation);
        mHelper.restoreChatPosition(mConversation, mRecyclerView);
        if (!onlySetMessage) {
            updateInputView(mConversation);
        }
    }

    /**
     * The enabled state comes from the model and the hint from language key "682089". The text is
     * the draft when one exists and is non-null; otherwise it is an empty string, which also
     * clears anything typed.
     */
    private void updateInputView(IConversationView model) {
        mInputView.setInputEnable(model.isSendEnable());
        mInputView.setInputHint(LanguageManager.getLangByKey("682089"));
        if (model.hasDraft()) {
            if (model.getDraft() != null) {
                mInputView.setInputText(model.getDraft());
            } else {
                mInputView.setInputText("");
            }
        } else {
            mInputView.setInputText("");
        }
    }

    private void updatePresetStatementList(List<PresetStatement> list) {
        if (mInputView != null) {
            mInputView.setPresetStatementList(list);
        }
    }

    private void updateRecyclerView(IConversationView model) {
        List<IMessageView> list = model.getMessages();
        // The message list may be null; it is logged as size 0 and handed to the adapter as is.
        SDKLog.d(TAG, "size:" + (list == null ? 0 : list.size()) + ", hasMoreData" + (model != null ? model.hasMoreData() : false));
        mAdapter.setNewData(list);
    }

    protected void initView(View view) {
        initRecyclerView(view);
        initInputView(view);
    }

    public void hideExpandView() {
        SDKLog.d(TAG, "hideExpandView " + this);
        // The input view exists only after onCreateView, and this can be called from visibility
        // changes before that.
        if (mInputView == null) {
            return;
        }
        mInputView.hideSoftKeyBoard();
    }

    protected boolean isFragmentHide() {
        return !isFragmentShow();
    }

    protected boolean isFragmentShow() {
        // Shown means the view was created, the user-visible hint is set and the fragment is
        // visible (added, not hidden, view attached and visible).
        return mCreateView && getUserVisibleHint() && isVisible();
    }

    public boolean isSoftKeyBoardShow() {
        if (mInputView != null) {
            return mInputView.isSoftKeyBoardShow();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id and type must be set before onInitData, because the chat-subject filter compares
        // against mConversationId.
        onFragmentCreate(savedInstanceState);
        onInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ecg_cahtui_fragment_chat_float, container, false);
        // Setting a click listener makes the root clickable, so taps on empty panel space stop
        // here instead of reaching views behind it; the handler itself only logs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLog.d(TAG, "onClick");
            }
        });
        initRecyclerView(view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        // This also ends the chat-subject subscription made in onInitData, so no refresh reaches
        // the fragment after it is destroyed.
        mDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * On first creation the values come from the arguments, which must be present, with the type
     * defaulting to 0. After recreation they come from the state written by onSaveInstanceState.
     */
    protected void onFragmentCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mConversationId = getArguments().getString(ID);
            mConversationType = getArguments().getInt(TYPE, 0);
        } else {
            mConversationId = savedInstanceState.getString(ID);
            mConversationType = savedInstanceState.getInt(TYPE);
        }
    }

    protected void onFragmentHide() {
        SDKLog.d(TAG, "onFragmentHide " + this);
        if (!mFragmentShow) {
            return;
        }
        // Clearing the flag lets the next onFragmentShow enter and query the conversation again.
        mFragmentShow = false;
    }

    protected void onFragmentShow() {
        SDKLog.d(TAG, "onFragmentShow " + this);
        if (mFragmentShow) {
            return;
        }
        // Set before querying so that repeated show calls in the same cycle return early. The full
        // query also refreshes the input bar.
        mFragmentShow = true;
        onQueryData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding also closes the soft keyboard; showing re-enters and re-queries the conversation.
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
        if (hidden) {
            hideExpandView();
        }
    }

    protected void onInitData() {
        SDKLog.d(TAG, "onInitData");
        // This subscription lasts for the fragment's whole life. Each id emitted for this
        // conversation triggers queryData(true), which refreshes the messages but not the input
        // bar.
        mDisposable.add(ConversationManager.getInstance().getChatSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String conversationId) {
                        SDKLog.d(TAG, "accept chat conversationId:" + conversationId);
                        if (!isCurrentConversation(conversationId)) {
                            return;
                        }
                        queryData(true);
                    }
                }));
        PresetStatementManager.getPresetStatement();
        // Loads the preset statements for the input bar. The list is applied only if the input
        // view already exists.
        ConversationManager.getInstance().queryPresetStatementList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PresetStatement>>() {

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(TAG, "queryPresetStatementList onError err:", e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        SDKLog.d(TAG, "queryPresetStatementList onSubscribe");
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PresetStatement> list) {
                        SDKLog.d(TAG, "queryPresetStatementList" + list.size());
                        updatePresetStatementList(list);
                    }
                });
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause " + this);
        super.onPause();
        // Hide resets the show flag so the next resume queries again; the conversation is then
        // marked read and the input text saved as its draft.
        onFragmentHide();
        markAsRead();
        saveDraft();
    }

    protected void onQueryData() {
        SDKLog.d(TAG, "onQueryData");
        // The conversation is entered before it is queried.
        ConversationManager.getInstance().enterConversation(mConversationId, mConversationType);
        queryData(false);
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume " + this);
        super.onResume();
        // Both of the first two branches show the fragment, so a resumed fragment that is visible
        // is shown even when its user-visible hint is off.
        if (isFragmentShow()) {
            onFragmentShow();
        } else if (isVisible()) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
        // Reapplies the model's draft and enabled state to the input bar, overwriting whatever it
        // currently holds.
        if (mConversation != null) {
            updateInputView(mConversation);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These values are read back by onFragmentCreate when the fragment is recreated.
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        SDKLog.d(TAG, "onViewAttachedToWindow");
        // A visible fragment whose other show conditions fail, such as a cleared user-visible
        // hint, is treated as hidden.
        if (isFragmentShow()) {
            onFragmentShow();
        } else if (isVisible()) {
            onFragmentHide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SDKLog.d(TAG, "onViewCreated");
        mCreateView = true;
        // The fragment itself listens for the root view's attach and detach events.
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        SDKLog.d(TAG, "onViewDetachedFromWindow");
    }

    /**
     * Null or empty input is ignored. Without a model nothing is sent, but onSendAction still
     * scrolls and may mark as read; the other send methods follow the same pattern.
     */
    public void sendEmoji(Emoji e) {
        if (e == null) {
            return;
        }
        if (mConversation != null) {
            mConversation.sendEmoji(e);
        }
        onSendAction();
    }

    public void sendHornMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // checkHorn reports through the listener whether sending is allowed and whether to use the
        // horn. The text is sent only if allowed and a model exists.
        HornMessageHelper.checkHorn(getActivity(), new HornMessageHelper.Listener() {
            @Override
            public void onResult(boolean canSend, boolean useHorn) {
                if (canSend && mConversation != null) {
                    mConversation.sendHornMessage(text, useHorn);
                }
            }
        });
        // Runs as soon as checkHorn returns, without waiting for its result.
        onSendAction();
    }

    public void sendHornMessage(String text, List<InputAtContent> list) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HornMessageHelper.checkHorn(getActivity(), new HornMessageHelper.Listener() {
            @Override
            public void onResult(boolean canSend, boolean useHorn) {
                if (canSend && mConversation != null) {
                    mConversation.sendHornMessage(text, list, useHorn);
                }
            }
        });
        onSendAction();
    }

    public void sendMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mConversation != null) {
            mConversation.sendMessage(text);
        }
        onSendAction();
    }

    public void sendMessage(String text, List<InputAtContent> at) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mConversation != null) {
            mConversation.sendMessage(text, at);
        }
        onSendAction();
    }


    public void sendPresetStatement(PresetStatement mode) {
        if (mode == null) {
            return;
        }
        if (mConversation != null) {
            mConversation.sendPresetStatement(mode);
        }
        onSendAction();
    }

    public void sendVoiceMessage(String path, int duration) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mConversation != null) {
            mConversation.sendVoice(path, duration);
        }
        onSendAction();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; then mCreateView is false, so the fragment is
        // not shown and only the keyboard-hide call for an invisible hint applies.
        if (isFragmentShow()) {
            onFragmentShow();
        } else if (isVisible()) {
            onFragmentHide();
        }
        if (!isVisibleToUser) {
            hideExpandView();
        }
    }

    /**
     * A single anchor shared across model swaps, so a position saved from one message list is
     * matched by message id in the next.
     */
    class ChatListStateHelper {
        ChatPosition mChatPosition;

        private boolean check(IConversationView model, RecyclerView listView) {
            // Saving and restoring both need a list and a model with a non-null conversation.
            if (listView == null || model == null || model.getConversation() == null) {
                return false;
            }
            return true;
        }

        /**
         * A list that cannot scroll further down is at the bottom, so no anchor is saved and a
         * restore goes to the last message. Otherwise the anchor is the first visible item: at
         * index 12 with its view top at -40 px, the result is that message's id with offset -40.
         */
        private ChatPosition getCurrentChatPosition(RecyclerView recyclerView) {
            if (!recyclerView.canScrollVertically(1)) {
                SDKLog.d(TAG, "canScrollVertically false");
                return null;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获取可视的第一个view
            int topPosition = layoutManager.findFirstVisibleItemPosition();
            ChatFloatAdapter adapter = (ChatFloatAdapter) recyclerView.getAdapter();
            IMessageView view = adapter.getItem(topPosition);
            if (view == null || view.getMessage() == null) {
                return null;
            }
            String messageId = view.getMessage().getMessageId();
            if (TextUtils.isEmpty(messageId)) {
                return null;
            }
            View topView = layoutManager.findViewByPosition(topPosition);

            int offset = topView == null ? 0 : topView.getTop();
            return new ChatPosition(messageId, offset);
        }

        /**
         * Does nothing for an empty list. A matching anchor scrolls to its index and offset; no
         * anchor, or an id not in the new list, scrolls to the last message at offset 0.
         */
        private void restoreRecyclerViewPosition(RecyclerView listView, IConversation conversation, List<IMessageView> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            ChatPosition chatPosition = mChatPosition;
            SDKLog.d(TAG, "restoreRecyclerViewPosition chatPosition: " + (chatPosition == null ? "null" : chatPosition.toString()));
            if (chatPosition != null) {
                Position position = chatPosition.getPosition(messages);
                //找到对应的消息id
                if (position != null) {
                    SDKLog.d(TAG, "restoreRecyclerViewPosition position:" + (position == null ? "null" : position.toString()));
                    scrollToPosition(listView, position);
                } else {
                    scrollToPosition(listView, messages.size() - 1, 0);
                }
            } else {
                scrollToPosition(listView, messages.size() - 1, 0);
            }
        }

        private void scrollToPosition(RecyclerView recyclerView, int position, int offset) {
            // Skipped while the list is being dragged or settling, so a restore does not fight the
            // user's scroll.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Offset positioning is done only by a LinearLayoutManager; other managers are left
            // unmoved.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
            }
        }

        private void scrollToPosition(RecyclerView listView, Position position) {
            scrollToPosition(listView, position.position, position.offset);
        }

        public void restoreChatPosition(IConversationView model, RecyclerView listView) {
            SDKLog.d(TAG, "restoreChatPosition");
            if (!check(model, listView)) {
                return;
            }
            restoreRecyclerViewPosition(listView, model.getConversation(), model.getMessages());
        }

        public void saveChatPosition(IConversationView model, RecyclerView listView) {
            SDKLog.d(TAG, "saveChatPosition");
            if (!check(model, listView)) {
                return;
            }
            mChatPosition = getCurrentChatPosition(listView);
            ChatPosition chatPosition = mChatPosition;
            SDKLog.d(TAG, "saveChatPosition chatPosition: " + (chatPosition == null ? "null" : chatPosition.toString()));
        }

        /**
         * Scrolls to the last item on a later main-loop pass and clears the anchor, so a later
         * restore falls back to the bottom.
         */
        public void scrollToBottom(int count, RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    mChatPosition = null;
                }
            });
        }
    }

    /**
     * Immutable scroll anchor: a message id and the pixel top of that message's view.
     */
    static class ChatPosition {
        final String messageId;
        final int offset;

        public ChatPosition(String id, int offset) {
            this.messageId = id;
            this.offset = offset;
        }

        /**
         * A linear search that returns the first message whose id matches, skipping null entries.
         * It returns null when the anchor id is empty or when no message matches.
         */
        public Position getPosition(List<IMessageView> views) {
            if (!isValid()) {
                return null;
            }
            for (int i = 0; i < views.size(); i++) {
                IMessageView view = views.get(i);
                if (view == null) {
                    continue;
                }
                IMessage message = view.getMessage();
                if (isEquals(message)) {
                    return new Position(i, offset);
                }
            }
            return null;
        }

        /**
         * A null message never matches. An empty anchor id matches only an empty message id;
         * otherwise the ids must be equal.
         */
        protected boolean isEquals(IMessage message) {
            if (message != null) {
                if (TextUtils.isEmpty(messageId)) {
                    return TextUtils.isEmpty(message.getMessageId());
                } else {
                    return messageId.equals(message.getMessageId());
                }
            }
            return false;
        }

        protected boolean isValid() {
            return !TextUtils.isEmpty(messageId);
        }

        @Override
        public String toString() {
            return "ChatPosition{" +
                    "messageId='" + messageId + '\'' +
                    ", offset=" + offset +
                    '}';
        }
    }

    /**
     * An index into the message list plus the pixel offset to scroll it to; the one-argument
     * constructor uses offset 0.
     */
    static class Position {
        final int position;
        final int offset;

        public Position(int position) {
            this.position = position;
            this.offset = 0;
        }

        public Position(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "position=" + position +
                    ", offset=" + offset +
                    '}';
        }
    }
}
