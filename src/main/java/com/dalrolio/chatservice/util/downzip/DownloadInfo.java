/*
 * Mutable record for one video download, with its url, the number of bytes downloaded, an integer
 * success flag and a task id, each set and read through plain accessors.
 */
package com.dalrolio.chatservice.util.downzip;

/**
 * 下载信息实体类
 */
public class DownloadInfo {

    private String url;//下载视频地址
    private long downloadLength;//下载长度
    private int downloadSuccess;//下载成功或失败
    private int taskId;//该视频的下载ID

    public long getDownloadLength() {
        return downloadLength;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored int unchanged rather than a boolean; the values it uses are not fixed by
     * this class.
     */
    public int isDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setDownloadSuccess(int downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }


    public void setUrl(String url) {
        this.url = url;
    }

}
