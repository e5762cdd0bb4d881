/*
 * Maps a red-package chat message's state and payload to what its bubble shows: tip text, title
 * color, bubble background, icon and title. Callers get a state from getRedPackageState and pass
 * that number into the color, background, tip and icon methods, which treat 1 as the active look
 * and any other value as expired. Remote switches can force the state to 1, replace the tip text
 * and turn off per-message icon lookup. Icons and titles fall back to defaults when the payload is
 * missing or not a MsgItem.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.language.LanguageKey;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.RedPackageMessageItem;

import skin.support.content.res.SkinCompatResources;

public class RedPackageUIHelper {
    private static final String TAG = "RedPackageUIHelper";
    /**
     * Format patterns that take the message's mediaMd5 to build a drawable name; the clicked
     * pattern is used for every state but 1.
     */
    private static final String RED_PACKAGE_ICON = "ecgnc_icon_chat_red_envelope_%s";
    private static final String RED_PACKAGE_CLICK_ICON = "ecgnc_icon_chat_red_envelope_%s_clicked";

    /**
     * Shows the tip for state 3, which matches no case in getRedPackageTip and so gets the expired
     * text, or the click-to-detail text while the status switch is disabled.
     */
    public static void showStatusTipDialog(Context context) {
        DialogHelper.showTipDialog(context, getRedPackageTip(3), 2000L);
    }

    // state 1 is the unclaimed red package; every other state uses the expired look
    public static int getColorResId(int state) {
        return state == 1 ? R.color.ecg_chatui_chat_message_red_package_title_text_color : R.color.ecg_chatui_chat_message_red_package_title_expire_text_color;
    }

    /**
     * Side and state are chosen independently, giving four drawables; for example isRight false
     * with state 0 yields the left expire background.
     */
    public static int getBackgroundResId(boolean isRight, int state) {
        return state == 1 ? isRight ? R.drawable.ecgnc_background_chat_bubble_red_package_right : R.drawable.ecgnc_background_chat_bubble_red_package_left
                : isRight ? R.drawable.ecgnc_background_chat_bubble_red_package_right_expire : R.drawable.ecgnc_background_chat_bubble_red_package_left_expire;
    }

    /**
     * With the status switch disabled every message reports 1, so all bubbles keep the active look
     * whatever state is stored.
     */
    public static int getRedPackageState(RedPackageMessageItem messageItem) {
        if (SwitchManager.isDisable("ecg_opt_red_envelope_status")) {
            return 1;
        }
        if (messageItem != null && messageItem.getMessage() != null) {
            IMessage msg = messageItem.getMessage();
            if (msg.getMessage() instanceof MsgItem) {
                return getRedPackageState((MsgItem) msg.getMessage());
            }
        }
        // A null item, a null message or a non-MsgItem payload yields 3, which the other methods
        // render as expired.
        return 3;
    }

    public static int getRedPackageState(MsgItem msg) {
        // The finish-state call runs before messageState is read, so the returned value reflects
        // any change it makes; msg must not be null because it is dereferenced.
        if (SwitchManager.isEnable("unread_red_envelope")) {
            msg.handleRedPackageFinishState();
        }
        return msg.messageState;
    }

    public static String getRedPackageTip(int state) {
        if (SwitchManager.isDisable("ecg_opt_red_envelope_status")) {
            return LanguageManager.getLangKey(LanguageKey.KEY_CLICK_TO_DETAIL);
        }

        // Mapping: 0 claimed, 1 click to claim, 2 has claimed, 4 to 8 not fulfilled; 3 and any
        // unlisted number fall through to has expired.
        switch (state) {
            case 0:
                return LanguageManager.getLangKey(LanguageKey.KEY_CLAIMED);
            case 1:
                return LanguageManager.getLangKey(LanguageKey.KEY_CLICK_TO_CLAIM);
            case 2:
                return LanguageManager.getLangKey(LanguageKey.KEY_HAS_CLAIMED);
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return LanguageManager.getLangKey(LanguageKey.KEY_NOT_FULFILLED);
        }

        return LanguageManager.getLangKey(LanguageKey.KEY_HAS_EXPIRED);
    }

    public static Drawable getIcon(RedPackageMessageItem messageItem, int state) {
        // Each early return uses the default icon for the state: when the props switch is off, the
        // payload is unusable, mediaMd5 is empty, or no drawable with the built name exists.
        if(SwitchManager.isDisable("red_envelope_display_props_icon")) {
            return SkinCompatResources.getDrawable(UIManager.getContext(), getDefaultIconResId(state));
        }

        if (messageItem == null || messageItem.getMessage() == null) {
            return SkinCompatResources.getDrawable(UIManager.getContext(), getDefaultIconResId(state));
        }
        IMessage msg = messageItem.getMessage();
        if (!(msg.getMessage() instanceof MsgItem)) {
            return SkinCompatResources.getDrawable(UIManager.getContext(), getDefaultIconResId(state));
        }
        MsgItem msgItem = (MsgItem) msg.getMessage();
        if (TextUtils.isEmpty(msgItem.mediaMd5)) {
            return SkinCompatResources.getDrawable(UIManager.getContext(), getDefaultIconResId(state));
        } else {
            // For example mediaMd5 "abc" with state 1 looks for ecgnc_icon_chat_red_envelope_abc,
            // and with state 2 for ecgnc_icon_chat_red_envelope_abc_clicked.
            Drawable icon = getIconResId(msgItem.mediaMd5, state);
            if (icon == null) {
                return SkinCompatResources.getDrawable(UIManager.getContext(), getDefaultIconResId(state));
            } else {
                return icon;
            }
        }
    }

    private static int getDefaultIconResId(int state) {
        return state == 1 ? R.drawable.ecgnc_background_chat_bubble_red_package_icon : R.drawable.ecgnc_background_chat_bubble_red_package_expire_icon;
    }

    /**
     * Title precedence: localized text keyed by mediaUrl, then the message body rendered by
     * TextMessageHelper, then the default red-package title.
     */
    public static Spannable getTitle(Context context, TextView bodyTextView, RedPackageMessageItem messageItem) {
        if (messageItem == null || messageItem.getMessage() == null) {
            return new SpannableString(getDefaultTitle());
        }
        IMessage msg = messageItem.getMessage();
        if (!(msg.getMessage() instanceof MsgItem)) {
            return new SpannableString(getDefaultTitle());
        }
        MsgItem msgItem = (MsgItem) msg.getMessage();
        if (!TextUtils.isEmpty(msgItem.mediaUrl)) {
            String title = LanguageManager.getLangKey(msgItem.mediaUrl);
            String def = LanguageManager.getLangKey("default");
            // A lookup that is empty or equals the text returned for the key "default" is not used
            // as the title, and the body text is tried next.
            if (!TextUtils.isEmpty(title) && !title.equals(def)) {
                return new SpannableString(title);
            }
        }
        // The trim check skips bodies made only of whitespace; the whole IMessage, not msgItem, is
        // handed to the renderer.
        if (!TextUtils.isEmpty(msgItem.msg) && !TextUtils.isEmpty(msgItem.msg.trim())) {
            return TextMessageHelper.getText(context, bodyTextView, messageItem.getMessage());
        }
        return new SpannableString(getDefaultTitle());
    }

    private static String getDefaultTitle() {
        // The red-package name is looked up first and passed as the argument of the tip key.
        return LanguageManager.getLangKey(LanguageKey.KEY_RED_PACKAGE_TIP, LanguageManager.getLangKey(LanguageKey.KEY_RED_PACKAGE));
    }

    private static Drawable getIconResId(String md5, int state) {
        if (state == 1) {
            return getDrawable(UIManager.getContext(), String.format(RED_PACKAGE_ICON, md5));
        } else {
            return getDrawable(UIManager.getContext(), String.format(RED_PACKAGE_CLICK_ICON, md5));
        }
    }

    /**
     * Searches the app's own package first, then the active skin package; getIdentifier returns 0
     * when a name is absent, which is why 0 moves on to the next source.
     */
    private static Drawable getDrawable(Context c, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            int defaultDrawable = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
            if (defaultDrawable != 0) {
                return SkinCompatResources.getDrawable(c, defaultDrawable);
            }
            int resId = SkinCompatResources.getInstance().getSkinResources().getIdentifier(name, "drawable", SkinCompatResources.getInstance().getSkinPkgName());
            if (resId != 0) {
                return SkinCompatResources.getInstance().getSkinResources().getDrawable(resId);
            }
        } catch (Exception e) {
            Log.e("SkinCompatResources", "getDrawable-e:" + e.getMessage());
        }
        return null;
    }
}
