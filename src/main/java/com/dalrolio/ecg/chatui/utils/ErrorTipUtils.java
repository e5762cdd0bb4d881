/*
 * Builds the localized tip shown for a failed outgoing chat message, choosing the text by the
 * message's error code. Each tip is a Spannable built from LanguageManager entries. Two codes add
 * a trailing link, coloured and underlined, whose click span asks the host app to run a named
 * action through ChatServiceController.doHostAction. A null result means no tip: a received or
 * non-failed message, a missing code, or a case that yields nothing.
 */
package com.dalrolio.ecg.chatui.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.SwitchUtils;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.ecg.chatui.data.model.IMessage;

public class ErrorTipUtils {

    private static final String TAG = "ErrorTipUtils";

    public static Spannable getErrorTip(IMessage message) {
        // A received message never gets a tip, and a null message is treated the same way.
        if (message == null || message.isReceive()) {
            return null;
        }

        // Only failed messages carry an error tip
        int state = message.getState();
        if (1 != state) {
            return null;
        }

        String errorCode = message.getErrorCode();
        if (TextUtils.isEmpty(errorCode)) {
            return null;
        }

        long errorTime = message.getErrorTime();
        // This tip is shown only while errorTime is still in the future. The remaining
        // milliseconds are turned into seconds for TimeManager.getBannerTime, so an errorTime
        // 90000 ms ahead gives 90. Once that time has passed, this branch adds nothing and the
        // method returns null.
        if (errorCode.equals("105201")) {
            long time = errorTime - System.currentTimeMillis();
            if (time > 0) {
                String date = TimeManager.getBannerTime((int) (time / 1000));
                String tip = LanguageManager.getLangByKey("132372", date);

                SpannableStringBuilder builder = new SpannableStringBuilder(tip);
                // start is taken before the append, so the colour, underline and click spans cover
                // only the appended link text and not the sentence before it.
                int start = builder.length();
                builder.append(LanguageManager.getLangByKey("132374"));
                builder.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 240)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new UnderlineSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The click only fires if the TextView showing this text has a movement method
                // such as LinkMovementMethod.
                builder.setSpan(new ErrorTipClick2(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return builder;
            }
        } else if (errorCode.equals("114104")) {
            String langValue = LanguageManager.getLangByKey("114104");
            return new SpannableString(langValue);
        } else if (errorCode.equals("E100195")) {
            String tip = LanguageManager.getLangByKey("132375");
            SpannableStringBuilder builder = new SpannableStringBuilder(tip);

            int start = builder.length();
            builder.append(LanguageManager.getLangByKey("132376"));
            builder.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 240)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ErrorTipClick(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return builder;
        } else if (errorCode.equals("E100196")) {
            // The current chat restrict level is passed to the language entry as a string
            // argument.
            String tip = LanguageManager.getLangByKey("132377", "" + ChatServiceController.getChatRestrictLevel());
            return new SpannableString(tip);
        } else if (errorCode.equals("132408")) {
            String tip = LanguageManager.getLangByKey(errorCode);
            return new SpannableString(tip);
        } else if (errorCode.equals("105509")) {
            String tip = LanguageManager.getLangByKey(errorCode);
            return new SpannableString(tip);
        } else if (errorCode.equals("132501")) {
            String tip = LanguageManager.getLangByKey("132501");
            return new SpannableString(tip);
        } else if (errorCode.equals("E100335")) {
            // When SwitchUtils.messageLimitDisable is set, this code produces no tip and the
            // method returns null.
            if (!SwitchUtils.messageLimitDisable) {
                String tip = LanguageManager.getLangByKey("E100335");
                return new SpannableString(tip);
            }
        } else {
            // Any code not listed above is used directly as the language key.
            String tip = LanguageManager.getLangByKey(errorCode);
            return new SpannableString(tip);
        }

        return null;

    }

    /**
     * Link span for the time-limited tip. A click logs and asks the host to run its
     * "showHelpShift" action with empty arguments.
     */
    private static class ErrorTipClick2 extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            SDKLog.d(TAG, "ErrorTipClick2 onClick");
            ChatServiceController.doHostAction("showHelpShift", "", "", "", false);
        }
    }

    /**
     * Link span for the E100195 tip. A click logs and asks the host to run its "changeNickName"
     * action.
     */
    private static class ErrorTipClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            SDKLog.d(TAG, "ErrorTipClick onClick");
            ChatServiceController.doHostAction("changeNickName", "", "", "", false);
        }
    }
}
