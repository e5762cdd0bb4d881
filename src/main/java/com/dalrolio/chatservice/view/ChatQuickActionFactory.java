/*
 * Builds the long-press menu for one chat message. Entries are added in a fixed order, chosen by
 * the message's kind, its translation state, its sender and whether that sender is in the block
 * list. Each entry pairs an action id with a label that LanguageManager resolves from a language
 * key.
 */
package com.dalrolio.chatservice.view;

import android.content.Context;

import com.dalrolio.chatservice.model.LanguageKeys;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * The long-press menu of a chat message. Its action ids are those MessageActionClick handles:
 * 2 copy, 3 send mail, 4 show player, 6 translation, 7 original text, 9 battle report,
 * 11 shield, 12 unshield, 13 detect report, 16 report content, 17 report translation.
 */
public class ChatQuickActionFactory {

	public static QuickAction createQuickAction(Context context, MsgItem item) {
		QuickAction quickAction = new QuickAction(context, QuickAction.HORIZONTAL);
		// A null message still gets an empty menu, never null.
		if (item == null) {
			return quickAction;
		}
		if (!item.isAudioMessage() && !item.isRedPackageMessage()) {
			add(quickAction, 2, LanguageKeys.MENU_COPY);
		}
		// The toggle is left out when the original already matches the target language, since both
		// texts would be the same.
		if (item.hasTranslated() && !item.isOriginalSameAsTargetLang()) {
			// the row shows one of the two texts; the menu offers the other
			add(quickAction, item.isTranslatedByForce ? 7 : 6, item.isTranslatedByForce ? LanguageKeys.MENU_ORIGINALLAN : LanguageKeys.MENU_TRANSLATE);
		}
		if (item.isBattleReport()) {
			add(quickAction, 9, LanguageKeys.MENU_BATTLEREPORT);
		} else if (item.isDetectReport()) {
			add(quickAction, 13, LanguageKeys.MENU_DETECTREPORT);
		}
		// Player actions appear only for other players' non-system messages; shield or unshield is
		// picked by whether item.uid is in the block list.
		if (!item.isSelfMsg() && !item.isSystemMessage()) {
			add(quickAction, 4, LanguageKeys.MENU_VIEWPLAYER);
			add(quickAction, 3, LanguageKeys.MENU_SENDMSG);
			if (UserManager.getInstance().getBlockList().contains(item.uid)) {
				add(quickAction, 12, LanguageKeys.MENU_UNSHIELD);
			} else {
				add(quickAction, 11, LanguageKeys.MENU_SHIELD);
			}
			add(quickAction, 16, LanguageKeys.MENU_REPORT_PLAYER_CHAT);
			// Reporting a translation is offered whenever a translation exists, even when the
			// toggle above was left out.
			if (item.hasTranslated()) {
				add(quickAction, 17, LanguageKeys.MENU_REPORT_CHAT_TRANSLATION);
			}
		}
		return quickAction;
	}

	private static void add(QuickAction quickAction, int actionId, String langKey) {
		quickAction.addActionItem(new ActionItem(actionId, LanguageManager.getLangByKey(langKey)));
	}
}
