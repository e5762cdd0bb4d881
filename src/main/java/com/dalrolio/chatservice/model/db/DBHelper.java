/*
 * Creates the chat database with a Channel table keyed by channel id and type, and creates
 * per-channel message tables on demand under the name ChatTable derives. It also gives the file
 * paths of the database and the head-picture directory.
 */
package com.dalrolio.chatservice.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The chat database: one Channel table and one message table per channel (created on first use).
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "chat_service.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_CHANNEL = "Channel";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (ChannelID TEXT NOT NULL, ChannelType INTEGER NOT NULL, "
				+ "CustomName TEXT, RoomOwner TEXT, Members TEXT, LatestId TEXT, LatestTime INTEGER, UnreadCount INTEGER, "
				+ "Draft TEXT, DraftTime INTEGER, PRIMARY KEY (ChannelID, ChannelType))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade only reruns onCreate, whose IF NOT EXISTS leaves existing tables and their
		// columns untouched.
		onCreate(db);
	}

	static void createChatTable(SQLiteDatabase db, ChatTable table) {
		// The UNIQUE constraint rejects a second row with the same user, create time, local send
		// time and text, so a repeated message is not stored twice; IF NOT EXISTS makes repeat
		// calls harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getTableName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "SequenceId INTEGER, MailId TEXT, UserID TEXT, ChannelType INTEGER, CreateTime INTEGER, LocalSendTime INTEGER, "
				+ "Type INTEGER, Msg TEXT, Translation TEXT, OriginalLanguage TEXT, TranslatedLanguage TEXT, Media TEXT, "
				+ "AttachmentId TEXT, ReadStatus INTEGER, SendState INTEGER, MessageState INTEGER, "
				+ "UNIQUE (UserID, CreateTime, LocalSendTime, Msg))");
	}

	public static String getDBFileAbsolutePath(Context context) {
		return context.getDatabasePath(DB_NAME).getAbsolutePath();
	}

	/** Directory for downloaded head pictures, ending with "/". */
	public static String getHeadDirectoryPath(Context context) {
		File dir = new File(context.getFilesDir(), "head");
		// The directory is created on first call, and the path is returned either way.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
