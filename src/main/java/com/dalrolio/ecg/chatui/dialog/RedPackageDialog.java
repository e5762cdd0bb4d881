/*
 * Dialog for a red package message. It shows the sender, a tip, and either an open button or a
 * warning chosen by the message state, and it keeps wobbling the open button. showRedPackage shows
 * the dialog, which builds the views on first show, then fills them from the MsgItem. It also tags
 * the open button, the details text and the background with an ActionArg. RedPackageDialogClick
 * reads that tag: the background closes the dialog, details close it and pass the message to
 * GameAction, and the open button updates the message and either redraws or asks GameAction for
 * the package status.
 */
package com.dalrolio.ecg.chatui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.ImageUtil;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.lib.R;

public class RedPackageDialog extends Dialog {

    private static final String TAG = "RedPackageDialog";
    private FrameLayout mRootLayout;
    private LinearLayout mWarnLayout;
    private LinearLayout mUnHandleView;
    private View mBackgroundView;
    private ImageView mPhotoView, mPhotoContainerView;
    private ImageView mOpenButton;
    private TextView mNameView, mTipView, mDetailView, mWarnView;

    public RedPackageDialog(Context context) {
        super(context);
    }

    public RedPackageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RedPackageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the owner activity when one is set; otherwise DialogHelper derives one from the
     * dialog's context.
     */
    private Activity getDialogActivity() {
        Activity activity = getOwnerActivity();
        if (activity != null) {
            return activity;
        }
        return DialogHelper.getActivity(getContext());
    }

    private void hideRedPackage() {
        dismiss();
    }

    /**
     * One shared click handler serves all three clickable views. Which action runs is decided by
     * each view's tag, which setRedPackageStatus sets later.
     */
    private void initView() {
        View mRootView = View.inflate(getContext(), R.layout.ecg_chatui_dialog_chat_message_red_package, null);
        mRootLayout = (FrameLayout) mRootView.findViewById(R.id.red_package_root_layout);
        mBackgroundView = mRootView.findViewById(R.id.red_package_background_layout);
        mNameView = (TextView) mRootView.findViewById(R.id.red_package_sendername);
        mTipView = (TextView) mRootView.findViewById(R.id.red_package_sendertip);
        mPhotoView = (ImageView) mRootView.findViewById(R.id.red_package_senderHeaderPic);
        mPhotoContainerView = (ImageView) mRootView.findViewById(R.id.red_package_HeaderPicContainer);
        mDetailView = (TextView) mRootView.findViewById(R.id.red_package_detail);
        mWarnView = (TextView) mRootView.findViewById(R.id.red_package_warning);
        mWarnLayout = (LinearLayout) mRootView.findViewById(R.id.red_package_warning_layout);
        mOpenButton = (ImageView) mRootView.findViewById(R.id.red_package_open_btn);
        mUnHandleView = (LinearLayout) mRootView.findViewById(R.id.red_package_unhandlelayout);
        setContentView(mRootView);
        RedPackageDialogClick click = new RedPackageDialogClick(this);
        mOpenButton.setOnClickListener(click);
        mDetailView.setOnClickListener(click);
        mBackgroundView.setOnClickListener(click);
    }

    private void setPlayer(MsgItem message) {
        // When the anonymous switch is off, a message that was already clicked and sent by someone
        // other than the current user shows a fixed avatar and a localized name. In every other
        // case the sender's own picture and name are shown.
        if (!SwitchManager.isEnable("ecg_chat_anonymous_red_package")
                && message.isClicked && !TextUtils.equals(message.uid, UserManager.getInstance().getCurrentUserId())) {
            mPhotoView.setImageResource(com.dalrolio.chatservice.R.drawable.g032);
            mNameView.setText(LanguageManager.getLangByKey("50030033"));
        } else {
            ImageUtil.setHeadImage(getContext(), message.getHeadPic(), mPhotoView, message.getUser());
            mNameView.setText(message.getName());
        }
    }

