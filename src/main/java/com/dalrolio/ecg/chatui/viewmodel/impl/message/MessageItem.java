/*
 * Adapts an IMessage to IMessageView, exposing the sender name, badges, avatar, time tip and state
 * for chat rows. The static wrap factory picks a concrete subclass from the message type, and
 * subclasses override getItemType to report one of the row-type constants declared here. The
 * knight-icon and national-flag lookups resolve a resource name through UIManager and return null
 * on any exception. Row side comes from isReceive combined with the global RTL setting, and the
 * time-tip flag is per-item state set through setShowTimeTip.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.AvatarHelper;
import com.dalrolio.ecg.chatui.utils.ErrorTipUtils;
import com.dalrolio.ecg.chatui.utils.TimeUtils;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import skin.support.content.res.SkinCompatResources;

/**
 * Base view for chat messages
 */
public abstract class MessageItem implements IMessageView {
    /**
     * getKnightIcon, getNationalFlag and prepare check this for null. The name, state, time and
     * sender accessors call it directly, so they need a non-null message.
     */
    protected IMessage message;

    /**
     * Row-type values for getItemType. The receive and send variants of a kind sit on adjacent
     * values, for example text 0/1 and image 2/3.
     */
    public final static int TEXT_RECEIVE_TYPE = 0;
    public final static int TEXT_SEND_TYPE = 1;
    public final static int IMAGE_RECEIVE_TYPE = 2;
    public final static int IMAGE_SEND_TYPE = 3;
    public final static int RED_PACKAGE_RECEIVE_TYPE = 4;
    public final static int RED_PACKAGE_SEND_TYPE = 5;
    public final static int TIP_TYPE = 6;
    public final static int MEMBER_ATTRIBUTE = 7;
    public final static int VOICE_RECEIVE_TYPE = 8;
    public final static int VOICE_SEND_TYPE = 9;
    public final static int BUILD_UP_RECEIVE_TYPE = 10;
    public final static int BUILD_UP_SEND_TYPE = 11;
    public final static int LORD_SHOWDOWN_TYPE = 12;

    /**
     * False until setShowTimeTip is called.
     */
    protected boolean showTimeTip;

    public MessageItem(IMessage message) {
        this.message = message;
    }

    /**
     * Message types 1 to 7 map to dedicated items, and every other value becomes a
     * TextMessageItem. The message must be non-null, since getType() is called on it.
     */
    public static IMessageView wrap(IMessage message){
        // message type -> view item
        switch (message.getType()){
            case 1:
                return new ImageMessageItem(message);
            case 2:
                return new TipMessageItem(message);
            case 3:
                return new RedPackageMessageItem(message);
            case 4:
                return new MemberAttributeItem(message);
            case 5:
                return new VoiceMessageItem(message);
            case 6:
                return new BuildUpMessageItem(message);
            case 7:
                return new LordShowdownMessageItem(message);
            default:
                return new TextMessageItem(message);
        }
    }

    @Override
    public Spannable getErrorTip() {
        return ErrorTipUtils.getErrorTip(message);
    }

    /**
     * Base default; each subclass overrides it with its own row type.
     */
    @Override
    public int getItemType() {
        return TEXT_RECEIVE_TYPE;
    }

    /**
     * Returns null for a null message, an empty icon name, or any failure while resolving or
     * loading the drawable, because the catch block discards the exception.
     */
    @Override
    public Drawable getKnightIcon() {
        try {
            if(message == null) {
                return null;
            }

            String icon = message.getKnightIcon();
            if(TextUtils.isEmpty(icon)) {
                return null;
            }

            int resId = UIManager.getDrawableId(icon);

            return SkinCompatResources.getDrawable(UIManager.getContext(), resId);
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public IMessage getMessage() {
        return message;
    }

    /**
     * The channel type stays -1 when the wrapped object is neither a MsgItem nor a ChatChannel,
     * which selects the plain name. For example, with the switch on, a ChatChannel whose
     * channelType is 1002 yields getName(true).
     */
    @Override
    public Spannable getName() {
        // for channel types 1, 1002 and 1003 the real name is shown
        if (SwitchManager.isEnable("ecg_chat_ignored_asn")) {
            int chnnelType=-1;
            if (message.getMessage() instanceof MsgItem) {
                chnnelType=((MsgItem)message.getMessage()).channelType;
            } else if(message.getMessage() instanceof ChatChannel) {
                chnnelType=((ChatChannel)message.getMessage()).channelType;
            }
            if(chnnelType==1||chnnelType==1003||chnnelType==1002){
                return new SpannableString(message.getSender().getName(true));
            }
        }
        return new SpannableString(message.getSender().getName());
    }

    /**
     * Same lookup and null fallbacks as getKnightIcon, applied to the national flag name.
     */
    @Override
    public Drawable getNationalFlag() {
        try {
            if(message == null){
                return null;
            }

            String icon = message.getNationalFlag();
            if(TextUtils.isEmpty(icon)){
                return null;
            }

            int resId = UIManager.getDrawableId(icon);

            return SkinCompatResources.getDrawable(UIManager.getContext(), resId);
        }
        catch (Exception e){
        }

       return null;
    }

    @Override
    public int getState() {
        return message.getState();
    }

    @Override
    public CharSequence getTimeTip() {
        // The stored time is treated as seconds. The 1000L factor forces long arithmetic, so 90
        // becomes 90,000 ms without int overflow.
        return TimeUtils.getTimeToShow(message.getTime() * 1000L);
    }

    @Override
    public Spannable getVip() {
        // A null or empty VIP text gives null rather than an empty span.
        String temp = message.getSender().getVip();
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        return new SpannableString(temp);
    }

    /**
     * Only a received message in a left-to-right layout is on the left; a sent message, or any
     * message in RTL mode, gives false.
     */
    @Override
    public boolean isLeft() {
        return isReceive() && !isRtl();
    }

    @Override
    public boolean isNpc() {
        return message.getSender().isNpc();
    }

    @Override
    public boolean isReceive() {
        return message.isReceive();
    }

    @Override
    public boolean isRtl() {
        return ConfigManager.getInstance().needRTL();
    }

    @Override
    public boolean isSVip() {
        return message.getSender().isSVip();
    }

    @Override
    public void prepare() {
        if(message != null){
            message.prepare();
        }
    }

    /**
     * With the "ecg_chat_show_gm3" switch on, the avatar is built from the whole message;
     * otherwise it is built only from the sender.
     */
    @Override
    public void setAvatar(AvatarView imageView) {
        if (imageView == null) {
            return;
        }

        if (SwitchManager.isEnable("ecg_chat_show_gm3")) {
            AvatarHelper.setAvatar(imageView, message);
        } else {
            AvatarHelper.setAvatar(imageView, message.getSender());
        }
    }

    @Override
    public void setShowTimeTip(boolean showTimeTip) {
        this.showTimeTip = showTimeTip;
    }

    @Override
    public void showPlayer() {
        AvatarHelper.showPlayer(message);
    }

    @Override
    public boolean showTimeTip() {
        return showTimeTip;
    }
}
