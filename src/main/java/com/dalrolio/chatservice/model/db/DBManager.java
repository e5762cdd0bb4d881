/*
 * Stores chat channels and their messages in SQLite through one process-wide instance that opens
 * its DBHelper on first use. Each channel's messages live in their own table, which every message
 * method creates on demand before touching it, while channel rows share DBHelper.TABLE_CHANNEL.
 * toValues and fromCursor map a MsgItem to and from the same column names, so a column added to
 * one must be added to the other. The single-thread executor runs queued database work one task at
 * a time in submission order. deleteOldChatData uses it itself, and WebSocketManager queues its
 * message stores on it.
 */
package com.dalrolio.chatservice.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.thread.ThreadFactoryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and writes channels and messages in the chat database. Writes are meant to run on
 * {@link #getExecutorService()}.
 */
public class DBManager {

	private static final String TAG = "DBManager";
	/**
	 * One thread, so queued writes never overlap and run in the order they were submitted; its
	 * threads are named from TAG.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactoryUtils.threadFactory(TAG));
	private DBHelper helper;

	public ExecutorService getExecutorService() {
		return executor;
	}

	/**
	 * Synchronized so two threads calling at once cannot each build a helper. The context comes
	 * from UIManager, falling back to the host activity's application context. When both are null
	 * the helper is built with a null context.
	 */
	public synchronized SQLiteDatabase getSQLiteDatabase() {
		if (helper == null) {
			Context context = UIManager.getContext();
			if (context == null && ChatServiceController.hostActivity != null) {
				context = ChatServiceController.hostActivity.getApplicationContext();
			}
			helper = new DBHelper(context);
		}
		// Called on every use; SQLiteOpenHelper hands back its already opened database after the
		// first call.
		return helper.getWritableDatabase();
	}

	/** Stores new messages of a channel; ones stored before are ignored. */
	public void insertMessages(ChatTable table, List<MsgItem> items) {
		SQLiteDatabase db = getSQLiteDatabase();
		// The channel's table may not exist yet, so it is created before the insert.
		DBHelper.createChatTable(db, table);
		// All items go in one transaction: endTransaction commits only if setTransactionSuccessful
		// was reached, so an exception part way rolls back every row of the batch.
		db.beginTransaction();
		try {
			for (MsgItem item : items) {
				// With CONFLICT_IGNORE a row that breaks a uniqueness constraint is skipped, and
				// the call returns -1 instead of a row id.
				long id = db.insertWithOnConflict(table.getTableName(), null, toValues(item), SQLiteDatabase.CONFLICT_IGNORE);
				// Only newly inserted rows get their row id copied back; a skipped item keeps
				// whatever _id it had.
				if (id > 0) {
					item._id = (int) id;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Writes a message's changing parts (translation, state, server time) back. */
	public void updateMessage(MsgItem item, ChatTable table) {
		if (item == null || table == null) {
			return;
		}
		SQLiteDatabase db = getSQLiteDatabase();
		DBHelper.createChatTable(db, table);
		ContentValues values = new ContentValues();
		values.put("Translation", item.translateMsg);
		values.put("OriginalLanguage", item.originalLang);
		values.put("TranslatedLanguage", item.translatedLang);
		values.put("SendState", item.sendState);
		values.put("MessageState", item.messageState);
		values.put("ReadStatus", item.readStatus);
		values.put("CreateTime", item.createTime);
		values.put("SequenceId", item.sequenceId);
		// A known row id is matched directly. Otherwise the row is found by sender, local send
		// time and text: an item from uid "u1", sendLocalTime 1700 and msg "hi" updates every row
		// with those three values.
		if (item._id > 0) {
			db.update(table.getTableName(), values, "_id = ?", new String[]{String.valueOf(item._id)});
		} else {
			db.update(table.getTableName(), values, "UserID = ? AND LocalSendTime = ? AND Msg = ?",
					new String[]{item.uid, String.valueOf(item.sendLocalTime), item.msg});
		}
	}

	/**
	 * Up to count messages older than beforeTime (seconds; 0 for the newest), oldest first.
	 */
	public List<MsgItem> getMessages(ChatTable table, int beforeTime, int count) {
		List<MsgItem> list = new ArrayList<>();
		SQLiteDatabase db = getSQLiteDatabase();
		DBHelper.createChatTable(db, table);
		// A beforeTime of 0 or below applies no filter, so the newest rows are read.
		String where = beforeTime > 0 ? "CreateTime < ?" : null;
		String[] args = beforeTime > 0 ? new String[]{String.valueOf(beforeTime)} : null;
		// Sorting newest first and limiting to count picks the count newest rows before the bound,
		// with _id breaking ties between equal times. With stored times 10, 20, 30 and 40,
		// beforeTime 35 and count 2, the rows read are 30 then 20.
		try (Cursor c = db.query(table.getTableName(), null, where, args, null, null, "CreateTime DESC, _id DESC", String.valueOf(count))) {
			while (c.moveToNext()) {
				list.add(fromCursor(c));
			}
		}
		// Turns the newest-first read into oldest first, so the example above returns 20 then 30.
		Collections.reverse(list);
		return list;
	}

	/** The same as {@link #getMessages}: up to count messages older than time, oldest first. */
	public List<MsgItem> getMsgsByTime(ChatTable table, int time, int count) {
		// Delegates to getMessages with the same arguments.
		return getMessages(table, time, count);
	}

	/**
	 * {oldest, newest} createTime of the up to count messages older than time; null when there is
	 * none.
	 */
	public int[] getHistoryTimeRange(ChatTable table, int time, int count) {
		List<MsgItem> list = getMessages(table, time, count);
		// The first and last entries are the oldest and newest because getMessages returns oldest
		// first; with the times above this gives {20, 30}.
		return list.isEmpty() ? null : new int[]{list.get(0).createTime, list.get(list.size() - 1).createTime};
	}

	public int countMessages(ChatTable table) {
		SQLiteDatabase db = getSQLiteDatabase();
		DBHelper.createChatTable(db, table);
		// COUNT(*) always yields one row. The zero fallback only covers a cursor with no row.
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table.getTableName(), null)) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
	}

	public void insertOrUpdateChannel(ChatChannel channel) {
		ContentValues values = new ContentValues();
		values.put("ChannelID", channel.channelID);
		values.put("ChannelType", channel.channelType);
		values.put("CustomName", channel.customName);
		values.put("RoomOwner", channel.roomOwner);
		// Member uids are stored as one '|'-joined string, and getAllChannels splits them back on
		// '|'.
		values.put("Members", TextUtils.join("|", channel.memberUidArray));
		values.put("LatestId", channel.latestId);
		values.put("LatestTime", channel.latestTime);
		values.put("UnreadCount", channel.unreadCount);
		values.put("Draft", channel.draft);
		values.put("DraftTime", channel.draftTime);
		// CONFLICT_REPLACE deletes any existing row that clashes on the table's unique constraints
		// before inserting, so the same call both adds and updates a channel.
		getSQLiteDatabase().insertWithOnConflict(DBHelper.TABLE_CHANNEL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Every stored channel, without messages. */
	public List<ChatChannel> getAllChannels() {
		List<ChatChannel> list = new ArrayList<>();
		try (Cursor c = getSQLiteDatabase().query(DBHelper.TABLE_CHANNEL, null, null, null, null, null, null)) {
			while (c.moveToNext()) {
				// The channel is rebuilt from its stored type and id, then every other column is
				// copied onto it.
				ChatChannel channel = new ChatChannel(c.getInt(c.getColumnIndexOrThrow("ChannelType")), c.getString(c.getColumnIndexOrThrow("ChannelID")));
				channel.customName = c.getString(c.getColumnIndexOrThrow("CustomName"));
				channel.roomOwner = c.getString(c.getColumnIndexOrThrow("RoomOwner"));
				String members = c.getString(c.getColumnIndexOrThrow("Members"));
				// A null or empty Members column leaves the member list as the constructor made
				// it.
				if (!TextUtils.isEmpty(members)) {
					Collections.addAll(channel.memberUidArray, members.split("\\|"));
				}
				channel.latestId = c.getString(c.getColumnIndexOrThrow("LatestId"));
				channel.latestTime = c.getInt(c.getColumnIndexOrThrow("LatestTime"));
				channel.unreadCount = c.getInt(c.getColumnIndexOrThrow("UnreadCount"));
				channel.draft = c.getString(c.getColumnIndexOrThrow("Draft"));
				channel.draftTime = c.getLong(c.getColumnIndexOrThrow("DraftTime"));
				list.add(channel);
			}
		}
		return list;
	}

	public void deleteChannel(ChatChannel channel) {
		SQLiteDatabase db = getSQLiteDatabase();
		// The channel row is matched on both id and type.
		db.delete(DBHelper.TABLE_CHANNEL, "ChannelID = ? AND ChannelType = ?", new String[]{channel.channelID, String.valueOf(channel.channelType)});
		// The channel's whole message table is dropped as well, not just emptied.
		db.execSQL("DROP TABLE IF EXISTS " + channel.getChatTable().getTableName());
	}

	/** Empties the stored rows of a mail channel, which itself stays. */
	public void deleteSysMailChannel(ChatTable table) {
		SQLiteDatabase db = getSQLiteDatabase();
		// Created first so the delete does not fail on a channel whose table was never made.
		DBHelper.createChatTable(db, table);
		db.delete(table.getTableName(), null, null);
	}

	/**
	 * In every channel holding more than triggerCount messages, keeps only the newest keepCount.
	 */
	public void deleteOldChatData(final int triggerCount, final int keepCount) {
		// A non-positive trigger or a negative keep count does nothing.
		if (triggerCount <= 0 || keepCount < 0) {
			return;
		}
		// The work runs on the executor, so the call returns at once and the trim follows any
		// writes queued before it.
		executor.execute(() -> {
			try {
				for (ChatChannel channel : getAllChannels()) {
					ChatTable table = channel.getChatTable();
					// Only channels above the trigger are trimmed. With triggerCount 500 and
					// keepCount 200, a channel of 501 rows drops to 200 while one of 500 rows is
					// left alone.
					if (countMessages(table) > triggerCount) {
						// The subquery picks the rows to keep in the same newest-first order
						// getMessages uses. A keepCount of 0 empties the table.
						getSQLiteDatabase().execSQL("DELETE FROM " + table.getTableName() + " WHERE _id NOT IN (SELECT _id FROM "
								+ table.getTableName() + " ORDER BY CreateTime DESC, _id DESC LIMIT ?)", new Object[]{keepCount});
					}
				}
			} catch (Exception e) {
				SDKLog.e(TAG, "deleteOldChatData", e);
			}
		});
	}

	/**
	 * No _id is put, so SQLite assigns one on insert.
	 */
	private static ContentValues toValues(MsgItem item) {
		ContentValues v = new ContentValues();
		v.put("SequenceId", item.sequenceId);
		v.put("MailId", item.mailId);
		v.put("UserID", item.uid);
		v.put("ChannelType", item.channelType);
		v.put("CreateTime", item.createTime);
		v.put("LocalSendTime", item.sendLocalTime);
		v.put("Type", item.post);
		v.put("Msg", item.msg);
		v.put("Translation", item.translateMsg);
		v.put("OriginalLanguage", item.originalLang);
		v.put("TranslatedLanguage", item.translatedLang);
		v.put("Media", item.media);
		v.put("AttachmentId", item.attachmentId);
		v.put("ReadStatus", item.readStatus);
		v.put("SendState", item.sendState);
		v.put("MessageState", item.messageState);
		return v;
	}

	/**
	 * getColumnIndexOrThrow throws if the table lacks any of these columns.
	 */
	private static MsgItem fromCursor(Cursor c) {
		MsgItem item = new MsgItem();
		item._id = c.getInt(c.getColumnIndexOrThrow("_id"));
		item.sequenceId = c.getInt(c.getColumnIndexOrThrow("SequenceId"));
		item.mailId = c.getString(c.getColumnIndexOrThrow("MailId"));
		item.uid = c.getString(c.getColumnIndexOrThrow("UserID"));
		item.channelType = c.getInt(c.getColumnIndexOrThrow("ChannelType"));
		item.createTime = c.getInt(c.getColumnIndexOrThrow("CreateTime"));
		item.sendLocalTime = c.getInt(c.getColumnIndexOrThrow("LocalSendTime"));
		item.post = c.getInt(c.getColumnIndexOrThrow("Type"));
		item.msg = c.getString(c.getColumnIndexOrThrow("Msg"));
		item.translateMsg = c.getString(c.getColumnIndexOrThrow("Translation"));
		item.originalLang = c.getString(c.getColumnIndexOrThrow("OriginalLanguage"));
		item.translatedLang = c.getString(c.getColumnIndexOrThrow("TranslatedLanguage"));
		item.media = c.getString(c.getColumnIndexOrThrow("Media"));
		item.attachmentId = c.getString(c.getColumnIndexOrThrow("AttachmentId"));
		item.readStatus = c.getInt(c.getColumnIndexOrThrow("ReadStatus"));
		item.sendState = c.getInt(c.getColumnIndexOrThrow("SendState"));
		item.messageState = c.getInt(c.getColumnIndexOrThrow("MessageState"));
		// hasTranslated is not stored; a non-empty translation makes it true.
		item.hasTranslated = !TextUtils.isEmpty(item.translateMsg);
		// isSelfMsg is not stored either: it is worked out at read time against whoever is the
		// current user.
		item.isSelfMsg = item.uid != null && item.uid.equals(com.dalrolio.chatservice.model.UserManager.getInstance().getCurrentUserId());
		return item;
	}

	private static DBManager instance;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}
}
