/*
 * Decides whether a chat message mentions a given user, by default the signed-in one. Masked or
 * country-filtered messages never count, even if they list the user; otherwise the message's
 * @-mention list is scanned for that uid.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;

public class AtMessageHelper {

    public static boolean isAtMessage(MsgItem chat){
        String uid = UserManager.getInstance().getCurrentUserId();
        // With no current user id there is nobody to match, so the answer is false without looking
        // at the message.
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        return isAtMessage(chat,uid);
    }

    public static boolean isAtMessage(MsgItem chat,String uid){
        if(MaskWordManager.isMaskWord(chat)){
            return false;
        }
        if(MaskWordManager.isCountryFilter(chat)){
            return false;
        }
        if(chat != null && chat.inputAtList != null){
            for(InputAtContent atInfo:chat.inputAtList){
                // Null entries and entries with an empty uid are skipped; the first exact,
                // case-sensitive uid match returns true.
                if(atInfo != null && !TextUtils.isEmpty(atInfo.getUid()) && atInfo.getUid().equals(uid)){
                    return true;
                }
            }
        }
        return false;
    }
}
