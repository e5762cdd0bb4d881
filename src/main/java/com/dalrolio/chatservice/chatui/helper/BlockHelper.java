/*
 * Decides whether a user, or the peer of a private-chat channel, is treated as blocked, and only
 * while the "chat_title_dialog" switch is on; with it off every answer is false. The uid check
 * looks at the explicit block list first, then spares friends and alliance members, so any other
 * non-empty uid counts as blocked.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;

import java.util.HashMap;
import java.util.List;

public class BlockHelper {

    public static boolean isBlock(ChatChannel channel){
        if(!isSupport()){
            return false;
        }
        // channel type 2: private chat
        if(channel != null && 2 == channel.channelType){
            // For a private channel the channel id holds the peer's uid, possibly behind a
            // "standalone@" prefix; e.g. "standalone@123" becomes "123" before the lookup.
            String uid = channel.channelID;
            if(channel.channelID.startsWith("standalone@")){
                uid = channel.channelID.replace("standalone@","");
            }
            return isBlock(uid);
        }
        return false;
    }

    public static boolean isBlock(String uid){
        if(!isSupport()){
            return false;
        }
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        List<String> list = UserManager.getInstance().getBlockList();
        if(list != null && list.contains(uid)){
            return true;
        }
        HashMap<String, UserInfo> friendMember = UserManager.getInstance().getFriendMember();
        if(friendMember != null && friendMember.containsKey(uid)){
            return false;
        }
        // Reached only for uids that are neither on the block list nor friends: a null alliance
        // map means blocked, otherwise the uid is blocked unless the map contains it.
        return UserManager.getInstance().allianceMemberInfoMap == null || !UserManager.getInstance().allianceMemberInfoMap.containsKey(uid);
    }

    public static boolean isSupport(){
        return SwitchManager.isEnable("chat_title_dialog");
    }
}
