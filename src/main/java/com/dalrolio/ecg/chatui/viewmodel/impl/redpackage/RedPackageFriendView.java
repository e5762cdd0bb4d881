/*
 * Presents one sender or receiver of a red packet. It formats that person's receive time, builds a
 * title from the name, and delegates the icon to the parent detail view.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.redpackage;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;
import com.dalrolio.ecg.chatui.helper.AvatarHelper;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageFriendView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RedPackageFriendView implements IRedPackageFriendView {
    private final IRedPackageDetail.IRedPackageFriend redPackageFriend;
    private final RedPackageDetailView redPackageDetailView;
    /**
     * Shared by all instances. It formats as year-month-day hour:minute:second, using the default
     * locale captured when the class loads.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public RedPackageFriendView(IRedPackageDetail.IRedPackageFriend redPackageFriend, RedPackageDetailView redPackageDetailView) {
        this.redPackageFriend = redPackageFriend;
        this.redPackageDetailView = redPackageDetailView;
    }

    /**
     * The time is converted with Long.valueOf and formatted as milliseconds since the epoch,
     * because DateFormat.format treats a Number that way.
     */
    @Override
    public String getContent() {
        return formatter.format(Long.valueOf(redPackageFriend.getTime()));
    }

    @Override
    public Drawable getIconDrawable() {
        // Every entry shows the packet's icon rather than one of its own.
        return redPackageDetailView.getIconDrawable();
    }

    @Override
    public String getReceiveCount() {
        return redPackageFriend.getReceiverCount() + "";
    }

    @Override
    public IRedPackageDetail.IRedPackageFriend getRedPackageFriend() {
        return redPackageFriend;
    }

    /**
     * For the sender, an empty name gives "" instead of filling key "104988" with an empty name.
     * Receivers get their plain name.
     */
    @Override
    public String getTitle() {
        if (redPackageFriend.isSender()) {
            if (TextUtils.isEmpty(redPackageFriend.getFriend().getName())) {
                return "";
            } else {
                return LanguageManager.getLangKey("104988", redPackageFriend.getFriend().getName());
            }
        } else {
            return redPackageFriend.getFriend().getName();
        }
    }

    /**
     * A null view is ignored.
     */
    @Override
    public void setAvatar(AvatarView imageView) {
        if (imageView != null) {
            AvatarHelper.setAvatar(imageView, redPackageFriend.getFriend());
        }
    }

    /**
     * Entries have no player to show, so this does nothing.
     */
    @Override
    public void showPlayer() {

    }
}
