/*
 * Room DAO for normal_data_table, keyed by recordTime. It inserts, deletes, updates, reads by key,
 * and reads all rows or a limited batch of NormalDataEntity.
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
public interface NormalDataDao {
    /**
     * A row whose recordTime already exists is dropped, with -1 in the returned list.
     * NormalDataEntity.nextRecordTime prevents such clashes within one process.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> putNormalDataEntity(NormalDataEntity... entitys);

    @Delete
    void delNormalDataEntity(NormalDataEntity data);

    /**
     * Returns the number of rows changed, which is 0 when no row has the entity's recordTime.
     */
    @Update
    int updateNormalDataEntity(NormalDataEntity data);

    @Query("SELECT * FROM normal_data_table where recordTime=:recordTime")
    NormalDataEntity getNormalDataEntity(String recordTime);

    @Query("SELECT * FROM normal_data_table")
    List<NormalDataEntity> getAllNormalDataEntity();

    /**
     * A size of 0 gives an empty list. SQLite treats a negative LIMIT as having no upper bound.
     */
    @Query("SELECT * FROM normal_data_table LIMIT :size")
    List<NormalDataEntity> getNormalDataEntitys(int size);
}
