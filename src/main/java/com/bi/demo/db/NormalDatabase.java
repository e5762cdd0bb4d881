/*
 * Singleton Room database that holds only normal_data_table. getDatabase builds it on the first
 * call and returns that same instance afterwards, and getNormalDataDao is the way to reach its
 * rows.
 */
package com.bi.demo.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bi.demo.bean.NormalDataDao;
import com.bi.demo.bean.NormalDataEntity;

@Database(version = 1, entities = {NormalDataEntity.class}, exportSchema = false)
public abstract class NormalDatabase extends RoomDatabase {
    private static final String DB_NAME = "NormalDataDatabase.db";
    private static volatile NormalDatabase instance = null;
    // Only the first caller's context is used; contexts passed on later calls are ignored.
    public static NormalDatabase getDatabase(final Context context) {

        // Double-checked locking on the volatile instance, as in CacheDatabase.
        if (instance==null){
           synchronized (NormalDatabase.class){
              if (instance==null){
                  // Room's build finds NormalDatabase_Impl by appending _Impl to this class name,
                  // so both names must stay paired.
                  instance =  Room.databaseBuilder(context, NormalDatabase.class, DB_NAME).build();

              }
           }
        }
        return instance;
    }
    public abstract NormalDataDao getNormalDataDao();
}
