/*
 * Each time the page is shown, it registers the conversation with ConversationManager, loads it
 * off the main thread and fills the message list, input bar and host. Later reloads triggered by
 * the chat subject refresh only the messages and the host. Sends from the input bar first pass a
 * length or content limit check, then go to the loaded conversation, and afterwards the list
 * scrolls to the bottom and may mark the conversation read. When the page pauses or records its
 * state, the typed text and its mentions become the draft. All subscriptions are collected in one
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.chatui.helper.MessageLimitHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.RedPackageInfoActivity;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.AutoTranslateHelper;
import com.dalrolio.ecg.chatui.helper.ChatUIHelper;
import com.dalrolio.ecg.chatui.helper.HornMessageHelper;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.widget.InputAtTextView;
import com.dalrolio.ecg.chatui.widget.InputView;
import com.dalrolio.ecg.chatui.widget.ScrollView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * One conversation's chat page: its messages, the horn banner and the input bar. It is the page
 * that the tab fragments of the main screen host (two per tab) and the page of ChatActivity. The
 * conversation id and type come from the arguments; the conversation is loaded each time the page
 * is shown and its messages are reloaded when the chat subject names it.
 */
public class ChatFragment extends BaseFragment {
    private static final String TAG = "ChatFragment";
    /**
     * The same keys serve both the arguments and the saved state, so a recreated page reads its
     * values the same way a new one does.
     */
    public static final String ID = "conversation_id";
    public static final String TYPE = "conversation_type";

    /**
     * Null for a tab page, which finds its conversation by type alone.
     */
    private String mConversationId;
    /**
     * -1 when no type was given in the arguments or saved state.
     */
    private int mConversationType = -1;
    /**
     * Holds the two subject subscriptions and every queryData subscription until onDestroy
     * disposes them all together.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Null until the first query succeeds; every send checks it, so a send made before loading is
     * dropped but still scrolls the list.
     */
    private IConversationView mConversation;
    private ChatAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private InputView mInputView;
    private ScrollView mScrollView;

    /**
     * Without an id, ConversationManager has only the type to find the conversation.
     */
    public static ChatFragment newInstance(int conversationType) {
        return newInstance(null, conversationType);
    }

