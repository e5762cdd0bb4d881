/*
 * Supplies the Room plumbing behind NormalDatabase: an open helper that creates, validates and
 * drops normal_data_table, an invalidation tracker for that table, a full clear, and the lazily
 * built DAO. Room calls createOpenHelper and createInvalidationTracker while building the
 * database. The helper's callbacks then run when the file is opened. They store the connection and
 * start change tracking before any user callbacks run.
 */
package com.bi.demo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bi.demo.bean.NormalDataDao;
import com.bi.demo.bean.NormalDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Kept by hand in the form Room generates (annotation processing is off). The identity hash is
 * the MD5 of the table's CREATE statement; it only has to match between createAllTables and the
 * RoomOpenHelper argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NormalDatabase_Impl extends NormalDatabase {
  // Built on the first getNormalDataDao call. It is volatile so that the unlocked read sees a
  // fully published DAO.
  private volatile NormalDataDao _normalDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. RoomOpenHelper compares it with the stored
    // database version to choose between create, open and migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns here and the TableInfo in onValidateSchema describe the same table. Changing
        // one without the other makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `normal_data_table` (`recordTime` TEXT NOT NULL, `data` TEXT, `action` TEXT, PRIMARY KEY(`recordTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed row, so INSERT OR REPLACE overwrites the stored hash instead of adding
        // rows. RoomOpenHelper reads it back on open to detect schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '944a6ee18773145bce655dd779a941f7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `normal_data_table`");
        // Each registered user callback is told about the destructive drop, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which prepares the tracker
        // on this connection; user onOpen callbacks then see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops full-text-search sync triggers before migrating, in case any exist.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNormalDataTable = new HashMap<String, TableInfo.Column>(3);
        // Arguments in order: column name, SQL type, not-null, position in the primary key (1 for
        // the only key column, 0 for the others), and no default value.
        _columnsNormalDataTable.put("recordTime", new TableInfo.Column("recordTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNormalDataTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNormalDataTable.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNormalDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNormalDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNormalDataTable = new TableInfo("normal_data_table", _columnsNormalDataTable, _foreignKeysNormalDataTable, _indicesNormalDataTable);
        // Reads the table's live columns, foreign keys and indices from SQLite; equals then
        // compares them with the expected TableInfo.
        final TableInfo _existingNormalDataTable = TableInfo.read(_db, "normal_data_table");
        if (! _infoNormalDataTable.equals(_existingNormalDataTable)) {
          // The message lists the expected and found forms, so a mismatch shows both schemas side
          // by side.
          return new RoomOpenHelper.ValidationResult(false, "normal_data_table(com.bi.demo.bean.NormalDataEntity).\n"
                  + " Expected:\n" + _infoNormalDataTable + "\n"
                  + " Found:\n" + _existingNormalDataTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "944a6ee18773145bce655dd779a941f7", "d0b8f9cf402f65a998e112c252faac83");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder's configuration picks the SQLite implementation; the file name
    // is DB_NAME from NormalDatabase.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only normal_data_table, with no FTS shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "normal_data_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a transaction so that it commits as one step.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `normal_data_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so the emptied pages reach the main file before VACUUM; the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when none is open on this
      // connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NormalDataDao getNormalDataDao() {
    if (_normalDataDao != null) {
      return _normalDataDao;
    } else {
      // Locks on this instance, so threads racing here still end up sharing one DAO.
      synchronized(this) {
        if(_normalDataDao == null) {
          _normalDataDao = new NormalDataDao_Impl(this);
        }
        return _normalDataDao;
      }
    }
  }
}
