/*
 * Helpers for the chat input and friend state. One reports whether a uid string names a current
 * friend. The other two convert @-mentions between the InputAtTextView entry form and the
 * InputAtContent model. The start position is shifted by one in each direction, so a round trip
 * restores the original value.
 */
package com.dalrolio.ecg.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.util.RoomUtils;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.widget.InputAtTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatUIHelper {
    public static boolean isCurrentUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // A single uid string may hold several ids, split by RoomUtils. The method returns true at
        // the first non-empty id that FriendManager reports as a current friend.
        List<String> uids = RoomUtils.getUidArr(uid);
        if (uids == null || uids.isEmpty()) {
            return false;
        }
        for (String item : uids) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (FriendManager.getInstance().isCurrentFriend(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null; an empty list comes back for null or empty input.
     */
    public static List<InputAtContent> getAtList(InputAtTextView.EntryList entryList) {
        List<InputAtContent> contents = new ArrayList<>();
        if (entryList == null || entryList.isEmpty()) {
            return contents;
        }
        List<InputAtTextView.Entry> entries = entryList.getEntries();
        for (InputAtTextView.Entry entry : entries) {
            // Entries without a friend are dropped, so the result can be shorter than the entry
            // list.
            if (entry == null) {
                continue;
            }
            if (entry.getFriend() == null) {
                continue;
            }
            IFriend friend = entry.getFriend();
            InputAtContent content = new InputAtContent();
            content.setUid(friend.getFriendId());
            content.setAtNameText(entry.getName());
            // Only NPC mentions carry a language, taken from the configured game language.
            if (friend.isNpc()) {
                content.setLang(ConfigManager.getInstance().gameLang);
            }
            // The stored position is one past the entry start. For example, an entry starting at 4
            // is saved with startPos 5.
            content.setStartPos(entry.getStart() + 1);
            contents.add(content);
        }

        return contents;
    }

    /**
     * Unlike the other overload, this returns null rather than an empty list for null or empty
     * input. Output order follows input order.
     */
    public static List<InputAtTextView.Entry> getAtList(List<InputAtContent> mAtContentList) {
        if (mAtContentList == null || mAtContentList.isEmpty()) {
            return null;
        }
        List<InputAtTextView.Entry> entries = new ArrayList<>(mAtContentList.size());
        for (InputAtContent inputAtContent : mAtContentList) {
            IFriend friend = FriendManager.getInstance().getFriend(inputAtContent.getUid());
            // Reverses the +1 offset from the other overload, so startPos 5 becomes entry start 4.
            // The friend is whatever FriendManager returns for the uid.
            InputAtTextView.Entry entry = new InputAtTextView.Entry(friend, inputAtContent.getAtNameText(), inputAtContent.getStartPos() - 1);
            entries.add(entry);
        }
        return entries;
    }


}
