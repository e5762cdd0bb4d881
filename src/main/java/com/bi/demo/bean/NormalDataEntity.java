/*
 * Room entity for one pending event row: a recordTime key, the raw event JSON text and the event
 * name, with getters and setters that Room uses to map columns. nextRecordTime hands out
 * increasing keys, so the IGNORE insert in NormalDataDao does not drop events recorded in the same
 * millisecond.
 */
package com.bi.demo.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One recorded event waiting for upload. recordTime is the non-null primary key; data holds the
 * event as {action:{...}}.
 */
@Entity(tableName = "normal_data_table",       //表示实体类
        primaryKeys = {"recordTime"}  //主鍵
)
public class NormalDataEntity {
    /**
     * 主鍵 记录时间
     */
    private @NonNull
    String recordTime;

    // 事件数据
    private String data;

    // 事件名
    private String action;

    // Last key given out in this process. Being static, it restarts at 0 in each new process, and
    // after a restart only the wall clock keeps keys apart.
    private static final AtomicLong lastRecordTime = new AtomicLong();

    /**
     * The current time in milliseconds as a new row's key, moved on by one where an earlier row of
     * this process already took it, so that rows made in the same millisecond are all kept.
     */
    public static String nextRecordTime() {
        final long now = System.currentTimeMillis();
        // Example: last 1000 and now 1000 gives 1001, and a second call in that millisecond gives
        // 1002. If the clock then reads 1500, the key is 1500. updateAndGet retries under
        // contention, so concurrent callers get distinct values.
        return String.valueOf(lastRecordTime.updateAndGet(last -> Math.max(last + 1, now)));
    }


    public String getRecordTime() {
        return recordTime;
    }

    public String getData() {
        return data;
    }

    public String getAction() {
        return action;
    }

    // The @NonNull annotation is only a compile-time hint; no runtime check rejects null here.
    public void setRecordTime(@NonNull String recordTime) {
        this.recordTime = recordTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
