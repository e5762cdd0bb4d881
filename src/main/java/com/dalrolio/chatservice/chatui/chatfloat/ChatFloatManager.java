/*
 * Shows a knight-team chat fragment in a fixed-size, positioned box laid over the current
 * activity's content. The public show, hide and destroy calls only post messages to a main-looper
 * handler, so all view and fragment work runs on the main thread in call order. Showing builds the
 * overlay on first use or after destroy, otherwise moves and resizes it, then replaces any earlier
 * fragment with a new one loaded by reflection. Hiding removes the fragment but keeps the overlay;
 * destroying clears mInit so the next show rebuilds it. notifyKnightTeamLatestMessage runs on the
 * caller's thread instead.
 */
package com.dalrolio.chatservice.chatui.chatfloat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.LordShowdownHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;

import org.apache.commons.lang3.StringUtils;

/**
 * 聊天浮动窗口管理类, 仅针对骑士团, 视图固定
 * 
 * x, y 窗口位置, 左上角
 * 
 * width, height 窗口宽高
 */
public class ChatFloatManager {

    /**
     * Default box size in pixels, as layout params take pixel values; used by the one-argument
     * showChatFloat.
     */
    private static final int DEFAULT_HEIGHT = 276;
    private static final int DEFAULT_WIDTH = 456;
    private static final String TAG = "ChatFloatManager";
    private static final int WHAT_DESTROY_FLOAT = 3;
    private static final int WHAT_HIDE_FLOAT = 2;
    private static final int WHAT_SHOW_FLOAT = 1;

    private static class Instance {
        public static final ChatFloatManager instance = new ChatFloatManager();
    }

    /**
     * Immutable request carried as the message object: target activity, team id and box geometry.
     */
    static class Entry {
        final Activity activity;
        final int height;
        final String teamId;
        final int width;
        final int x;
        final int y;

        Entry(Activity activity) {
            this(activity, "", 0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }

        Entry(Activity activity, String teamId, int x, int y, int width, int height) {
            this.activity = activity;
            this.teamId = teamId;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public static ChatFloatManager getInstance() {
        return Instance.instance;
    }

    /**
     * The fragment last added; replaced on every show, and still referenced after hide removes it.
     */
    private Fragment mChatFloatFragment;
    private FrameLayout mChatFloatLayout;
    /**
     * Chooses between building and resizing the overlay in checkInit; cleared only by
     * destroyChatFloatInner.
     */
    private volatile boolean mInit;
    private volatile boolean mNotifyKTLatestMessageEnable;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessageInner(msg);
        }
    };

    private ChatFloatManager() {
    }

