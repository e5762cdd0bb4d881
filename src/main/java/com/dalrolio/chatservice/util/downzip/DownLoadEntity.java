/*
 * Holds one mutable download status that starts at WAITING; nothing here checks the order in which
 * callers move it through setStatus.
 */
package com.dalrolio.chatservice.util.downzip;

/**
 * 下载状态: the download of a sticker pack's pictures, from waiting to finished or failed.
 */
public class DownLoadEntity {

    public enum Status {
        WAITING, DOWNLOADING, FINISHED, FAILED
    }

    private Status status = Status.WAITING;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