    public static ChatFragment newInstance(String conversationId, int conversationType) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ID, conversationId);
        args.putInt(TYPE, conversationType);
        fragment.setArguments(args);
        return fragment;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getConversationType() {
        return mConversationType;
    }

    public IConversationView getConversation() {
        return mConversation;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments, so a recreated page keeps the id and
        // type it had; a missing type reads as -1.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            mConversationId = args.getString(ID);
            mConversationType = args.getInt(TYPE, -1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ecg_chatui_fragment_chat, container, false);
        mRecyclerView = view.findViewById(R.id.ecg_chatui_chat_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ChatAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The rows in view are auto-translated once the list is laid out with other rows in view
        // or comes to rest after a scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Stopping a scroll is handled by the same idle check; passing 0, 0 is enough
                // because the offsets are not used.
                onScrolled(recyclerView, 0, 0);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Translation runs only while the list is idle, never on each frame of a scroll.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    AutoTranslateHelper.translate(mConversationType, mConversation, mRecyclerView, mAdapter);
                }
            }
        });
        mScrollView = view.findViewById(R.id.ecg_chatui_scroll_layout);
        mInputView = view.findViewById(R.id.ect_chatui_chat_inputview);
        mInputView.setListener(new InputView.Listener() {
            @Override
            public boolean sendAtMessage(String content, InputAtTextView.EntryList list, boolean isHorn) {
                // The return value tells InputView whether the text passed the limit check; it is
                // also true when nothing is sent because the conversation is not loaded yet or the
                // text is empty.
                if (isLimit(content)) {
                    return false;
                }
                // The @ entries are converted once before the horn or plain choice, so both paths
                // receive the same list.
                List<InputAtContent> at = ChatUIHelper.getAtList(list);
                if (isHorn) {
                    sendHornMessage(content, at);
                } else {
                    ChatFragment.this.sendMessage(content, at);
                }
                return true;
            }

            @Override
            public boolean sendMessage(String content, boolean isHorn) {
                if (isLimit(content)) {
                    return false;
                }
                if (isHorn) {
                    sendHornMessage(content, null);
                } else {
                    ChatFragment.this.sendMessage(content, null);
                }
                return true;
            }

            @Override
            public void sendVoiceMessage(String filePath, int duration) {
                // An empty path or an unloaded conversation sends nothing, but the page still
                // scrolls and may mark the conversation read.
                if (!TextUtils.isEmpty(filePath) && mConversation != null) {
                    mConversation.sendVoice(filePath, duration);
                }
                onSendAction();
            }

            @Override
            public void sendEmoj(Emoji emoji) {
                if (emoji != null && mConversation != null) {
                    mConversation.sendEmoji(emoji);
                }
                onSendAction();
            }

            @Override
            public void sendRedPackage() {
                // A tab's page has no id of its own in its arguments: the conversation loaded has it.
                boolean loaded = mConversation != null && mConversation.getConversation() != null;
                RedPackageInfoActivity.showActivity(getActivity(),
                        loaded ? mConversation.getConversation().getId() : mConversationId, mConversationType);
            }
        });
        return view;
    }

    private boolean isLimit(String content) {
        // The limit is checked against the channel type derived from this page's conversation
        // type, passed as its decimal string.
        if (MessageLimitHelper.isLimit(content, ConversationType.toChannelType(mConversationType) + "")) {
            MessageLimitHelper.showLimitTip(getActivity());
            return true;
        }
        return false;
    }

    void sendMessage(String text, List<InputAtContent> at) {
        // Empty text returns before any scroll or read mark; a null or empty mention list selects
        // the plain send, otherwise the @ overload is used.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mConversation != null) {
            if (at == null || at.isEmpty()) {
                mConversation.sendMessage(text);
            } else {
                mConversation.sendMessage(text, at);
            }
        }
        onSendAction();
    }

    void sendHornMessage(String text, List<InputAtContent> at) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The send happens only inside the callback when canSend is true, and useHorn is passed on
        // as usePoint.
        HornMessageHelper.checkHorn(getActivity(), new HornMessageHelper.Listener() {
            @Override
            public void onResult(boolean canSend, boolean useHorn) {
                if (canSend && mConversation != null) {
                    if (at == null || at.isEmpty()) {
                        mConversation.sendHornMessage(text, useHorn);
                    } else {
                        mConversation.sendHornMessage(text, at, useHorn);
                    }
                }
            }
        });
        // This runs right after checkHorn is called, whether or not the horn send goes ahead.
        onSendAction();
    }

    private void onSendAction() {
        scrollToBottom();
        // Marking the conversation read after a send depends on the ecg_chat_unread_click switch.
        if (SwitchManager.isEnable("ecg_chat_unread_click") && mConversation != null) {
            mConversation.markAsRead();
        }
    }

    private void scrollToBottom() {
        if (mRecyclerView == null) {
            return;
        }
        // Deferred with post so the scroll runs after the current main-thread work, such as a
        // layout pass for newly set rows; with 0 rows nothing scrolls.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getItemCount() > 0) {
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onInitData() {
        // The chat subject emits conversation ids. Only an id that belongs to this page while it
        // is shown causes a reload, and that reload refreshes messages but not the input bar.
        mDisposable.add(ConversationManager.getInstance().getChatSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object conversationId) {
                        // String.valueOf turns a null emission into the text "null", which only an
                        // id of that exact text would match.
                        if (isCurrentConversation(String.valueOf(conversationId)) && isFragmentShow()) {
                            queryData(true);
                        }
                    }
                }));
        // Horn messages go to the banner of the page on screen.
        mDisposable.add(ConversationManager.getInstance().getScrollSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object message) {
                        // This stream has no id filter, so any page that is shown and has a banner
                        // displays every horn message emitted.
                        if (mScrollView != null && isFragmentShow()) {
                            mScrollView.showHornScrollText(message);
                        }
                    }
                }));
    }

    private boolean isCurrentConversation(String conversationId) {
        // An empty or null id never matches.
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        // A tab page without an id accepts any id until its conversation has loaded, and after
        // that only the loaded conversation's id; for example, an unloaded tab page accepts "abc",
        // while one loaded with "xyz" rejects it.
        if (TextUtils.isEmpty(mConversationId)) {
            return mConversation == null || mConversation.getConversation() == null
                    || conversationId.equals(mConversation.getConversation().getId());
        }
        return mConversationId.equals(conversationId);
    }

    @Override
    protected void onQueryData() {
        SDKLog.d(TAG, "onQueryData id:" + mConversationId + ", type:" + mConversationType);
        // ConversationManager is told which conversation is entered before the load starts; this
        // path does a full load, which also resets the input bar.
        ConversationManager.getInstance().enterConversation(mConversationId, mConversationType);
        queryData(false);
        if (mScrollView != null) {
            mScrollView.init(mConversationType);
        }
    }

    private void queryData(boolean onlySetMessage) {
        // Each call starts a new query on the io scheduler and delivers the result on the main
        // thread; errors are only logged and the page keeps showing what it had.
        ConversationManager.getInstance().querySingleConversation(mConversationId, mConversationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<IConversationView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The query is registered with mDisposable so a load still running at
                        // onDestroy is cancelled.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IConversationView model) {
                        updateConversation(model, onlySetMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(TAG, "queryData onError err:", e);
                    }
                });
    }

    /**
     * A null model leaves the page unchanged.
     */
    private void updateConversation(IConversationView model, boolean onlySetMessage) {
        if (model == null) {
            return;
        }
        // The new model replaces the old one first, so sends and later lookups use it; then the
        // messages replace the list and the view scrolls to the bottom.
        mConversation = model;
        mAdapter.setNewData(model.getMessages());
        scrollToBottom();
        // The input bar is reset only on a full load, so a refresh from the chat subject keeps the
        // text being typed.
        if (!onlySetMessage) {
            updateInputView(model);
        }
        updateHost(model);
    }

    /**
     * Sets what the input bar offers from the model's flags and the emoji support, then restores
     * the saved draft with its mentions or empties the box, so a full load replaces whatever text
     * was there.
     */
    private void updateInputView(IConversationView model) {
        mInputView.setInputEnable(model.isSendEnable());
        mInputView.setInputHint(model.getSendHint());
        mInputView.setEnable(model.isVoiceEnable(), model.isHornEnable(), model.isRedPackageEnable(),
                EmojiManager.getInstance().isSupport());
        mInputView.setData(model.getAtList());
        // The getDraft check guards only against null; the text itself comes from the model's
        // saved draft.
        if (model.hasDraft() && model.getDraft() != null) {
            mInputView.setInputText(model.getDraft());
            mInputView.setInputAtList(ChatUIHelper.getAtList(model.getDraftAtList()));
        } else {
            mInputView.setInputText("");
        }
    }

    /**
     * Tells the hosting tab (or ChatActivity) what this conversation offers: the unread count, the
     * notice and group buttons, and the unhandled red-package tip.
     */
    private void updateHost(IConversationView model) {
        Fragment parent = getParentFragment();
        // Only a ChatTabFragment parent is told, and each call passes this page so the tab knows
        // which of its pages is reporting.
        if (parent instanceof ChatTabFragment) {
            ChatTabFragment tab = (ChatTabFragment) parent;
            tab.setTabTip(this, model.getUnreadCount());
            tab.setAllianceNoticeEnable(this, model.isAlliance());
            tab.setCountryNoticeEnable(this, model.isCountry());
            tab.setCreateGroupEnable(this, !model.isSystem());
            tab.showUnhandledRedPackageTip(this, model.hasUnhandledRP(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToUnhandledRedPackage();
                }
            });
        }
        FragmentActivity activity = getActivity();
        // The activity check runs independently of the parent check, so one page can report to
        // both.
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).onConversation(model);
        }
    }

    /**
     * Scrolls to the first unhandled red package if it is among the loaded rows, matched by
     * message id; if it is not in the list or has no id, nothing scrolls.
     */
    private void scrollToUnhandledRedPackage() {
        if (mConversation == null || mConversation.getUnhandledRPMessage() == null
                || mConversation.getUnhandledRPMessage().isEmpty()) {
            return;
        }
        IMessage first = mConversation.getUnhandledRPMessage().get(0);
        List<IMessageView> rows = mAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            IMessage message = rows.get(i).getMessage();
            // A row without a message is skipped, and only the first matching index is used.
            if (message != null && first.getMessageId() != null && first.getMessageId().equals(message.getMessageId())) {
                mRecyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public boolean isSoftKeyBoardShow() {
        return mInputView != null && mInputView.isSoftKeyBoardShow();
    }

    /**
     * Opening starts choosing rows; closing hands the senders of the checked rows to the host,
     * which makes a group of them.
     */
    @Override
    public void onChoice(boolean isOpen) {
        super.onChoice(isOpen);
        if (mAdapter == null) {
            return;
        }
        // The checked senders are read before setChoiceMode is called below, and an empty
        // selection sends nothing to the host.
        if (!isOpen && mAdapter.isChoiceMode()) {
            List<String> members = mAdapter.getCheckedSenders();
            Fragment parent = getParentFragment();
            if (!members.isEmpty() && parent instanceof ChatTabFragment) {
                ((ChatTabFragment) parent).onGroupMemberChoice(this, members);
            }
        }
        // Runs for both opening and closing, including when no adapter row was checked.
        mAdapter.setChoiceMode(isOpen);
    }

    /**
     * Closes both the emoji panel and the soft keyboard after the base class has run.
     */
    @Override
    public void hideExpandView() {
        super.hideExpandView();
        if (mInputView != null) {
            mInputView.hideEmojiPanel();
            mInputView.hideSoftKeyBoard();
        }
    }

    /**
     * Leaves choice mode without passing the chosen members to the host, unlike closing it through
     * onChoice.
     */
    @Override
    public void clearState() {
        super.clearState();
        if (mAdapter != null && mAdapter.isChoiceMode()) {
            mAdapter.setChoiceMode(false);
        }
    }

    /**
     * Keeps the typed text (with its mentions) as the draft and marks the messages read.
     */
    @Override
    public void recordState() {
        super.recordState();
        // Skipped until a conversation has loaded, so a page left before its first load saves no
        // draft and marks nothing read.
        if (mConversation == null || mInputView == null) {
            return;
        }
        mConversation.saveDraft(mInputView.getText(), ChatUIHelper.getAtList(mInputView.getAtList()));
        mConversation.markAsRead();
    }

    /**
     * Runs on every pause, so the draft is saved and the conversation marked read each time the
     * page stops being in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        recordState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops both subject listeners and cancels pending loads, so no result reaches
        // the destroyed views.
        mDisposable.dispose();
        if (mScrollView != null) {
            mScrollView.onDestroy();
        }
    }
}
