package com.dalrolio.ecg.chatui.adapter;

import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceSystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountrySystemConversation;
import com.dalrolio.ecg.chatui.helper.TextMessageHelper;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.swipe.SkinCompatSwipeLayout;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BlockConversationItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.ModConversationItem;
import com.dalrolio.ecg.chatui.widget.AvatarView;
import com.dalrolio.ecg.chatui.widget.NameView;

/**
 * Conversation list rows. The layout is fixed at construction by the
 * "ecg_chat_message_delete_android" switch, and the swipe-to-delete layout is used only when that
 * switch is on.
 */
public class ConversationAdapter extends BaseQuickAdapter<IConversationView, BaseViewHolder> {

    private static final String TAG = "ConversationAdapter";

    public ConversationAdapter() {
        super(SwitchManager.isEnable("ecg_chat_message_delete_android") ? R.layout.ecg_chatui_fragment_messages_swipe_item : R.layout.ecg_chatui_fragment_messages_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IConversationView item) {
        if (item == null) {
            return;
        }

        // The swipe and delete views exist only in the swipe layout, so this block must stay
        // behind the same switch the constructor checks.
        if (SwitchManager.isEnable("ecg_chat_message_delete_android")){
            SkinCompatSwipeLayout swipeLayout = helper.getView(R.id.ecg_chatui_fragment_messages_swipe_item);
            swipeLayout.setLeftSwipe(true);
            helper.setText(R.id.ecg_chatui_fragment_messages_item_delete, LanguageManager.getLangKey("115890"));
            // setGone's flag means visible: the delete button shows only when deleteEnable() is
            // true.
            helper.setGone(R.id.ecg_chatui_fragment_messages_item_delete, item.deleteEnable());
            // The row and its delete button are both registered as child clicks, so in this mode
            // the adapter's child-click listener handles plain row taps as well.
            helper.addOnClickListener(R.id.ecg_chatui_fragment_messages_item);
            helper.addOnClickListener(R.id.ecg_chatui_fragment_messages_item_delete);
        }

        IRecipient iRecipient = null;
        if (item.getConversation() != null) {
            iRecipient = item.getConversation().getRecipient();
        }

        // Only friend recipients carry VIP and SVIP data; any other or missing recipient gets a
        // plain name with no badge.
        if (iRecipient == null || !(iRecipient.getRecipient() instanceof IFriend)) {
            ((NameView) helper.getView(R.id.ecg_chatui_name_container)).setName(item.getTitle(), null, false);
        } else if (iRecipient != null && iRecipient.getRecipient() instanceof IFriend) {
            IFriend iFriend = (IFriend) iRecipient.getRecipient();
            ((NameView) helper.getView(R.id.ecg_chatui_name_container)).setName(item.getTitle(), iFriend.getVip(), iFriend.isSVip());
        }

        TextView textView = helper.getView(R.id.ecg_chatui_fragment_messages_item_content);
        Spannable spannable = TextMessageHelper.getConversationText(item.getConversation(), textView);
        // Rows with no preview text hide the content line rather than leave an empty gap.
        boolean visible = !TextUtils.isEmpty(spannable);
        helper.setGone(R.id.ecg_chatui_fragment_messages_item_content, visible);
        helper.setText(R.id.ecg_chatui_fragment_messages_item_content, spannable);

        helper.setText(R.id.ecg_chatui_fragment_messages_item_time, item.getTime());
        helper.setGone(R.id.ecg_chatui_fragment_messages_item_divider, item.dividerEnable());

        AvatarView avatarView = helper.getView(R.id.ecg_chatui_avater_container);
        item.setAvatar(avatarView);

        setUnreadUI(helper, item);
    }

    /**
     * Maps a row to its unread-tip setting. 1 shows a dot, 2 shows the count, and anything else
     * shows nothing. That includes the default 0, returned when no chat setting is loaded or no
     * type matches.
     */
    private int getUnreadType(IConversationView item) {
        int unreadType = 0;
        // Mod and block rows are matched by view type before the conversation is read, so they
        // keep their own tip even when the conversation is null.
        if (item instanceof ModConversationItem) {
            // Mod 消息
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getModMessageTip() : unreadType;
            return unreadType;
        }
        if (item instanceof BlockConversationItem) {
            // 屏蔽消息
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getStrangerMessageBoxTip() : unreadType;
            return unreadType;
        }

        IConversation iConversation = item.getConversation();
        if (iConversation == null) {
            return 0;
        }

        // 系统消息
        if (iConversation instanceof CountrySystemConversation) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getCountrySystemTip() : unreadType;
            return unreadType;
        }

        if (iConversation instanceof AllianceSystemConversation) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getAllianceSystemTip() : unreadType;
            return unreadType;
        }

        int conversationType = iConversation.getType();
        // 普通群聊
        if (conversationType == 4 || conversationType == 7) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getNormalGroupChatTip() : unreadType;
            return unreadType;
        }

        //单聊
        if (conversationType == 3) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getSingleChatTip() : unreadType;
            return unreadType;
        }

        if (conversationType == 1000) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getSaCampTip() : unreadType;
            return unreadType;
        }

        if (conversationType == 1001) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getSectForceTip() : unreadType;
            return unreadType;
        }

        //国战聊天室
        if (conversationType == 1002) {
            // The result depends on ChatServiceController.battleType at bind time, so a change
            // there shows only after the row is rebound.
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getBattleChatTipByBattleType(ChatServiceController.battleType) : unreadType;
            return unreadType;
        }

        //国战联盟频道
        if (conversationType == 1003) {
            unreadType = ConfigManager.getInstance().getChatSetting() != null ? ConfigManager.getInstance().getChatSetting().getBattleCampChatTipByBattleType(ChatServiceController.battleType) : unreadType;
            return unreadType;
        }
        return unreadType;
    }

    private void setUnreadCountView(BaseViewHolder helper, int unreadType, boolean hasUnread, int unreadCount) {
        if (unreadType == 1) {
            // Dot only: the container follows hasUnread, and the text is hidden and cleared so a
            // recycled row keeps no old count.
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_container, hasUnread);
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_text, false);
            helper.setText(R.id.ecg_chatui_fragment_messages_unread_indicate_text, "");
        } else if (unreadType == 2) {
            // The container still follows hasUnread, not the count. For example, hasUnread false
            // with count 5 shows nothing, and hasUnread true with count 0 shows "0".
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_container, hasUnread);
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_text, true);
            helper.setText(R.id.ecg_chatui_fragment_messages_unread_indicate_text, unreadCount + "");
        } else {
            // 不提示
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_container, false);
            helper.setGone(R.id.ecg_chatui_fragment_messages_unread_indicate_text, false);
        }
    }

    private void setUnreadUI(BaseViewHolder helper, IConversationView item) {
        int unreadType = getUnreadType(item);
        boolean hasUnread = item.hasUnread();
        int unreadCount = item.getUnreadCount();
        SDKLog.d(TAG, "unreadType:" + unreadType + ", hasUnread:" + hasUnread + ", unreadCount:" + unreadCount);
        setUnreadCountView(helper, unreadType, hasUnread, unreadCount);
    }
}
