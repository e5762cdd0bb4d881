/*
 * Implements NormalDataDao on Room for normal_data_table, where rows are matched by recordTime.
 * The constructor builds three statement adapters once: one for insert, one for delete and one for
 * update. Each adapter binds an entity's recordTime, data and action fields. Each write method
 * runs its adapter inside a transaction on the shared RoomDatabase. Each read method binds its
 * arguments, walks the cursor, copies every row into a new NormalDataEntity, and closes the cursor
 * and releases the query in finally.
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

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NormalDataDao_Impl implements NormalDataDao {

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NormalDataEntity> __insertionAdapterOfNormalDataEntity;

  private final EntityDeletionOrUpdateAdapter<NormalDataEntity> __deletionAdapterOfNormalDataEntity;

  private final EntityDeletionOrUpdateAdapter<NormalDataEntity> __updateAdapterOfNormalDataEntity;

  public NormalDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a row that breaks a table constraint instead of failing the batch,
    // and that row then reports -1 as its id.
    this.__insertionAdapterOfNormalDataEntity = new EntityInsertionAdapter<NormalDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `normal_data_table` (`recordTime`,`data`,`action`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NormalDataEntity value) {
        // Each getter is checked so that a missing value is stored as SQL NULL; positions 1 to 3
        // follow the column order in the INSERT.
        if (value.getRecordTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordTime());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
      }
    };
    // The delete matches on recordTime alone; the entity's data and action are not looked at.
    this.__deletionAdapterOfNormalDataEntity = new EntityDeletionOrUpdateAdapter<NormalDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `normal_data_table` WHERE `recordTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NormalDataEntity value) {
        // A null recordTime binds NULL, and `recordTime = NULL` is never true in SQL, so such a
        // delete removes no rows.
        if (value.getRecordTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordTime());
        }
      }
    };
    // The update rewrites all three columns of the row whose recordTime equals the entity's; OR
    // ABORT makes a constraint violation fail the statement.
    this.__updateAdapterOfNormalDataEntity = new EntityDeletionOrUpdateAdapter<NormalDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `normal_data_table` SET `recordTime` = ?,`data` = ?,`action` = ? WHERE `recordTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NormalDataEntity value) {
        if (value.getRecordTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordTime());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
        // Parameter 4 is the WHERE key and comes from the same recordTime as parameter 1, so this
        // update can never change a row's key.
        if (value.getRecordTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordTime());
        }
      }
    };
  }

  @Override
  public List<Long> putNormalDataEntity(final NormalDataEntity... entitys) {
    // Fails fast if the thread is inside a suspending transaction, where these blocking calls are
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity in argument order, with -1 for each ignored row. If any insert
      // throws, setTransactionSuccessful is skipped and the whole batch rolls back.
      List<Long> _result = __insertionAdapterOfNormalDataEntity.insertAndReturnIdsList(entitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delNormalDataEntity(final NormalDataEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but this method does not pass it on.
      __deletionAdapterOfNormalDataEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateNormalDataEntity(final NormalDataEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total is the affected row count, so it is 0 when no row has that recordTime.
      int _total = __updateAdapterOfNormalDataEntity.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NormalDataEntity getNormalDataEntity(final String recordTime) {
    final String _sql = "SELECT `normal_data_table`.`recordTime` AS `recordTime`, `normal_data_table`.`data` AS `data`, `normal_data_table`.`action` AS `action` FROM normal_data_table where recordTime=?";
    // The query object may come from a shared pool, sized here for one argument, which is why
    // finally must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final NormalDataEntity _result;
      // Only the first matching row is read; the method returns null when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new NormalDataEntity();
        _result.setRecordTime(_cursor.getString(_cursorIndexOfRecordTime));
        _result.setData(_cursor.getString(_cursorIndexOfData));
        _result.setAction(_cursor.getString(_cursorIndexOfAction));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NormalDataEntity> getAllNormalDataEntity() {
    final String _sql = "SELECT `normal_data_table`.`recordTime` AS `recordTime`, `normal_data_table`.`data` AS `data`, `normal_data_table`.`action` AS `action` FROM normal_data_table";
    // This query takes no arguments, so the count passed to acquire is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      // The list is presized to the cursor's row count.
      final List<NormalDataEntity> _result = new ArrayList<NormalDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NormalDataEntity _item;
        _item = new NormalDataEntity();
        _item.setRecordTime(_cursor.getString(_cursorIndexOfRecordTime));
        _item.setData(_cursor.getString(_cursorIndexOfData));
        _item.setAction(_cursor.getString(_cursorIndexOfAction));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NormalDataEntity> getNormalDataEntitys(final int size) {
    // Without ORDER BY, which rows the LIMIT keeps follows SQLite's scan order.
    final String _sql = "SELECT `normal_data_table`.`recordTime` AS `recordTime`, `normal_data_table`.`data` AS `data`, `normal_data_table`.`action` AS `action` FROM normal_data_table LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no limit, so size -1 returns every row and size 0 returns
    // an empty list.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final List<NormalDataEntity> _result = new ArrayList<NormalDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NormalDataEntity _item;
        _item = new NormalDataEntity();
        _item.setRecordTime(_cursor.getString(_cursorIndexOfRecordTime));
        _item.setData(_cursor.getString(_cursorIndexOfData));
        _item.setAction(_cursor.getString(_cursorIndexOfAction));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
