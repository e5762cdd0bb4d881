/*
 * Adapts an IGroup model to the IGroupView interface for the chat UI. It forwards capability
 * checks and the add, kick, rename and quit actions to the wrapped group. Each of these forwarding
 * methods checks for a null group first and falls back to false, an empty list, an empty title or
 * no action. Members are re-wrapped through BaseFriendItem.wrap into a new list on each call.
 * Settings come from the ChatSettingManager singleton, keyed by group id and type. The static wrap
 * factories return a GroupItem, or null for a null group.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.group;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.util.ImageUtil;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.helper.AvatarHelper;
import com.dalrolio.ecg.chatui.manager.ChatManager;
import com.dalrolio.ecg.chatui.manager.ChatSettingManager;
import com.dalrolio.ecg.chatui.viewmodel.IChatSettingView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.GroupItem;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that works for IGroup
 */
public abstract class BaseGroupItem implements IGroupView {
    /**
     * The wrapped model. It may be null, which the forwarding methods treat as a group with no
     * capabilities and no members.
     */
    private IGroup group;
    /**
     * Fixed at construction and only reported back through dividerEnable().
     */
    private boolean dividerEnable;

    /**
     * Leaves the divider flag off.
     */
    public BaseGroupItem(IGroup group) {
        this(group, false);
    }

    public BaseGroupItem(IGroup group, boolean dividerEnable) {
        this.group = group;
        this.dividerEnable = dividerEnable;
    }

    /**
     * Returns null rather than a view for a null group, so callers must check the result;
     * otherwise it builds a GroupItem with the divider off.
     */
    public static IGroupView wrap(IGroup group) {
        if (group == null) {
            return null;
        }
        return new GroupItem(group, false);
    }

    /**
     * Same as the one-argument form, but passes the caller's divider flag through.
     */
    public static IGroupView wrap(IGroup group, boolean dividerEnable) {
        if (group == null) {
            return null;
        }
        return new GroupItem(group, dividerEnable);
    }

    @Override
    public boolean addMemberEnable() {
        if (group == null) {
            return false;
        }
        return group.addMemberEnable();
    }

    @Override
    public void addMembers(List uids) {
        if (group == null) {
            return;
        }
        group.addMembers(uids);
    }

    @Override
    public boolean dividerEnable() {
        return dividerEnable;
    }

    @Override
    public IGroup getGroup() {
        return group;
    }

    /**
     * Builds a new list on every call, wrapping each IFriend in the order group.getMembers()
     * returns them; for example, three members give three IFriendView entries.
     */
    @Override
    public List<IFriendView> getMembers() {
        if (group == null) {
            return new ArrayList<>();
        }

        List<IFriend> temp = group.getMembers();

        List<IFriendView> result = new ArrayList<>();

        for (IFriend friend : temp) {
            result.add(BaseFriendItem.wrap(friend));
        }

        return result;
    }

    /**
     * Settings are looked up by both the group id and the group type, so two groups with the same
     * id but different types can get different settings.
     */
    @Override
    public List<IChatSettingView> getSettings() {
        if (group == null) {
            return new ArrayList<>();
        }

        return ChatSettingManager.getInstance().getChatSettings(group.getGroupId(), group.getType());
    }

    /**
     * A null group, a null name and an empty name all give an empty SpannableString, so callers
     * never receive null.
     */
    @Override
    public Spannable getTitle() {
        if (group == null || TextUtils.isEmpty(group.getName())) {
            return new SpannableString("");
        }

        return new SpannableString(group.getName());
    }

    @Override
    public boolean hasMember() {
        if (group == null) {
            return false;
        }

        return group.hasMember();
    }

    /**
     * Runs a full settings lookup through getSettings(); a null list and an empty list both count
     * as false.
     */
    @Override
    public boolean hasSetting() {
        List<IChatSettingView> temp = getSettings();
        return temp != null && temp.isEmpty() == false;
    }

    @Override
    public void kickMembers(List uids) {
        if (group == null) {
            return;
        }
        group.kickMembers(uids);
    }

    @Override
    public boolean quiteEnable() {
        if (group == null) {
            return false;
        }
        return group.quiteEnable();
    }

    @Override
    public void quiteGroup() {
        if (group == null) {
            return;
        }
        group.quiteGroup();
    }

    @Override
    public boolean renameEnable() {
        if (group == null) {
            return false;
        }
        return group.renameEnable();
    }

    /**
     * Null or empty names are dropped silently, so renaming to "" leaves the group unchanged.
     */
    @Override
    public void renameGroup(String name) {
        if (group == null) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }

        group.renameGroup(name);
    }

    /**
     * Picks the icon by group type. Type 1 uses a flag image chosen from the game language, types
     * 2, 3 and 4 use fixed drawables, and any other type falls back to AvatarHelper with the whole
     * group.
     */
    @Override
    public void setAvatar(AvatarView imageView) {
        if (imageView == null) {
            return;
        }

        int type = group.getType();
        if (1 == type) {
            // The image name is resolved from ConfigManager's game language through
            // LanguageManager before the switch decides whether it is used.
            String image = LanguageManager.getLangImage(ConfigManager.getInstance().gameLang);
            // When the "ecg_show_all_user_flags" switch is disabled, every type-1 group shows the
            // "cok_default_flag" head resource instead of the language flag.
            if (SwitchManager.isDisable("ecg_show_all_user_flags")) {
                imageView.setIconResource(ImageUtil.getHeadResId(ChatManager.getContext(), "cok_default_flag"));
            } else {
                imageView.setIconResource(ImageUtil.getHeadResId(ChatManager.getContext(), image));
            }
        } else if (2 == type) {
            imageView.setIconResource(R.drawable.random_global);
        } else if (3 == type) {
            imageView.setIconResource(com.dalrolio.ecg.chatui.skin.R.drawable.ecgnc_icon_country_channel);
        } else if (4 == type) {
            imageView.setIconResource(com.dalrolio.ecg.chatui.skin.R.drawable.ecgnc_icon_alliance_channel);
        } else {
            AvatarHelper.setAvatar(imageView, group);
        }
    }

    /**
     * Group items have no player to show, so this does nothing.
     */
    @Override
    public void showPlayer() {

    }
}
