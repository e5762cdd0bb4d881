/*
 * Sizes an ImageView and fills it for a chat message whose payload is an MsgItem, taking one of
 * two paths. New-style emoji messages carry a pipe-separated "head|bust" text with an optional
 * border flag. Other messages are treated as predefined stickers looked up by their whole text.
 * Both paths size the view as a square from a 60dp base, multiplied by ConfigManager.scaleRatio
 * and a screen-density correction, and then tag the view with the item. A missing or non-MsgItem
 * message clears the image instead. The Context is read from ChatManager on each use.
 */
package com.dalrolio.ecg.chatui.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.StickManager;
import com.dalrolio.chatservice.util.ImageUtil;
import com.dalrolio.chatservice.util.ScaleUtil;
import com.dalrolio.chatservice.view.emoj.EmojIcon;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.manager.ChatManager;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;

import org.apache.commons.lang3.StringUtils;

public class ImageMessageHelper
{
    /**
     * The instanceof test also rejects a null payload, so a true result guarantees the later cast
     * to MsgItem succeeds.
     */
    private static boolean checkMessage(IMessage message)
    {
        return message != null && message.getMessage() != null && message.getMessage() instanceof MsgItem;
    }

    private static Context getContext()
    {
        return ChatManager.getContext();
    }

    /**
     * Images shrink to 80% on screens at or above the xxhdpi density bucket and stay at full size
     * below it.
     */
    private static double getScreenCorrectionFactor()
    {
        double screenCorrectionFactor = 1.0;
        DisplayMetrics displayMetrics = ChatManager.getContext().getResources().getDisplayMetrics();
        if (displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH)
        {
            screenCorrectionFactor = 0.8;
        }
        return screenCorrectionFactor;
    }

    public static void setImageMessage(ImageView imageView, IMessageView model)
    {
        // Without a view there is nothing to size or fill, so the call is a no-op.
        if (imageView == null)
        {
            return;
        }
        int height;
        int width;
        if (model != null && checkMessage(model.getMessage()))
        {
            MsgItem msgItem = model.getMessage().getMessage();
            if (msgItem.isNewEmojMsg())
            {
                // The width and height are identical, so the emoji box is square. For example, if
                // dip2px gives 180px, scaleRatio is 1.0 and the factor is 0.8, each side is 144px,
                // and the int cast truncates any fraction.
                width = (int) (ScaleUtil.dip2px(getContext(), 60) * ConfigManager.scaleRatio * getScreenCorrectionFactor());
                height = (int) (ScaleUtil.dip2px(getContext(), 60) * ConfigManager.scaleRatio * getScreenCorrectionFactor());

                // This cast requires the parent layout to supply MarginLayoutParams; any other
                // params type throws ClassCastException here.
                ViewGroup.MarginLayoutParams LayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                LayoutParams.width = width;
                LayoutParams.height = height;
                imageView.setLayoutParams(LayoutParams);
    
                // For example, "a|b" draws with a border and "a|b|0" draws without one. Text with
                // fewer than two fields leaves the image untouched. Because split drops trailing
                // empty strings, "a|b|" counts as two fields.
                String[] talks = msgItem.msg.split("\\|");
                if (talks.length >= 2)
                {
                    String head = talks[0];
                    String bust = talks[1];
                    boolean hasBorder = true;
                    if (talks.length == 3)
                    {
                        // Only the exact string "0" turns the border off. Any other third value,
                        // or a fourth field, keeps the default of true.
                        if (talks[2].equals("0"))
                        {
                            hasBorder = false;
                        }
                        else if (talks[2].equals("1"))
                        {
                            hasBorder = true;
                        }
                    }
                    if (StringUtils.isNotEmpty(head) && StringUtils.isNotEmpty(bust))
                    {
                        // Heads "100" and "101" take their icon from EmojSubscribeManager and are
                        // always drawn without a border, ignoring the parsed flag. All other heads
                        // pass 0 as the icon and respect the flag.
                        if (!head.equals("100") && !head.equals("101"))
                        {
                            ImageUtil.setEmojImage(getContext(), 0, head, bust, imageView, hasBorder);
                        }
                        else
                        {
                            EmojIcon emojIcon = EmojSubscribeManager.getInstance().getEmojIcon(head, bust);
                            ImageUtil.setEmojImage(getContext(), emojIcon.getBigIcon(), head, bust, imageView, false);
                        }
                    }
                }
            }
            else
            {
                double scale = StickManager.getPredefinedEmojScale(msgItem.msg);
                // A scale of zero or less keeps the view's current layout size. For example, a
                // scale of 1.5 on a 144px base gives 216px.
                if (scale > 0)
                {
                    width = (int) (ScaleUtil.dip2px(getContext(), 60) * ConfigManager.scaleRatio * getScreenCorrectionFactor()
                            * scale);
                    height = (int) (ScaleUtil.dip2px(getContext(), 60) * ConfigManager.scaleRatio * getScreenCorrectionFactor()
                            * scale);
                    ViewGroup.MarginLayoutParams LayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    LayoutParams.width = width;
                    LayoutParams.height = height;
                    imageView.setLayoutParams(LayoutParams);
                }

                try
                {
                    String sticker = StickManager.getPredefinedEmoj(msgItem.msg);
                    if (StringUtils.isNotEmpty(sticker))
                    {
                        imageView.setImageDrawable(ImageUtil.getDrawableByResName(getContext(), sticker));
                    }
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
            }
            // The tag is set under R.id.msg_tag on both the emoji path and the sticker path, even
            // when no image was actually set.
            imageView.setTag(R.id.msg_tag, msgItem);
        }
        else
        {
            // Only the drawable is cleared; the layout size and any earlier R.id.msg_tag value are
            // left as they were.
            imageView.setImageDrawable(null);
        }
    }
}
