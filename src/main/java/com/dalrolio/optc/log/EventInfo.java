/*
 * Describes one logged event; Gson writes it to per-event and history files and reads it back from
 * history files as a list for batch upload.
 */
package com.dalrolio.optc.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class EventInfo implements Serializable {

    /**
     * Taken from the instance counter by the event method.
     */
    @SerializedName("eventId")
    public int eventId;

    //事件名
    @SerializedName("event")
    public String event;

    //事件时间戳
    @SerializedName("sendTime")
    public long sendTime;

    //日志级别
    @SerializedName("reportLevel")
    public int reportLevel;

    //日志内容，key-value 结构
    @SerializedName("detail")
    public Map<String, String> detail;

    public EventInfo(int eventId, String event, long sendTime, int reportLevel, Map<String, String> detail) {
        this.eventId = eventId;
        this.event = event;
        this.sendTime = sendTime;
        this.reportLevel = reportLevel;
        this.detail = detail;
    }
}
