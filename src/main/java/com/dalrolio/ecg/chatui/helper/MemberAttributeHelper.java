/*
 * Builds styled text and actions for cross-service chat: a member's attribute content and title
 * from a message, and a cross-server group's creator name. The creator name is coloured from the
 * current skin and followed by a localized suffix. Another method opens the cross-service settings
 * screen. Every method catches any Exception and logs it under TAG, so a failure yields an empty
 * or partly built Spannable, or no action, rather than throwing.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.dalrolio.chatservice.controller.CrossServiceChatManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.CrossServiceChatHelper;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;

import skin.support.content.res.SkinCompatResources;

public class MemberAttributeHelper {
    private static final String TAG = "MemberAttributeHelper";

    public static Spannable getAttributeContent(IMessage message, boolean isYourMsg) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // A payload that is not an MsgItem throws here, and the method then returns an empty
            // builder.
            MsgItem msgItem = (MsgItem) message.getMessage();
            // Your own messages use the single-argument overload; all other messages pass 4 to the
            // two-argument overload.
            if (isYourMsg) {
                builder.append(CrossServiceChatHelper.getMemberAttribute(msgItem));
            } else {
                builder.append(CrossServiceChatHelper.getMemberAttribute(msgItem, 4));
            }
        } catch (Exception e) {
            Log.e(TAG, "getAttributeContent", e);
        }
        return builder;
    }


    /**
     * 标题
     */
    public static Spannable getAttributeTitle(IMessage message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            IFriend sender = message.getSender();
            // The title stays empty when the sender is missing or has an empty friend id.
            // Otherwise the user is looked up in UserManager by that id.
            if (sender != null && !TextUtils.isEmpty(sender.getFriendId())) {
                builder.append(CrossServiceChatHelper.getCrossServiceAttributeTitle(UserManager.getInstance().getUser(sender.getFriendId())));
            }
        } catch (Exception e) {
            Log.e(TAG, "getAttributeTitle", e);
        }
        return builder;
    }

    public static Spannable getCrossGroupName(Context context, IConversationView view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // This requires the conversation payload to be a ChatChannel; otherwise the cast fails
            // and an empty builder is returned.
            String crossGroupName = CrossServiceChatHelper.getCreatorName((ChatChannel) view.getConversation().getConversation());
            builder.append(crossGroupName);
            int textColor = SkinCompatResources.getInstance().getColor(context, R.color.ecg_chatui_chat_cross_group_settings_text_color_id);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            // The span covers only the creator name, and its exclusive bounds keep the appended
            // suffix from inheriting the colour. If a step fails after the name is appended, the
            // name is returned without the remaining parts.
            builder.setSpan(colorSpan, 0, crossGroupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(LanguageManager.getLangByKey("173298"));
        } catch (Exception e) {
            Log.e(TAG, "getCrossGroupName", e);
        }
        return builder;
    }

    public static void showCrossServiceSetting(Context context, IConversationView view) {
        try {
            String allianceId = CrossServiceChatHelper.getAllianceId((ChatChannel) view.getConversation().getConversation());
            // The context must be an Activity; any other Context fails the cast, and no screen is
            // shown.
            CrossServiceChatManager.getInstance().showCrossServiceSetting((Activity) context, allianceId);
        } catch (Exception e) {
            Log.e(TAG, "showCrossServiceSetting", e);
        }
    }
}
