/*
 * Server-described skin: a UI version, a download URL, and an MD5 that serves as both the expected
 * file hash and the file's name on disk.
 */
package com.dalrolio.ecg.chatui.skin;

public class SkinInfo {
    private String uiVersion;
    private String url;
    private String md5;

    public String getMd5() {
        return md5;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
