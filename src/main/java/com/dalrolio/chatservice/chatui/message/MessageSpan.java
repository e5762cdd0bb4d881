/*
 * Base class for the styled pieces of a message. It holds shared fields for background color,
 * click info, content type and property name, which parse reads from JSON. getText resolves a
 * piece's text: as given, through a language key, or through native lookups. appendTextSpan finds
 * that text in the message content and sets color, underline and click spans on the builder at the
 * same positions. Subclasses override appendSpan and can add more spans through
 * appendTextSpanExtension.
 */
package com.dalrolio.chatservice.chatui.message;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;

import java.util.regex.Pattern;

import org.json.JSONObject;

abstract class MessageSpan {
    private final static String TAG = "MessageSpan";

    protected static final Pattern sPattern = Pattern.compile("\\{\\d+\\}");

    /**
     * Underline span with its own color, drawn through TextPaint's setUnderlineText(int, float),
     * which is looked up by reflection.
     */
    public static class UnderlineColorText extends UnderlineSpan {

        private String underlineColor;

        public UnderlineColorText(String underlineColor) {
            this.underlineColor = underlineColor;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            try {
                int color;
                // An empty color keeps the current text color for the underline.
                if (TextUtils.isEmpty(underlineColor)) {
                    color = tp.getColor();
                } else {
                    color = Color.parseColor(underlineColor);
                }
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(tp, color, 1f);
            } catch (Exception e) {
                // If the method can't be found or called, or the color doesn't parse, a plain
                // underline in the text color is drawn instead.
                tp.setUnderlineText(true);
            }
        }
    }

    /**
     * contentType values read by getText; 1 and unknown values leave the content untouched.
     */
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_DIALOG = 2;
    public final static int TYPE_XML = 3;
    public final static int TYPE_XML_PRO = 4;

    protected String mBackgroundColor;
    protected ClickInfo mClickInfo;
    protected int mContentType;
    protected String mProName;


    /**
     * An invalid color string is logged and no span is set, instead of throwing.
     */
    protected static void appendBackgroundSpan(SpannableStringBuilder sb, int start, int end, String backgroundColor) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                int color = Color.parseColor(backgroundColor);
                sb.setSpan(new BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                SDKLog.e(TAG, "appendBackgroundSpan err:", e);
            }
        }
    }

    /**
     * Taps on the range go to MessageClickSpan; without click info the range stays plain.
     */
    protected static void appendClickSpan(MsgItem message, SpannableStringBuilder sb, int start, int end, ClickInfo info) {
        if (info != null) {
            sb.setSpan(new MessageClickSpan(message, info), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    protected static void appendTextColorSpan(SpannableStringBuilder sb, int start, int end, String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            try {
                int color = Color.parseColor(textColor);
                sb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                SDKLog.e(TAG, "appendTextColorSpan err:", e);
            }
        }
    }

    protected static void appendUnderlineColorSpan(SpannableStringBuilder sb, int start, int end, String underlineColor) {
        if (!TextUtils.isEmpty(underlineColor)) {
            try {
                sb.setSpan(new UnderlineColorText(underlineColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                SDKLog.e(TAG, "appendTextColorSpan err:", e);
            }
        }
    }

    /**
     * contentType 4 looks up the property named by proName for the id, while the default -1 from
     * parse returns content unchanged.
     */
    protected static String getText(String content, int contentType, String proName) {
        if (contentType == TYPE_DIALOG) {
            return getTextByDialog(content);
        } else if (contentType == TYPE_XML) {
            return getTextByXmlId(content);
        } else if (contentType == TYPE_XML_PRO) {
            return getTextByXmlId(content, proName);
        }
        return content;
    }

    protected static String getTextByDialog(String id) {
        return LanguageManager.getLangByKey(id);
    }

    protected static String getTextByXmlId(String id) {
        // Calls native code by method name through JniController and casts the result to String.
        return (String) JniController.getInstance().excuteJNIMethod("getNameById", new Object[]{id});
    }

    protected static String getTextByXmlId(String id, String pro) {
        return (String) JniController.getInstance().excuteJNIMethod("getPropById", new Object[]{id, pro});
    }

    /**
     * Missing color and name keys give empty strings, which the isEmpty checks treat as absent;
     * contentType defaults to -1.
     */
    public static void parse(MessageSpan span, JSONObject json) {
        span.mBackgroundColor = json.optString("backGroundColor");
        span.mContentType = json.optInt("contentType", -1);
        span.mProName = json.optString("xmlPropertyName");
        span.mClickInfo = ClickInfo.parse(json.optJSONObject("clickInfo"));
    }

    /**
     * Does nothing by default; subclasses add their spans here.
     */
    public void appendSpan(MsgItem message, String content, boolean isSelf, SpannableStringBuilder sb) {

    }

    /**
     * 将指定文本转换成指定的颜色
     */
    protected void appendTextSpan(MsgItem message, String content, SpannableStringBuilder sb, String replaceWord,
                                  String textColor, String backgroundColor, String underlineColor, ClickInfo info, boolean isSelf) {
        // Empty content, a missing builder or an empty word leaves the builder unchanged.
        if (TextUtils.isEmpty(content) || sb == null || TextUtils.isEmpty(replaceWord)) return;

        // Only the first match is styled, and its offsets in content are applied to sb, so sb must
        // hold content from index 0. E.g. content "Go to Castle now" and word "Castle" give start
        // 6, end 12.
        int start = content.indexOf(replaceWord);
        if (start >= 0 && start <= content.length() - 1) {
            int end = start + replaceWord.length();
            if (end >= 0 && end <= content.length()) {
                // Own messages keep their text color; only others' messages are recolored.
                if (!isSelf) {
                    appendTextColorSpan(sb, start, end, textColor);
                }
                if (!TextUtils.isEmpty(underlineColor)) {
                    appendUnderlineColorSpan(sb, start, end, underlineColor);
                }
                // The extension hook runs once for each word found, after the color and underline
                // spans.
                appendTextSpanExtension(message, content, isSelf, sb);
                // The word is clickable only when the remote switch is on and the message is not
                // the user's own.
                if (SwitchManager.isEnable("ecg_universal_message_format_39_40_click") && !isSelf) {
                    appendClickSpan(message, sb, start, end, info);
                }
            }
        }
    }

    protected void appendTextSpanExtension(MsgItem message, String content, boolean isSelf, SpannableStringBuilder sb) {

    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    /**
     * putOpt skips null fields, so those keys are left out of the JSON.
     */
    protected JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            ret.putOpt("xmlPropertyName", mProName);
            ret.putOpt("backGroundColor", mBackgroundColor);
            ret.putOpt("contentType", mContentType);
            if (mClickInfo != null) ret.putOpt("clickInfo", mClickInfo.toJson());
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return ret;
    }
}
