/*
 * Colors chosen fragments of a chat message's text. Callers record text/color-index pairs,
 * optionally underlined, through the constructors or append. They then call appendColorSpan with
 * the rendered Spannable. Each recorded fragment is found by its first occurrence in that text and
 * gets a foreground color, plus an underline in the same color where requested. getColorByIndex
 * resolves the indexes to actual colors.
 */
package com.dalrolio.ecg.chatui.helper;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MessageSpanList {
    private static final String TAG = "MessageSpanList";
    /**
     * These two special indexes are resolved through the skin resources instead of a fixed value.
     */
    public static final int ALLIANCE_ALL_COLOR_INDEX = 9999;
    public static final int BUILD_UP_COLOR_INDEX = 9998;
    protected final String message;
    protected final List<MessageSpan> spans;

    public MessageSpanList(String message) {
        this.message = message;
        spans = new ArrayList<>();
    }

    public MessageSpanList(String message, String text, int textColorIndex) {
        this.message = message;
        spans = new ArrayList<>();
        spans.add(new MessageSpan(text, textColorIndex));
    }

    /**
     * Indexes 1 to 6 return fixed packed ARGB ints. The two special indexes read a themed color at
     * call time, so it follows the current skin. Every other index, including 0 and negatives,
     * gets one default color.
     */
    private int getColorByIndex(int index) {
        if (index == 1) {
            return -11082376;
        }
        if (index == 2) {
            return -12215816;
        }
        if (index == 3) {
            return -5289494;
        }
        if (index == 4) {
            return -1542369;
        }
        if (index == 5) {
            return -198;
        }
        if (index == 6) {
            return -65536;
        }
        if (index == BUILD_UP_COLOR_INDEX) {
            int colorId = UIManager.getColorId("ecg_chatui_chat_message_build_up_name_text_color");
            return SkinCompatResources.getColor(UIManager.getContext(), colorId);
        } else if (index == ALLIANCE_ALL_COLOR_INDEX) {
            int colorId = UIManager.getColorId("ecg_chatui_chat_alliance_all_text_color");
            return SkinCompatResources.getColor(UIManager.getContext(), colorId);
        } else {
            return -3686733;
        }
    }

    public void append(String text, int textColorIndex) {
        spans.add(new MessageSpan(text, textColorIndex));
    }

    public void append(String text, int textColorIndex, boolean hasUnderline) {
        spans.add(new MessageSpan(text, textColorIndex, hasUnderline));
    }

    public void appendColorSpan(Spannable spannable) {
        try {
            if (spannable != null) {
                // Nothing is colored when hasColorText is false.
                if (hasColorText()) {
                    String msg = spannable.toString();
                    for (MessageSpan messageSpan : spans) {
                        if (messageSpan != null && !TextUtils.isEmpty(messageSpan.text)) {
                            int colorId = getColorByIndex(messageSpan.textColorIndex);
                            // Only the first occurrence is colored, so a repeated fragment is
                            // marked once. A missing fragment gives -1, setSpan throws, and the
                            // catch below ends the loop, leaving later fragments uncolored.
                            int start = msg.indexOf(messageSpan.text);
                            spannable.setSpan(new ForegroundColorSpan(colorId), start, start + messageSpan.text.length(), 33);
                            if (messageSpan.hasUnderline) {
                                spannable.setSpan(new UnderlineColorText(colorId), start, start + messageSpan.text.length(), 33);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            SDKLog.e(TAG, "appendColorSpan err:", e);
        }
    }

    static class MessageSpan {
        String text;
        int textColorIndex;
        boolean hasUnderline;

        MessageSpan(String text, int textColorIndex) {
            this(text, textColorIndex, false);
        }

        MessageSpan(String text, int textColorIndex, boolean hasUnderline) {
            this.text = text;
            this.textColorIndex = textColorIndex;
            this.hasUnderline = hasUnderline;
        }
    }

    /**
     * Only the first non-null span decides the result. For example, spans ("",1) then ("x",2)
     * return false, so appendColorSpan colors nothing at all.
     */
    public boolean hasColorText() {
        if (spans != null && !spans.isEmpty()) {
            for (MessageSpan messageSpan : spans) {
                if (messageSpan != null) {
                    return !TextUtils.isEmpty(messageSpan.text);
                }
            }
        }

        return false;
    }

    /**
     * Underline drawn in the fragment's own color rather than the text paint's default.
     */
    static class UnderlineColorText extends UnderlineSpan {
        private int underlineColor;

        public UnderlineColorText(int underlineColor) {
            this.underlineColor = underlineColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            try {
                // The (color, thickness) overload of setUnderlineText is looked up by reflection
                // and called with a 2-pixel thickness. If the lookup or the call fails, the
                // fallback draws an ordinary underline in the text color.
                Method method = TextPaint.class.getMethod("setUnderlineText",Integer.TYPE, Float.TYPE);
                method.invoke(ds, this.underlineColor, 2.0F);
            } catch (Exception e) {
                ds.setUnderlineText(true);
            }

        }
    }
}
