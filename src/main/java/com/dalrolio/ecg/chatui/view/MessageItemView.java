/*
 * Base row view for a chat message. setMessage stores the item and then, in a fixed order, sets
 * the choice box, time tip, avatar and name, subclass content, send state and error tip. Child
 * views are looked up by id once inflation finishes, and some steps check them for null before
 * use. Clicks on the avatar, and the handlers subclasses wrap, pass through MessageClickWrap,
 * which turns any click into a call to ChatAdapter.setItemChecked while the adapter is in choice
 * mode. Some branches depend on switches read through SwitchManager.
 */
package com.dalrolio.ecg.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.widget.AvatarView;
import com.dalrolio.ecg.chatui.widget.NameView;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 消息的基类
 * 内容视图需要继承自改类，并实现setMessageContent方法用于填充消息需要显示的内容
 */
public abstract class MessageItemView extends SkinCompatLinearLayout {
    private static final String TAG = "MessageItemView";


    //主播View
    protected AvatarView mAvatarView;
    //标题，如果是NPC、主播、用户昵称
    protected NameView mTitleView;
    //多选框的交互按钮区域
    protected View mChoiceLayout;
    //多选框按钮，仅在多选模式显示
    protected CheckBox mChoiceView;
    //发布者错误状态时的提示
    protected TextView mErrorTipView;
    //发送状态失败图标
    protected ImageView mSendFailView;
    //发送中进度条
    protected ProgressBar mSendProgress;
    //消息时间戳显示
    protected TextView mTimeTipView;

    //当前绑定的消息
    protected IMessageView mMessageView;

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * findViewById returns null for ids the inflated layout lacks. setChoice, setErrorTip and the
     * received branch of setSendState test for that.
     */
    private void initItemView() {
        mChoiceLayout = findViewById(R.id.ecg_chatui_chat_message_choice_layout);
        mChoiceView = findViewById(R.id.ecg_chatui_chat_message_choice);
        mTimeTipView = findViewById(R.id.ecg_chatui_chat_message_time_tip);
        mAvatarView = findViewById(R.id.ecg_chatui_avater_container);
        mTitleView = findViewById(R.id.ecg_chatui_chat_message_title);
        mErrorTipView = findViewById(R.id.ecg_chatui_chat_message_error_tip);
        mSendFailView = findViewById(R.id.ecg_chatui_chat_message_fail);
        mSendProgress = findViewById(R.id.ecg_chatui_chat_message_progressbar);
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the children exist. Subclasses call this and then look up their own
        // views.
        super.onFinishInflate();
        initItemView();
    }

