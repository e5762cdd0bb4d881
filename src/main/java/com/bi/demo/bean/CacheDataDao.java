/*
 * Room DAO for cache_data_table, keyed by cacheId, with insert, delete, update and lookup of
 * CacheDataEntity rows.
 */
package com.bi.demo.bean;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CacheDataDao {
    /**
     * IGNORE skips any row whose key already exists, and the returned list holds -1 for each
     * skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> putCacheDataEnity(CacheDataEntity... data);

    @Delete
    void delCacheDataEnity(CacheDataEntity data);

    @Update
    int updateCacheDataEnity(CacheDataEntity data);

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM cache_data_table where cacheId=:cacheId")
    CacheDataEntity getCacheDataEnity(String cacheId);
}
