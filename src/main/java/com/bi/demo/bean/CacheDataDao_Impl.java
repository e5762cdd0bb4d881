/*
 * Room DAO implementation for cache_data_table, keyed by the string cacheId. The constructor
 * builds three statement adapters: insert that ignores an existing key, delete by key, and update
 * of both columns for a matching key. Each write method runs its adapter inside its own
 * transaction, closed in finally. The read binds the id, maps the first row to an entity or
 * returns null, then closes the cursor and releases the statement.
 */
package com.bi.demo.bean;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDataDao_Impl implements CacheDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheDataEntity> __insertionAdapterOfCacheDataEntity;

  private final EntityDeletionOrUpdateAdapter<CacheDataEntity> __deletionAdapterOfCacheDataEntity;

  private final EntityDeletionOrUpdateAdapter<CacheDataEntity> __updateAdapterOfCacheDataEntity;

  public CacheDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheDataEntity = new EntityInsertionAdapter<CacheDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same cacheId unchanged instead of failing the
        // transaction; that row's returned id is -1.
        return "INSERT OR IGNORE INTO `cache_data_table` (`cacheId`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheDataEntity value) {
        // Null fields are bound as SQL NULL rather than passed to bindString.
        if (value.getCacheId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCacheId());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
      }
    };
    this.__deletionAdapterOfCacheDataEntity = new EntityDeletionOrUpdateAdapter<CacheDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cache_data_table` WHERE `cacheId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheDataEntity value) {
        if (value.getCacheId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCacheId());
        }
      }
    };
    this.__updateAdapterOfCacheDataEntity = new EntityDeletionOrUpdateAdapter<CacheDataEntity>(__db) {
      @Override
      public String createQuery() {
        // cacheId is bound both as the new value and in WHERE, so an update can rewrite data but
        // never change a row's key.
        return "UPDATE OR ABORT `cache_data_table` SET `cacheId` = ?,`data` = ? WHERE `cacheId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheDataEntity value) {
        if (value.getCacheId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCacheId());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getCacheId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCacheId());
        }
      }
    };
  }

  @Override
  public List<Long> putCacheDataEnity(CacheDataEntity... data) {
    // Only a call that reaches setTransactionSuccessful commits; an exception skips it and
    // endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result =__insertionAdapterOfCacheDataEntity.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delCacheDataEnity(CacheDataEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCacheDataEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCacheDataEnity(CacheDataEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when no row has that cacheId.
      int _result =__updateAdapterOfCacheDataEntity.handle(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheDataEntity getCacheDataEnity(String cacheId) {
    final String _sql = "SELECT `cache_data_table`.`cacheId` AS `cacheId`, `cache_data_table`.`data` AS `data` FROM cache_data_table where cacheId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cacheId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheId);
    }
    __db.assertNotSuspendingTransaction();
    // No cancellation signal, and the cursor is not copied into memory, so it must be closed here
    // once read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cacheId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final CacheDataEntity _result;
      // Only the first row is read; the cacheId primary key allows at most one match.
      if(_cursor.moveToFirst()) {
        _result = new CacheDataEntity();
        final String _tmpCacheId;
        _tmpCacheId = _cursor.getString(_cursorIndexOfCacheId);
        _result.setCacheId(_tmpCacheId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
