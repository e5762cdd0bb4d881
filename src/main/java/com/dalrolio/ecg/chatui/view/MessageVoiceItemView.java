/*
 * Renders a voice chat bubble and keeps its playing animation in step with the shared VoicePlayer
 * singleton. setMessageContent binds a VoiceMessageItem, sizing the bubble by duration and wiring
 * tap and long-press handlers. A tap goes through onPlayClick, which toggles playback. The start
 * and stop animation helpers swap the play icon between an AnimationDrawable and a static image.
 * Attach, detach and the player's finish or error callbacks call the same helpers, so a recycled
 * or re-shown row reflects whether the player is still playing this message.
 */
package com.dalrolio.ecg.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.ChatQuickActionFactory;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.data.model.impl.message.VoiceMessage;
import com.dalrolio.ecg.chatui.helper.MessageActionClick;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.VoiceMessageItem;
import com.dalrolio.ecg.chatui.voice.VoicePlayer;

import net.londatiga.android.QuickAction;

public class MessageVoiceItemView extends MessageItemView {
    private static final String TAG = "MessageVoiceItemView";

    private View mContentContainer;
    private ImageView mPlayView;
    private TextView mDurationView;
    private ImageView mClickView;

    private QuickAction quickAction;

    /**
     * Guards every cast of the bound message to VoiceMessage; any other message type makes callers
     * skip their voice-specific work.
     */
    private boolean checkMessage() {
        return mMessageView != null && mMessageView.getMessage() != null && mMessageView.getMessage() instanceof VoiceMessage;
    }

    private int getAnimationResId(boolean isReceive) {
        return isReceive ? R.drawable.ecg_chatui_chat_voice_receive_play_animation : R.drawable.ecg_chatui_chat_voice_send_play_animation;
    }

    private int getImageResId(boolean isReceive) {
        return isReceive ? R.drawable.ecgnc_animation_playing_voice_left_03 : R.drawable.ecgnc_animation_playing_voice_right_03;
    }