    private void setRedPackageStatus(MsgItem message) {
        // Tags are refreshed on every show, so clicks act on the latest message. The background
        // gets an empty action, and the click handler deals with it before doAction.
        mDetailView.setTag(R.id.tag_red_package_action_arg, new ActionArg("viewRedPackage", message));
        mOpenButton.setTag(R.id.tag_red_package_action_arg, new ActionArg("pickRedPackage", message));
        mBackgroundView.setTag(R.id.tag_red_package_action_arg, new ActionArg("", message));

        // The tip is key 104998 with the text of key 104983 as its parameter.
        String tipStr = LanguageManager.getLangByKey("104998", LanguageManager.getLangByKey("104983"));
        mTipView.setText(tipStr);
        mDetailView.setText(LanguageManager.getLangByKey("104975"));
        if (mUnHandleView == null || mWarnLayout == null) {
            return;
        }
        // State 1 shows the open button area. States 2 to 8 hide it and show a warning whose text
        // depends on the state, and state 4 passes the castle level from ChatServiceController.
        // Any other state leaves both layouts as the layout file or an earlier show left them.
        switch (message.messageState) {
            case 1:
                mUnHandleView.setVisibility(View.VISIBLE);
                mWarnLayout.setVisibility(View.GONE);
                break;
            case 2:
                mUnHandleView.setVisibility(View.GONE);
                mWarnLayout.setVisibility(View.VISIBLE);
                if (mWarnView != null) {
                    mWarnView.setText(LanguageManager.getLangByKey("104978"));
                }
                break;
            case 3:
                mUnHandleView.setVisibility(View.GONE);
                mWarnLayout.setVisibility(View.VISIBLE);
                if (mWarnView != null) {
                    mWarnView.setText(LanguageManager.getLangByKey("160256", LanguageManager.getLangByKey("104983")));
                }
                break;
            case 4:
                mUnHandleView.setVisibility(View.GONE);
                mWarnLayout.setVisibility(View.VISIBLE);
                if (mWarnView != null) {
                    String param = String.valueOf(ChatServiceController.redEnvelopesCastleLevel);
                    mWarnView.setText(LanguageManager.getLangByKey("9440083", param));
                }
                break;
            case 5:// FALLTHROUGH
            case 6:// FALLTHROUGH
            case 7:// FALLTHROUGH
            case 8:
                mUnHandleView.setVisibility(View.GONE);
                mWarnLayout.setVisibility(View.VISIBLE);
                if (mWarnView != null) {
                    String param = String.valueOf(ChatServiceController.redEnvelopesCastleLevel);
                    mWarnView.setText(LanguageManager.getLangByKey("180013"));
                }
                break;
        }
    }

    /**
     * Two animations hand off to each other. ani swings the button from -15 to 15 degrees around a
     * point at 50% of its width and 60% of its height. Each run lasts 100 ms and there are 3
     * repeats, so 4 runs take about 400 ms. ani2 rotates from 0 to 0 degrees for 2000 ms and so
     * acts as a pause. Each animation's end listener resets and starts the other, giving a wobble,
     * a 2 s rest, and so on.
     */
    private void startButtonAnimation() {
        if (mOpenButton == null) {
            return;
        }
        final RotateAnimation ani = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.6F);
        ani.setRepeatCount(3);
        ani.setDuration(100);
        ani.setRepeatMode(Animation.RESTART);
        final RotateAnimation ani2 = new RotateAnimation(0, 0,
                Animation.RELATIVE_TO_SELF, 0.43F, Animation.RELATIVE_TO_SELF,
                0.5F);
        ani2.setDuration(2000);
        ani2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ani.reset();
                mOpenButton.setAnimation(ani);
                ani.startNow();
                ani2.cancel();
            }
        });
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ani2.reset();
                mOpenButton.setAnimation(ani2);
                ani2.startNow();
                ani.cancel();
            }
        });
        mOpenButton.setAnimation(ani);
        ani.startNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void showRedPackage(MsgItem message) {
        if (DialogHelper.checkActivity(getDialogActivity())) {
            // show() must come first, because on first use it runs onCreate, which creates the
            // views the following calls fill.
            show();
            setPlayer(message);
            setRedPackageStatus(message);
            startButtonAnimation();
        }
    }

    private class RedPackageDialogClick implements View.OnClickListener {

        /**
         * Used to reach mBackgroundView and to redisplay the dialog after a pick.
         */
        RedPackageDialog dialog;

        RedPackageDialogClick(RedPackageDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * An empty action does nothing. "pickRedPackage" first lets the message update its finish
         * state. If that leaves state 3, the dialog is redrawn; otherwise GameAction is asked for
         * the status by attachment id. Any other action, here "viewRedPackage", closes the dialog
         * and opens the details through GameAction.
         */
        private void doAction(final ActionArg actionArg) {
            if (TextUtils.isEmpty(actionArg.action)) {
                return;
            }
            LogUtil.printVariablesWithFuctionName(2, TAG, "actionName:", actionArg.action, "sendState:" + actionArg.msgItem.sendState);
            if (actionArg.action.equals("pickRedPackage")) {
                actionArg.msgItem.handleRedPackageFinishState();
                if (actionArg.msgItem.messageState == 3) {
                    dialog.showRedPackage(actionArg.msgItem);
                } else {
                    GameAction.getRedPackageStatus(actionArg.msgItem.attachmentId);
                }
            } else {
                hideRedPackage();
                GameAction.viewRedPackage(actionArg.msgItem);
            }
        }

        @Override
        public void onClick(View v) {
            LogUtil.printVariablesWithFuctionName(2, TAG, "pickRedPackage", this);
            // Views without a tag, or tagged without a message, are ignored.
            ActionArg actionArg = (ActionArg) v.getTag(R.id.tag_red_package_action_arg);
            if (actionArg == null || actionArg.msgItem == null) {
                return;
            }
            // This identity check sends the background straight to dismissal without reaching
            // doAction.
            if (v == dialog.mBackgroundView) {
                hideRedPackage();
            } else {
                doAction(actionArg);
            }
        }
    }

    /**
     * Pairs an action name with the message it applies to. It is stored as a view tag under
     * R.id.tag_red_package_action_arg.
     */
    class ActionArg {
        String action;
        MsgItem msgItem;

        ActionArg(String action, MsgItem msgItem) {
            this.action = action;
            this.msgItem = msgItem;
        }
    }

}
