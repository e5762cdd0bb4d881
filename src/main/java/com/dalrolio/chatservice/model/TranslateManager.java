/*
 * Translates a chat message into the game language with at most one request per message in flight.
 * loadTranslation guards with a shared in-flight set, answers from the stored translation when it
 * is already in that language, and otherwise hands the text to the translate package's manager. On
 * completion the result is written onto the message, persisted on the database executor and passed
 * to the optional listener. Every exit after a successful add removes the item again, so later
 * requests are not blocked.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.translate.Translate;
import com.dalrolio.chatservice.translate.TranslateEntry;
import com.dalrolio.chatservice.translate.TranslateResult;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.TranslateListener;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The single-message translation route: a message is translated into the game language through
 * the translate server's single-text API ({@link com.dalrolio.chatservice.translate.TranslateManager}),
 * and the result is kept on the message and in the database. A wrong translation can be reported
 * to the game.
 */
public class TranslateManager {

	/** messages whose translation is under way, so one message is asked for once */
	private final Set<MsgItem> queue = Collections.newSetFromMap(new ConcurrentHashMap<>());

	/** Translates the message in the background, without telling anyone. */
	public void enterTranlateQueue(MsgItem item) {
		loadTranslation(item, null);
	}

	public void loadTranslation(final MsgItem item, final TranslateListener listener) {
		String lang = ConfigManager.getInstance().gameLang;
		// The set add is the duplicate check: a call for an item equal to one still pending
		// returns at once and never calls its listener.
		if (item == null || TextUtils.isEmpty(item.msg) || !queue.add(item)) {
			return;
		}
		// Already translated into the current language: the item is released and the stored text
		// answers without asking the server.
		if (item.hasTranslated() && TextUtils.equals(item.translatedLang, lang)) {
			queue.remove(item);
			if (listener != null) {
				listener.onTranslateFinish(item.translateMsg);
			}
			return;
		}
		item.isTranslating = true;
		TranslateEntry entry = new TranslateEntry(item.msg, lang);
		com.dalrolio.chatservice.translate.TranslateManager.getInstance().translate(entry, new Translate.Listener() {
			@Override
			public void onTranslateComplete(TranslateEntry entry, TranslateResult result) {
				queue.remove(item);
				item.isTranslating = false;
				// The message is stored only when setTranslate returns true, but the listener is
				// still told whatever translateMsg the item holds, even after a null result.
				if (result != null && item.setTranslate(result.getOriginalLang(), result.getTargetLang(), result.getMessage())) {
					store(item);
				}
				if (listener != null) {
					listener.onTranslateFinish(item.translateMsg);
				}
			}

			@Override
			public void onTranslateError(TranslateEntry entry) {
				queue.remove(item);
				item.isTranslating = false;
				if (listener != null) {
					listener.onTranslateError(entry);
				}
			}
		});
	}

	private static void store(final MsgItem item) {
		// The table comes from the channel, so a message without one is not written.
		if (item.chatChannel == null) {
			return;
		}
		DBManager.getInstance().getExecutorService().execute(() -> {
			try {
				DBManager.getInstance().updateMessage(item, item.chatChannel.getChatTable());
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		});
	}

	/** Reports the message's translation as wrong to the game (translateOptimize). */
	public void submitTranslateDevelop(MsgItem item) {
		if (item == null || TextUtils.isEmpty(item.translateMsg)) {
			return;
		}
		// The key joins uid, createTime and sequenceId with underscores; for example uid 7, time
		// 100 and sequence 3 give "7_100_3".
		String key = item.uid + "_" + item.createTime + "_" + item.sequenceId;
		JniController.getInstance().excuteJNIVoidMethod("translateOptimize",
				new Object[]{item.msg, item.originalLang, item.translatedLang, item.translateMsg, key});
	}

	private static TranslateManager instance;

	public static synchronized TranslateManager getInstance() {
		if (instance == null) {
			instance = new TranslateManager();
		}
		return instance;
	}
}