    /**
     * 设置多选状态及点击回调函数
     * @param adapter
     * @param holder
     * @param <T>
     */
    protected <T extends IMessageView> void setChoice(@NonNull BaseQuickAdapter adapter,@NonNull BaseViewHolder holder) {
        boolean choiceMode = ChatAdapter.isChoiceMode(adapter);
        if (null != mChoiceLayout) {
            if (choiceMode) {
                //在合适的场景显示多选按钮
                if ( !mMessageView.isNpc() && mMessageView.isReceive()) {
                    mChoiceLayout.setVisibility(VISIBLE);
                } else {
                    //Invisible仍然占位，不然->交互样式会有变化
                    mChoiceLayout.setVisibility(INVISIBLE);
                }
            } else {
                mChoiceLayout.setVisibility(GONE);
            }
        }

        // Outside choice mode the box is always set unchecked, whatever the adapter holds.
        boolean itemChecked = choiceMode && ChatAdapter.isItemChecked(adapter, holder);
        if (null != mChoiceView) {
            // The listener is removed before setChecked so that restoring the state of a recycled
            // row does not report a change to the adapter.
            mChoiceView.setOnCheckedChangeListener(null);
            mChoiceView.setChecked(itemChecked);
            mChoiceView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked is not passed on; the adapter is only told which holder changed.
                    ChatAdapter.setItemChecked(adapter, holder);
                }
            });
        }
    }

    /**
     * 设置发布失败后，对错误提示的设置
     * @param imv IMessageView
     * @param <T>
     */
    protected <T extends IMessageView> void setErrorTip(@NonNull T imv) {
        if (null == mErrorTipView) {
            return;
        }
        // Rows with one of these three error codes get no tip here, because setSendState offers a
        // dialog for the same codes through the fail icon. In that case the tip view keeps its
        // previous state.
        if (mMessageView == null
                || mMessageView.getMessage().getErrorCode().equals("1001001")
                || mMessageView.getMessage().getErrorCode().equals("1001002")
                || mMessageView.getMessage().getErrorCode().equals("1001003")) {
            return;
        }
        mErrorTipView.setMovementMethod(LinkMovementMethod.getInstance());
        // A null tip hides the view. Otherwise the spannable is shown with link clicks enabled.
        Spannable errorSpannable = imv.getErrorTip();
        if (null == errorSpannable) {
            mErrorTipView.setVisibility(GONE);
        } else {
            mErrorTipView.setText(errorSpannable);
            mErrorTipView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置消息
     * @param adapter
     * @param holder
     * @param imv
     * @param <T>
     */
    public <T extends IMessageView> void setMessage(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder, @NonNull T imv) {
        // A null item leaves the previous binding in place.
        if (null == imv) {
            return;
        }

        // Stored before the steps below, because setChoice and setErrorTip read mMessageView, and
        // the click lambdas read it later when tapped.
        mMessageView = imv;

        //设置Item的多选模式
        setChoice(adapter, holder);

        //设置时间戳
        this.setTimeTip(imv);

        //设置主播
        this.setPlayer(adapter, holder, imv);

        //设置消息，交给继承类覆写
        this.setMessageContent(adapter, holder, imv);

        //设置消息发送状态，progress bar 和黄色叹号
        this.setSendState(imv);

        //设置发布失败后的信息提示
        this.setErrorTip(imv);
    }

    /**
     * 设置消息内容,需要实现类覆写,用于填充消息的显示内容
     *
     * @param imv
     * @param <T>
     */
    public abstract <T extends IMessageView> void setMessageContent(@NonNull BaseQuickAdapter adapter,  @NonNull BaseViewHolder holder,@NonNull T imv);

    /**
     * 设置主播
     * @param adapter
     * @param holder
     * @param imv
     * @param <T>
     */
    protected <T extends IMessageView> void setPlayer(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder, @NonNull T imv) {

        // getMessage().getMessage() yields the underlying MsgItem, which may be null; the branch
        // below requires it to be non-null.
        MsgItem item = imv.getMessage().getMessage();
        // While this switch is off, a clicked item with post 12 from another user shows a fixed
        // avatar and a localized name, and its avatar click listener is cleared.
        if(!SwitchManager.isEnable("ecg_chat_anonymous_red_package")) {
            if(item!=null && item.post==MsgItem.POST_RED_PACKAGE && item.isClicked && !TextUtils.equals(item.uid, UserManager.getInstance().getCurrentUserId())){
                mAvatarView.setAvatarResource(com.dalrolio.chatservice.R.drawable.g032);
                mTitleView.setName(LanguageManager.getLangByKey("50030033"),null,false);
                mAvatarView.setOnClickListener(null);
                // Returning here skips the normal avatar, name and click binding below.
                return;
            }
        }

        imv.setAvatar(mAvatarView);
        // The lambda reads mMessageView when tapped, so it acts on whatever item the view was last
        // bound to.
        View.OnClickListener listener = v -> mMessageView.showPlayer();
        // In choice mode a tap on the avatar goes to ChatAdapter.setItemChecked instead of calling
        // showPlayer.
        MessageClickWrap wrap = new MessageClickWrap(adapter, holder, listener);
        mAvatarView.setOnClickListener(wrap);
        mTitleView.setName(imv.getName(), imv.getVip(),imv.isSVip(),imv.getNationalFlag(),imv.getKnightIcon());
    }

    /**
     * 设置发送状态
     *
     * @param imv
     * @param <T>
     */
    protected <T extends IMessageView> void setSendState(@NonNull T imv) {
        // Received messages never show send progress or a fail icon.
        if (imv.isReceive()) {
            if (null != mSendProgress) {
                mSendProgress.setVisibility(GONE);
            }
            if (null != mSendFailView) {
                mSendFailView.setVisibility(GONE);
            }
        } else {
            // State 0 shows the progress bar, 1 shows the fail icon, and any other value hides
            // both.
            int state = imv.getState();
            mSendProgress.setVisibility(0 == state ? VISIBLE : GONE);
            mSendFailView.setVisibility(1 == state ? VISIBLE : GONE);

            // The fail icon gets a click handler only while this switch is on and the send failed,
            // that is, state 1.
            if (SwitchManager.isEnable("limit_speak_by_register_time") && 1 == state) {
                mSendFailView.setOnClickListener(v -> {
                    String stringTis = "";
                    String code = mMessageView!= null && mMessageView.getMessage()!= null ?
                            mMessageView.getMessage().getErrorCode() : "";
                    if (!TextUtils.isEmpty(code)) {
                        // Codes 1001001 and 1001002 share one tip key and 1001003 has its own. Any
                        // other code leaves the key empty, so no dialog opens.
                        switch (code) {
                            case "1001001":
                            case "1001002":
                                stringTis = "52512399";
                                break;
                            case "1001003":
                                stringTis = "52512580";
                                break;
                            default:
                                stringTis = "";

                        }
                    }

                    // The dialog needs an Activity, so with any other context the click only logs.
                    if (getContext() != null && getContext() instanceof Activity && !TextUtils.isEmpty(stringTis)) {
                        MaskWordManager.showDialogLimitTip((Activity)getContext(),stringTis);
                    }

                    Log.e(TAG, "发送失败，失败原因:"+mMessageView.getMessage());
                });
            }
        }
    }

    /**
     * 设置时间戳
     * @param imv
     * @param <T>
     */
    protected <T extends IMessageView> void setTimeTip(@NonNull T imv) {
        // Whether the time tip shows is decided by the item, not by the view.
        if (imv.showTimeTip()) {
            mTimeTipView.setText(imv.getTimeTip());
            mTimeTipView.setVisibility(VISIBLE);
        } else {
            mTimeTipView.setVisibility(GONE);
        }
    }

    //多选模式下的事件分发
    protected static class MessageClickWrap implements View.OnClickListener {
        final BaseQuickAdapter adapter;
        final BaseViewHolder holder;
        final View.OnClickListener listener;

        /**
         * listener may be null, in which case clicks do nothing outside choice mode.
         */
        MessageClickWrap(@NonNull BaseQuickAdapter adapter, @NonNull BaseViewHolder holder, @Nullable View.OnClickListener listener) {
            this.adapter = adapter;
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View v) {
            // Outside choice mode the click goes to the wrapped listener. In choice mode it is
            // forwarded only to ChatAdapter.setItemChecked with this holder, and the wrapped
            // listener never runs.
            if (!ChatAdapter.isChoiceMode(adapter)) {
                if (null != listener) {
                    listener.onClick(v);
                }
            } else {
                ChatAdapter.setItemChecked(adapter, holder);
            }
        }
    }
}
