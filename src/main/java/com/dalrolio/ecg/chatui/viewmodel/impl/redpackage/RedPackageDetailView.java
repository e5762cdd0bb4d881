/*
 * Turns an IRedPackageDetail into display strings and drawables for a red-packet detail screen,
 * choosing icons and texts by packet type. Types 1, 3 and 5 share the gold-detail drawable and
 * text key. Types 2 and 4 use a drawable named from PREFIX plus the item id and an item name
 * fetched through JNI. Type 6 picks one of those two paths from CommonRedPackegeDetail's item
 * type. Sender and receiver entries are wrapped in RedPackageFriendView objects that keep a
 * reference back to this view for the icon.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.redpackage;

import android.graphics.drawable.Drawable;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;
import com.dalrolio.ecg.chatui.data.model.impl.redpackage.CommonRedPackegeDetail;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageDetailView;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageFriendView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class RedPackageDetailView implements IRedPackageDetailView {
    private IRedPackageDetail mRedPackage;
    /**
     * Joined with the item id to form a drawable resource name; for example, id "200" gives
     * "ecgnc_icon_redpacket_detail_props_200".
     */
    private static final String PREFIX = "ecgnc_icon_redpacket_detail_props_";

    public RedPackageDetailView(IRedPackageDetail mRedPackage) {
        this.mRedPackage = mRedPackage;
    }

    /**
     * Asks the native layer through JniController for the name that matches an id, then casts the
     * result to String.
     */
    protected static String getTextByXmlId(String id) {
        Object obj = JniController.getInstance().excuteJNIMethod("getNameById", new Object[] { id });
        return (String) obj;
    }

    /**
     * Returns null for any type not listed. It also returns null for type 6 when the detail is not
     * a CommonRedPackegeDetail, or when its item type is neither 1 nor 2.
     */
    @Override
    public Drawable getIconDrawable() {
        switch (mRedPackage.getType()) {
            case 1:// gold
            case 3:
            case 5:
                return SkinCompatResources.getDrawable(UIManager.getContext(), R.drawable.ecgnc_icon_redpacket_detail_gold);

            case 2:
            case 4:
                // Resolves the drawable by resource name rather than by a compiled id.
                return SkinCompatResources.getDrawable(UIManager.getContext(), PREFIX + mRedPackage.getItemId());

            case 6:
                if (mRedPackage instanceof CommonRedPackegeDetail) {
                    CommonRedPackegeDetail redPackageDetail = (CommonRedPackegeDetail) mRedPackage;
                    if (redPackageDetail.getItemType() == 1) {
                        return SkinCompatResources.getDrawable(UIManager.getContext(), R.drawable.ecgnc_icon_redpacket_detail_gold);
                    }
                    if (redPackageDetail.getItemType() == 2) {
                        return SkinCompatResources.getDrawable(UIManager.getContext(), PREFIX + mRedPackage.getItemId());
                    }
                }
                break;
        }

        return null;
    }

    @Override
    public String getReceiveCount() {
        // Concatenating with "" turns the count into its decimal string.
        return mRedPackage.getReceiveCount() + "";
    }

    /**
     * Types 1, 3 and 5 fill key "104991" with the received, max, item-received and item-max
     * counts. Types 2 and 4 fill "650490" with the same four counts plus the item name. Type 6
     * splits the same way by item type, and every other case returns "".
     */
    @Override
    public String getReceiveStatus() {
        switch (mRedPackage.getType()) {
            case 1:
            case 3:
            case 5:
                return LanguageManager.getLangByKey("104991", mRedPackage.getReceivedCount() + "", mRedPackage.getReceiveMaxCount() + "", mRedPackage.getItemReceivedCount() + "", mRedPackage.getItemMaxCount() + "");
            case 2:
            case 4:
                // The item name from the native lookup becomes the fifth format argument.
                String item = getTextByXmlId(mRedPackage.getItemId());
                return LanguageManager.getLangByKey("650490", mRedPackage.getReceivedCount() + "", mRedPackage.getReceiveMaxCount() + "", mRedPackage.getItemReceivedCount() + "", mRedPackage.getItemMaxCount() + "", item);
            case 6:
                if (mRedPackage instanceof CommonRedPackegeDetail) {
                    CommonRedPackegeDetail redPackageDetail = (CommonRedPackegeDetail) mRedPackage;
                    if (redPackageDetail.getItemType() == 1) {
                        return LanguageManager.getLangByKey("104991", mRedPackage.getReceivedCount() + "", mRedPackage.getReceiveMaxCount() + "", mRedPackage.getItemReceivedCount() + "", mRedPackage.getItemMaxCount() + "");
                    }
                    if (redPackageDetail.getItemType() == 2) {
                        String item1 = getTextByXmlId(mRedPackage.getItemId());
                        return LanguageManager.getLangByKey("650490", mRedPackage.getReceivedCount() + "", mRedPackage.getReceiveMaxCount() + "", mRedPackage.getItemReceivedCount() + "", mRedPackage.getItemMaxCount() + "", item1);
                    }
                }
                break;
            default:
                break;
        }

        return "";
    }

    /**
     * Only types 1, 3 and 5 whose packet has been received get the "104976" text; every other case
     * returns null, not "".
     */
    @Override
    public String getReceiveTip() {
        if (1 == mRedPackage.getType()
                || 3 == mRedPackage.getType()
                || 5 == mRedPackage.getType()) {
            if (hasReceive()) {
                return LanguageManager.getLangByKey("104976");
            }
        }

        return null;
    }

    @Override
    public List<IRedPackageFriendView> getReceiverList() {
        List<IRedPackageFriendView> list = new ArrayList<>();
        List<IRedPackageDetail.IRedPackageFriend> receiverList = mRedPackage.getReceiverList();
        if(receiverList != null){
            for (IRedPackageDetail.IRedPackageFriend receiverItem : receiverList) {
                // Each entry gets this view as its parent, so its getIconDrawable returns the
                // packet's icon.
                list.add(new RedPackageFriendView(receiverItem, this));
            }
        }
        return list;
    }

    @Override
    public IRedPackageDetail getRedPackageDetail() {
        return mRedPackage;
    }

    @Override
    public IRedPackageFriendView getSender() {
        // Builds a new wrapper around the sender on each call.
        return new RedPackageFriendView(mRedPackage.getSender(), this);
    }

    /**
     * Status 3, and any value outside 0 to 4, falls through to the default key "650484".
     */
    @Override
    public String getStatusTip() {
        switch (mRedPackage.getStatus()) {
            case 0:
                return LanguageManager.getLangByKey("650485");
            case 1:
                return LanguageManager.getLangByKey("104974");
            case 2:
                return LanguageManager.getLangByKey("650486");
            case 4:
                return LanguageManager.getLangByKey("180013");
            default:
                return LanguageManager.getLangByKey("650484");
        }
    }

    @Override
    public boolean hasReceive() {
        return mRedPackage.hasReceive();
    }

    @Override
    public boolean isValid() {
        return mRedPackage.isValid();
    }

}
