/*
 * Provides a conversation row marked as country. It uses the country channel icon and a title
 * chosen from the current battle scene state held by ChatServiceController.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.widget.AvatarView;

public class BattleItem extends BaseConversationItem {

    public BattleItem(IConversation conversation) {
        super(conversation);
    }

    public BattleItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }

    /**
     * Overrides the base flag so that callers treat this row like the country channel.
     */
    @Override
    public boolean isCountry() {
        return true;
    }

    @Override
    public Spannable getTitle() {
        return new SpannableString(getBattleTitle());
    }

    /**
     * The checks run in order and the first match wins. For example, when serverType is 15 and the
     * kingdom battlefield check would also pass, the serverType branch comes first and its key is
     * used. The needShowBattleTipLayout branch and the final fallback return the same key.
     */
    public static String getBattleTitle() {
        if (ChatServiceController.isInAncientSencen()) {
            return LanguageManager.getLangByKey("138000");
        } else if (ChatServiceController.isInDragonSencen()) {
            return LanguageManager.getLangByKey("132229");
        } else if (ChatServiceController.serverType == 15) {
            return LanguageManager.getLangByKey("138499");
        } else if (ChatServiceController.serverType == 17) {
            return LanguageManager.getLangByKey("138500");
        } else if (ChatServiceController.serverType == 9) {
            return LanguageManager.getLangByKey("165837");
        } else if (ChatServiceController.getInstance().isInKingdomBattleField()) {
            return LanguageManager.getLangByKey("132228");
        } else if (ChatServiceController.getInstance().needShowBattleTipLayout()) {
            return LanguageManager.getLangByKey("138039");
        } else if (ChatServiceController.canEnterDragonObserverRoom()) {
            return LanguageManager.getLangByKey("132475");
        } else if (ChatServiceController.isMysteriousSea() || ChatServiceController.isMysteriousSeaNew()) {
            return LanguageManager.getLangByKey("9200774");
        } else if (ChatServiceController.isWorldChampionship()) {
            return LanguageManager.getLangByKey("45000239");
        } else {
            return LanguageManager.getLangByKey("138039");
        }
    }

    /**
     * Shares the country channel icon; a null view is ignored.
     */
    @Override
    public void setAvatar(final AvatarView avatarView) {
        if (avatarView != null) {
            avatarView.setIconResource(R.drawable.ecgnc_icon_country_channel);
        }
    }

}
