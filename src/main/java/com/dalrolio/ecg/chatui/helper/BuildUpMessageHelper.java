/*
 * Wraps a build-up chat message item and, once setMessageItem runs, picks one of two nested
 * delegates depending on whether the wrapped MsgItem is a game share message. Every public getter
 * forwards to that delegate when it exists. Without a delegate, the getters return fixed defaults:
 * empty text, zero duration, not expirable, and skin-based backgrounds and colours. A delegate
 * copies the outer item and MsgItem through the protected setMessageItem, and its own helper field
 * stays null. So when a delegate falls through to the base getters, it lands on the Inner
 * implementations instead of recursing.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.TextView;

import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.RallyMessageHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.impl.message.BuildUpMessage;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.utils.TimeUtils;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.BuildUpMessageItem;

import skin.support.content.res.SkinCompatResources;

public class BuildUpMessageHelper {
    protected BuildUpMessageItem messageItem;
    /**
     * Delegate chosen in setMessageItem. It stays null until a valid item is set, and while it is
     * null the public getters use their default branches.
     */
    protected BuildUpMessageHelper helper;
    private static final String TAG = "BuildUpMessageHelper";
    /**
     * Service-level message unwrapped from the build-up message. It is shared with delegates,
     * which read it for bubble, expiry and attachment data.
     */
    protected MsgItem msgItem;

    /**
     * Returns true only when every wrapper layer is non-null and of the expected type: item, then
     * BuildUpMessage, then MsgItem. This lets setMessageItem cast the inner message to MsgItem
     * without a ClassCastException.
     */
    protected boolean check() {
        if (messageItem == null || messageItem.getMessage() == null) {
            return false;
        }
        if (!(messageItem.getMessage() instanceof BuildUpMessage)) {
            return false;
        }
        BuildUpMessage message = (BuildUpMessage) messageItem.getMessage();
        if (message == null || message.getMessage() == null) {
            return false;
        }
        if (!(message.getMessage() instanceof MsgItem)) {
            return false;
        }
        return true;
    }

    protected Drawable getBackground(Context context, int resId) {
        return SkinCompatResources.getDrawable(context, resId);
    }

    public Pair<Drawable, Drawable> getBackground(Context context, boolean complete) {
        if (helper != null) {
            return helper.getBackground(context, complete);
        }
        return getBackgroundInner(context, complete);
    }

    /**
     * Chooses left drawables for received messages and right drawables for sent ones, using gray
     * variants when complete. For example, a sent, complete message gets the gray right top and
     * gray right bottom pair.
     */
    protected Pair<Drawable, Drawable> getBackgroundInner(Context context, boolean complete) {
        Drawable top;
        Drawable bottom;
        if (messageItem.isReceive()) {
            top = getBackground(context, complete ? R.drawable.ecg_background_chat_build_up_gray_left_top : R.drawable.ecg_background_chat_build_up_left_top);
            bottom = getBackground(context, complete ? R.drawable.ecg_background_chat_build_up_gray_left_bottom : R.drawable.ecg_background_chat_build_up_left_bottom);
        } else {
            top = getBackground(context, complete ? R.drawable.ecg_background_chat_build_up_gray_right_top : R.drawable.ecg_background_chat_build_up_right_top);
            bottom = getBackground(context, complete ? R.drawable.ecg_background_chat_build_up_gray_right_bottom : R.drawable.ecg_background_chat_build_up_right_bottom);
        }
        return new Pair<>(top, bottom);
    }


    /**
     * Returns an empty string when no delegate has been chosen, for example when check() failed in
     * setMessageItem.
     */
    public CharSequence getContent(Context context, TextView tvContent, IMessage msg) {
        if (helper != null) {
            return helper.getContent(context, tvContent, msg);
        }
        return "";
    }

    public int getExpireDuration() {
        if (helper != null) {
            return helper.getExpireDuration();
        }
        return 0;
    }

    public CharSequence getExpireTip(boolean complete) {
        if (helper != null) {
            return helper.getExpireTip(complete);
        }
        return "";
    }

    public int getTextColor(Context context, boolean complete) {
        if (helper != null) {
            return helper.getTextColor(context, complete);
        }
        return getTextColorInner(context, complete);
    }

    protected int getTextColorInner(Context context, boolean complete) {
        return complete ? SkinCompatResources.getColor(context, R.color.ecg_chatui_chat_message_build_up_gray_text_color) : SkinCompatResources.getColor(context, R.color.ecg_chatui_chat_message_build_up_text_color);
    }

    public CharSequence getTitle(boolean complete) {
        if (helper != null) {
            return helper.getTitle(complete);
        }
        return "";
    }

    public boolean isExpire() {
        if (helper != null) {
            return helper.isExpire();
        }
        return false;
    }

    public boolean isSupportExpire() {
        if (helper != null) {
            return helper.isSupportExpire();
        }
        return false;
    }

    /**
     * The item is stored even when check() fails. In that case the delegate keeps whatever value
     * it had before, and this method does not reset it.
     */
    public void setMessageItem(BuildUpMessageItem msgItem) {
        this.messageItem = msgItem;
        if (!check()) {
            return;
        }
        // The chain of getMessage calls is known to yield a MsgItem because check() passed just
        // above.
        this.msgItem = (MsgItem) msgItem.getMessage().getMessage();
        if (this.msgItem != null && this.msgItem.isGameShareMessage()) {
            helper = new CBuildUpMessageHelper();
        } else {
            helper = new RBuildUpMessageHelper();
        }
        // Hands both the outer item and the unwrapped MsgItem to the delegate, so it need not
        // unwrap them again.
        helper.setMessageItem(msgItem, this.msgItem);
    }


    /**
     * Stores the values without running check() or choosing a delegate, which keeps delegates from
     * nesting further delegates.
     */
    protected void setMessageItem(BuildUpMessageItem msgItem, MsgItem item) {
        this.messageItem = msgItem;
        this.msgItem = item;

    }

    /**
     * Delegate used for game share messages. It takes its text, title, expiry and optional custom
     * bubble images from CommonMessageHelper.
     */
    static class CBuildUpMessageHelper extends BuildUpMessageHelper {


        @Override
        public Pair<Drawable, Drawable> getBackground(Context context, boolean complete) {
            try {
                // The drawable name is built from the bubble base name, an optional "_gray" for
                // complete messages, and a side suffix. For example, base "name", received and not
                // complete gives "name_left_top" and "name_left_bottom".
                if (CommonMessageHelper.hasBubbleImage(msgItem)) {
                    String bubbleImage = CommonMessageHelper.getBubbleImage(msgItem);
                    String topName;
                    String bottomName;
                    if (messageItem.isReceive()) {
                        topName = bubbleImage + (complete ? "_gray" : "") + "_left_top";
                        bottomName = bubbleImage + (complete ? "_gray" : "") + "_left_bottom";

                    } else {
                        topName = bubbleImage + (complete ? "_gray" : "") + "_right_top";
                        bottomName = bubbleImage + (complete ? "_gray" : "") + "_right_bottom";

                    }

                    Drawable top = getBackground(context, UIManager.getDrawableId(topName));
                    Drawable bottom = getBackground(context, UIManager.getDrawableId(bottomName));
                    return new Pair<>(top, bottom);
                } else {
                    // This delegate's helper field is null, so the base getBackground goes
                    // straight to getBackgroundInner.
                    return super.getBackground(context, complete);
                }
            } catch (Exception e) {
                SDKLog.e(TAG, "getBackground err:", e);
                return getBackgroundInner(context, complete);
            }
        }

        @Override
        public CharSequence getContent(Context context, TextView tvContent, IMessage msg) {
            return CommonMessageHelper.getMessageSpan(msgItem);
        }

        @Override
        public int getExpireDuration() {
            return CommonMessageHelper.getExpireDuration(msgItem);
        }

        @Override
        public CharSequence getExpireTip(boolean complete) {
            if (complete) {
                return LanguageManager.getLangKey("10200068");
            } else {
                return CommonMessageHelper.getExpireTip(msgItem);
            }
        }

        @Override
        public CharSequence getTitle(boolean complete) {
            return CommonMessageHelper.getMessageTitleSpan(msgItem, complete);
        }

        @Override
        public boolean isExpire() {
            // Counts as expired only when expiry applies and the remaining duration is zero or
            // less. For example, a duration of 0 returns true and a duration of 30 returns false.
            return isSupportExpire() && getExpireDuration() <= 0;

        }

        @Override
        public boolean isSupportExpire() {
            return CommonMessageHelper.isSupportExpire(msgItem);
        }
    }


    /**
     * Delegate for all other build-up messages. Its content is plain message text and its expiry
     * comes from an end time parsed from the attachment id.
     */
    static class RBuildUpMessageHelper extends BuildUpMessageHelper {
        /**
         * Parsed in setMessageItem. It stays null if check() fails, and then getExpireDuration
         * reports 0.
         */
        private RallyMessageHelper.BuildUpExtra buildUpExtra;

        @Override
        public CharSequence getContent(Context context, TextView tvContent, IMessage msg) {
            return TextMessageHelper.getText(context, tvContent, msg);

        }

        @Override
        public int getExpireDuration() {
            if(buildUpExtra!=null) {
                // Remaining time is the end time minus the current time, so it turns negative once
                // the end has passed. For example, an end time of 1000 and a current time of 940
                // give 60.
                return buildUpExtra.getEndTime() - TimeManager.getInstance().getCurrentTime();
            }else{
                // Because isSupportExpire always returns true here, a missing extra makes isExpire
                // report true.
                return 0;
            }

        }

        @Override
        public CharSequence getExpireTip(boolean complete) {
            if (complete) {
                return LanguageManager.getLangKey("10200068");
            } else {
                // The remaining value is multiplied by 1000 before formatting, so it is treated as
                // seconds. For example, 60 becomes formatDuration(60000).
                return TimeUtils.formatDuration(getExpireDuration() * 1000);
            }
        }

        @Override
        public CharSequence getTitle(boolean complete) {
            return LanguageManager.getLangKey("10200069");
        }

        @Override
        public boolean isExpire() {
            return isSupportExpire() && getExpireDuration() <= 0;
        }

        @Override
        public boolean isSupportExpire() {
            return true;
        }

        @Override
        public void setMessageItem(BuildUpMessageItem msgItem, MsgItem item) {
            super.setMessageItem(msgItem, item);
            // Stores the values through super first, because check() reads the messageItem field
            // that super sets.
            if (check()) {
                buildUpExtra = RallyMessageHelper.BuildUpExtra.parse(item.attachmentId);
            }
        }
    }


}