    /**
     * Runs from onFinishInflate, so the four view fields stay null until inflation completes.
     * setMessageContent uses them without null checks and so relies on that having happened.
     */
    private void initView() {
        mContentContainer = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_content_container);
        mPlayView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_content_voice_play);
        mDurationView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_content_voice_duration);
        mClickView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_voice_icon);
    }

    /**
     * With no bound message this falls back to false, so the animation helpers pick the send-side
     * drawables.
     */
    private boolean isReceive() {
        if (mMessageView != null && mMessageView.getMessage() != null) {
            return mMessageView.getMessage().isReceive();
        }
        return false;
    }

    /**
     * Only the two known chat activities can report the keyboard; any other activity counts as
     * keyboard hidden.
     */
    private boolean isSoftKeyBoardShow(Activity activity) {
        if (activity instanceof ChatActivity) {
            return ((ChatActivity) activity).isSoftKeyBoardShow();
        } else if (activity instanceof ChatMainActivity) {
            return ((ChatMainActivity) activity).isSoftKeyBoardShow();
        }
        return false;
    }

    private boolean isVersionInvalid() {
        if (checkMessage() && mMessageView.getMessage().getMessage() instanceof MsgItem) {
            return mMessageView.getMessage().getMessage().isVersionInvalid();
        }
        return false;
    }

    /**
     * Builds and shows the message's quick-action popup anchored to the pressed view. It only
     * works when the context is an Activity that is not finishing, and it does nothing while the
     * soft keyboard is up.
     */
    private void onLongClickInterval(View view) {
        try {
            final MsgItem temp = mMessageView.getMessage().getMessage();
            if (getContext() instanceof Activity) {
                Activity context = (Activity) getContext();
                if (context == null || context.isFinishing()) {
                    return;
                }
                if (isSoftKeyBoardShow(context)) {
                    return;
                }
                // Detaches the listener from the previous popup before replacing it, so the old
                // popup no longer dispatches to the old MessageActionClick.
                if (quickAction != null) {
                    quickAction.setOnActionItemClickListener(null);
                }
                quickAction = ChatQuickActionFactory.createQuickAction(context, temp);
                quickAction.setOnActionItemClickListener(new MessageActionClick(this, temp));
                quickAction.currentTextView = view;
                quickAction.show(view);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Setting the animation resource replaces whatever static image was shown. start is only
     * called when the inflated drawable really is an AnimationDrawable.
     */
    private void startVoiceAnimation() {
        SDKLog.i(TAG, "startVoiceAnimation");
        if (mPlayView != null) {
            mPlayView.setImageResource(getAnimationResId(isReceive()));
            if (mPlayView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mPlayView.getDrawable()).start();
            }
        }
    }

    /**
     * Stops the running frame animation first, then puts the static image back, so a stopped
     * bubble never stays on a mid-animation frame.
     */
    private void stopVoiceAnimation() {
        SDKLog.i(TAG, "stopVoiceAnimation");
        if (mPlayView != null) {
            if (mPlayView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mPlayView.getDrawable()).stop();
            }
            mPlayView.setImageResource(getImageResId(isReceive()));
        }
    }

    /**
     * One listener per view is passed to every playVoice call. Both a finished and a failed
     * playback return the icon to its static image.
     */
    private VoicePlayer.OnPlayListener mOnPlayListener = new VoicePlayer.OnPlayListener() {

        @Override
        public void onPlayError() {
            stopVoiceAnimation();
        }

        @Override
        public void onPlayFinish() {
            stopVoiceAnimation();
        }
    };

    public MessageVoiceItemView(Context context) {
        super(context);
    }

    public MessageVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageVoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A recycled row can be re-attached while the player is still playing its message, so the
     * animation is restarted here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (checkMessage()) {
            VoiceMessage message = (VoiceMessage) mMessageView.getMessage();
            if (VoicePlayer.getInstance().isPlaying(message)) {
                startVoiceAnimation();
            }
        }
    }

    /**
     * Always resets the icon on detach; onAttachedToWindow restarts the animation if playback is
     * still running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopVoiceAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    public void onPlayClick(VoiceMessage message) {
        SDKLog.d(TAG, "onPlayClick");

        VoicePlayer player = VoicePlayer.getInstance();
        if (player.isPlaying(message)) {
            stopVoiceAnimation();
            player.stopVoice();
        } else {
            startVoiceAnimation();
            player.playVoice(message, mOnPlayListener);
        }
        if (mClickView != null) {
            mClickView.setVisibility(GONE);
        }
        message.maskAsClick();
    }

    @Override
    public <T extends IMessageView> void setMessageContent(final BaseQuickAdapter adapter, final BaseViewHolder holder, T message) {
        if (message == null || !(message instanceof VoiceMessageItem)) {
            return;
        }
        VoiceMessageItem item = (VoiceMessageItem) message;
        if (!(item.getMessage() instanceof VoiceMessage)) {
            return;
        }
        final VoiceMessage voiceMessage = (VoiceMessage) item.getMessage();

        // A message flagged version-invalid shows a localized text instead of the play icon. Its
        // tap wrapper gets a null listener, so no playback can start.
        if (isVersionInvalid()) {
            mPlayView.setVisibility(View.GONE);
            mDurationView.setText(LanguageManager.getLangByKey("105110"));
            mContentContainer.setOnClickListener(new MessageClickWrap(adapter, holder, null));
        } else {
            // Durations of 0 or below are shown and sized as 1 second.
            int duration = voiceMessage.getDuration() >= 1 ? voiceMessage.getDuration() : 1;

            // The bubble grows linearly from the preset width: each second adds 1/60 of half the
            // screen width. For example, a 1080 px screen and a 30 s clip add 540 * 30 / 60 = 270
            // px. Nothing caps it, so 120 s would add 1080 px.
            double maxLengthSpace = UIManager.getScreenWidth() * 0.5;
            int presetWidth = getResources().getDimensionPixelOffset(R.dimen.ecgnc_background_chat_voice_bubble_width);

            ViewGroup.LayoutParams layoutParams = mContentContainer.getLayoutParams();
            layoutParams.width = presetWidth + (int)(maxLengthSpace * duration / 60.0);
            mContentContainer.setLayoutParams(layoutParams);

            item.prepare();
            mPlayView.setVisibility(View.VISIBLE);
            mDurationView.setText(duration + "\"");
            // The unplayed marker appears only on received messages that have not yet been tapped.
            if (voiceMessage.isReceive() && !voiceMessage.isClick()) {
                mClickView.setVisibility(View.VISIBLE);
            } else {
                mClickView.setVisibility(View.GONE);
            }

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onPlayClick(voiceMessage);
                }
            };


            mContentContainer.setOnClickListener(new MessageClickWrap(adapter, holder, listener));
            // Outside choice mode the long press is consumed even for sent messages, which get no
            // menu. In choice mode it returns false, leaving the event to other handlers.
            mContentContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!ChatAdapter.isChoiceMode(adapter)) {
                        if (voiceMessage.isReceive()) {
                            // show the quick action menu for received voice messages
                            onLongClickInterval(v);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Rebinding resets the icon state, so the animation is restored if the player is still
            // on this message. It is suppressed in choice mode.
            VoicePlayer player = VoicePlayer.getInstance();
            if (!ChatAdapter.isChoiceMode(adapter) && player.isPlaying(voiceMessage)) {
                startVoiceAnimation();
            }
        }
    }
}
