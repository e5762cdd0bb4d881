/*
 * Row that gathers a list of conversations under one fixed localized title; everything apart from
 * the title comes from BlockConversationItem, which receives the list.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.language.LanguageManager;

import java.util.List;

/**
 * One row standing for all conversations with moderators; like the blocked row it has no backing
 * conversation.
 */
public class ModConversationItem extends BlockConversationItem {

    public ModConversationItem(List<IConversation> conversations) {
        super(conversations);
    }

    @Override
    public Spannable getTitle() {
        return new SpannableString(LanguageManager.getLangKey("132000"));
    }
}
