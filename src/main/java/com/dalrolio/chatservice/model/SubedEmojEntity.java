/*
 * Pairs a group id with an end time as a mutable bean, settable through either constructor or the
 * setters.
 */
package com.dalrolio.chatservice.model;

public class SubedEmojEntity {
    private String groupId;
    private long endTime;

    /**
     * Leaves groupId null and endTime 0 for callers that fill fields through setters.
     */
    public SubedEmojEntity(){

    }
    public SubedEmojEntity(String groupId, long endTime) {
        this.groupId = groupId;
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
