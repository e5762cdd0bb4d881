/*
 * Declares the Room database for CacheDataEntity rows at schema version 2, and getDatabase hands
 * out one shared instance per process.
 */
package com.bi.demo.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bi.demo.bean.CacheDataDao;
import com.bi.demo.bean.CacheDataEntity;

@Database(version = 2, entities = {CacheDataEntity.class}, exportSchema = false)
public abstract class CacheDatabase extends RoomDatabase {
    private static final String DB_NAME = "CacheDataDatabase.db";
    private static volatile CacheDatabase instance = null;
    private static final int NUMBER_OF_THREADs = 4;
    public static CacheDatabase getDatabase(final Context context) {

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each building one.
        // The context is used only on that first build.
        if (instance==null){
           synchronized (CacheDatabase.class){
              if (instance==null){
                  instance =  Room.databaseBuilder(context, CacheDatabase.class, DB_NAME).addMigrations(MIGRATION_1_2).build();

              }
           }
        }
        return instance;
    }
    public abstract CacheDataDao getCacheDataDao();

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        public void migrate(SupportSQLiteDatabase database) {

        }
    };
}