    private void addFloatView(Entry entry) {
        // Detaches the previous inner box first; mChatFloatLayout then points at the new one.
        removeFloatView();
        FrameLayout content = (FrameLayout) entry.activity.findViewById(android.R.id.content);
        FrameLayout parent = new FrameLayout(entry.activity);
        parent.setBackgroundColor(Color.TRANSPARENT);
        // The transparent full-size parent is added to android.R.id.content so the box can be
        // placed by margins from the content's top-left corner.
        content.addView(parent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mChatFloatLayout = new FrameLayout(entry.activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(entry.width, entry.height);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.leftMargin = entry.x;
        layoutParams.topMargin = entry.y;
        mChatFloatLayout.setLayoutParams(layoutParams);
        // The fragment is later added into the container with this id, so the box must be attached
        // before showChatFloatFragment runs.
        mChatFloatLayout.setId(R.id.chat_float_layout);
        parent.addView(mChatFloatLayout);
    }

    private boolean checkActivity(Activity activity) {
        // A finishing activity is rejected too, so no views or transactions start on a closing
        // screen.
        if (activity == null || activity.isFinishing()) {
            SDKLog.e(TAG, "Activity is null or finish!");
            return false;
        }
        return true;
    }

    private void checkInit(Entry entry) {
        if (!mInit) {
            addFloatView(entry);
            mInit = true;
        } else {
            resizeFloatView(entry);
        }
    }

    private void destroyChatFloatInner(Activity activity) {
        try {
            if (!checkActivity(activity)) {
                return;
            }
            // Only the flag is cleared; the next show then replaces the inner box through
            // addFloatView.
            mInit = false;
        } catch (Exception e) {
            SDKLog.e(TAG, "destroyChatFloatInner err:", e);
        }
    }

    private void handleMessageInner(Message msg) {
        switch (msg.what) {
        case WHAT_SHOW_FLOAT:
            showChatFloatInner((Entry) msg.obj);
            break;
        case WHAT_HIDE_FLOAT:
            hideChatFloatInner((Activity) msg.obj);
            break;
        case WHAT_DESTROY_FLOAT:
            destroyChatFloatInner((Activity) msg.obj);
            break;
        }
    }

    private void hideChatFloatInner(Activity activity) {
        try {
            if (!checkActivity(activity)) {
                return;
            }
            // Nothing happens when no fragment was shown or it is already removed; exceptions,
            // such as a commit after the activity saved its state, are logged.
            if (mChatFloatFragment == null || !mChatFloatFragment.isAdded()) {
                SDKLog.d(TAG, "ChatFloatFragment is null or not add");
                return;
            }
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            transaction.remove(mChatFloatFragment);
            transaction.commit();
        } catch (Exception e) {
            SDKLog.e(TAG, "hideChatFloatInner err:", e);
        }
    }

    private Fragment newInstance(String teamId) {
        try {
            // The class is loaded by name, so this returns null when it is absent or cannot be
            // constructed.
            Class<?> mClazz = Class.forName("com.dalrolio.ecg.chatui.fragment.ChatFloatFragment");
            Fragment fragment = (Fragment) mClazz.newInstance();
            Bundle bundle = new Bundle();
            // The team id goes in as the conversation id, with the fixed conversation type 9.
            bundle.putString("conversation_id", teamId);
            bundle.putInt("conversation_type", 9);
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            SDKLog.e(TAG, "newInstance err:", e);
            return null;
        }
    }

    private void removeFloatView() {
        if (mChatFloatLayout != null) {
            ViewGroup parent = (ViewGroup) mChatFloatLayout.getParent();
            if (parent != null) {
                parent.removeView(mChatFloatLayout);
            }
            mChatFloatLayout = null;
        }
    }

    private void resizeFloatView(Entry entry) {
        // Reuses the inner box's existing params, so checkInit must have built the box earlier;
        // setLayoutParams applies the new geometry.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mChatFloatLayout.getLayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = entry.width;
        layoutParams.height = entry.height;
        layoutParams.leftMargin = entry.x;
        layoutParams.topMargin = entry.y;
        mChatFloatLayout.setLayoutParams(layoutParams);
    }

    private void showChatFloatFragment(Entry entry) {
        try {
            if (mChatFloatFragment != null && mChatFloatFragment.getFragmentManager() != null) {
                // The old fragment is removed through its own fragment manager with
                // commitAllowingStateLoss, so removal does not throw if that activity's state is
                // already saved.
                mChatFloatFragment.getFragmentManager().beginTransaction().remove(mChatFloatFragment).commitAllowingStateLoss();
            }
            mChatFloatFragment = newInstance(entry.teamId);
            FragmentTransaction transaction = entry.activity.getFragmentManager().beginTransaction();
            transaction.add(R.id.chat_float_layout, mChatFloatFragment);
            transaction.show(mChatFloatFragment);
            transaction.commit();
        } catch (Exception e) {
            SDKLog.e(TAG, "showChatFloatFragment err:", e);
        }
    }

    private void showChatFloatInner(Entry entry) {
        // The box is created or resized before the fragment is added into it.
        if (checkActivity(entry.activity)) {
            checkInit(entry);
            showChatFloatFragment(entry);
        }
    }

    public void destroyChatFloat(Activity activity) {
        Message msg = mMainHandler.obtainMessage(WHAT_DESTROY_FLOAT);
        msg.obj = activity;
        mMainHandler.sendMessage(msg);
    }

    public void hideChatFloat(Activity activity) {
        Message msg = mMainHandler.obtainMessage(WHAT_HIDE_FLOAT);
        msg.obj = activity;
        mMainHandler.sendMessage(msg);
    }

    /**
     * True only when the fragment exists, is added and is not hidden; reads state directly without
     * posting a message.
     */
    public boolean isShow() {
        if (mChatFloatFragment == null) {
            return false;
        }
        if (!mChatFloatFragment.isAdded()) {
            return false;
        }
        return !mChatFloatFragment.isHidden();
    }

    public void notifyKnightTeamLatestMessage(ChatChannel channel, MsgItem msg) {
        try {
            // Does nothing while disabled, which is also the starting value.
            if (channel != null && msg != null && mNotifyKTLatestMessageEnable) {
                String userName = UserManager.getInstance().getNameStr(msg.uid);
                String content;
                // Content is picked in order: common or game-share text, a bracketed localized
                // voice label, lord showdown text, the translation when not empty, and finally the
                // raw message text.
                if (CommonMessageHelper.isCommonMessage(msg) || CommonMessageHelper.isGameShare(msg)) {
                    content = CommonMessageHelper.getMessageContent(msg);
                } else if (msg.isVoiceMessage()) {
                    content = "[" + LanguageManager.getLangByKey("132156") + "]";
                } else if (msg.isLordShowdownMessage()) {
                    content = LordShowdownHelper.getContent(msg);
                } else if (StringUtils.isNotEmpty(msg.translateMsg)) {
                    content = msg.translateMsg;
                } else {
                    content = msg.msg;
                }
                SDKLog.d(TAG, "notifyKnightTeamLatestMessage channelType:" + channel.channelType + ", channelID:" + channel.channelID + ", userName:" + userName + ", content:" + content);
                ECGNativeJniWrapper.notifyKnightTeamLatestMessage(channel.channelType, channel.channelID, userName, content);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "notifyKnightTeamLatestMessage err:", e);
        }
    }

    public void setNotifyKnightTeamLatestMessage(boolean enable) {
        // Volatile, so a change made on one thread is seen by notifying calls on other threads.
        mNotifyKTLatestMessageEnable = enable;
    }

    /**
     * 显示骑士团聊天窗口
     * 
     * @param activity
     */
    public void showChatFloat(Activity activity) {
        // Uses the default Entry: empty team id, position 0, 0 and the default size.
        Message msg = mMainHandler.obtainMessage(WHAT_SHOW_FLOAT);
        msg.obj = new Entry(activity);
        mMainHandler.sendMessage(msg);
    }

    /**
     * 显示骑士团聊天窗口
     * 
     * @param activity
     * @param teamId 团组id
     * @param x 窗口位置
     * @param y 窗口位置
     * @param f1 窗口宽度
     * @param f2 窗口高度
     */
    public void showChatFloat(Activity activity, String teamId, float x, float y, float f1, float f2) {
        Message msg = mMainHandler.obtainMessage(WHAT_SHOW_FLOAT);
        // Float values are truncated toward zero by the int casts, so x = 120.9 places the box at
        // 120 pixels.
        msg.obj = new Entry(activity, teamId, (int) x, (int) y, (int) f1, (int) f2);
        mMainHandler.sendMessage(msg);
    }
}
