/*
 * Room entity for cache_data_table: a non-null string primary key cacheId and an optional data
 * string, read and written through the plain accessors the DAO binds.
 */
package com.bi.demo.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "cache_data_table",       //表示实体类
        primaryKeys = {"cacheId"}  //主鍵
)
public class CacheDataEntity {
    /**
     * 主鍵id
     */
    private @NonNull
    String cacheId;

    // 缓存的数据
    private String data;


    public String getCacheId() {
        return cacheId;
    }

    public String getData() {
        return data;
    }

    public void setCacheId(@NonNull String cacheId) {
        this.cacheId = cacheId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
