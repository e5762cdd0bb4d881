/*
 * The concrete CacheDatabase that Room.databaseBuilder instantiates. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates cache_data_table. The delegate also
 * stores an identity hash in room_master_table, which later opens compare with their own.
 * createInvalidationTracker observes that one table, clearAllTables empties it, and
 * getCacheDataDao lazily builds one DAO bound to this database.
 */
package com.bi.demo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bi.demo.bean.CacheDataDao;
import com.bi.demo.bean.CacheDataDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDatabase_Impl extends CacheDatabase {
  private volatile CacheDataDao _cacheDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) must match the version in @Database, because RoomOpenHelper compares it with the
    // file's stored version to decide between creating and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // cacheId is the non-null primary key; data may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache_data_table` (`cacheId` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`cacheId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that the open helper checks against the first hash passed
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'edb764fefffd42ab8dff109ea6c69340')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the table is dropped, each registered callback is told about the destructive
        // migration.
        _db.execSQL("DROP TABLE IF EXISTS `cache_data_table`");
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
        // The open handle is stored before the invalidation tracker is set up and before callbacks
        // run, so both see a usable database.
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
        // Room's full-text sync triggers are dropped before migration SQL runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: cacheId is TEXT, not null, primary-key position 1; data is TEXT,
        // nullable, position 0 (not in the key). If this differs from what TableInfo.read finds on
        // disk, a failed result carrying both descriptions is returned, and opening fails.
        final HashMap<String, TableInfo.Column> _columnsCacheDataTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCacheDataTable.put("cacheId", new TableInfo.Column("cacheId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheDataTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheDataTable = new TableInfo("cache_data_table", _columnsCacheDataTable, _foreignKeysCacheDataTable, _indicesCacheDataTable);
        final TableInfo _existingCacheDataTable = TableInfo.read(_db, "cache_data_table");
        if (! _infoCacheDataTable.equals(_existingCacheDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cache_data_table(com.bi.demo.bean.CacheDataEntity).\n"
                  + " Expected:\n" + _infoCacheDataTable + "\n"
                  + " Found:\n" + _existingCacheDataTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "edb764fefffd42ab8dff109ea6c69340", "7f7c8d1f7c22555082a1e8a17856e28d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables or views, so both maps are empty and only
    // cache_data_table is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache_data_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cache_data_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes it into the main file. VACUUM runs
      // only when no outer transaction is still open, since SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CacheDataDao getCacheDataDao() {
    // The volatile fast path skips locking once the DAO exists, and the check inside synchronized
    // keeps one DAO per database instance.
    if (_cacheDataDao != null) {
      return _cacheDataDao;
    } else {
      synchronized(this) {
        if(_cacheDataDao == null) {
          _cacheDataDao = new CacheDataDao_Impl(this);
        }
        return _cacheDataDao;
      }
    }
  }
}
