/*
 * Per-message extras: language and post value, plus media URL, file MD5 and duration; the
 * two-argument constructor leaves those three null or zero.
 */
package com.dalrolio.ecg.chatui.chat.model;

public class ChatExtra {
    protected String userLang;
    protected int post;
    protected String mediaUrl;
    protected String fileMd5;
    protected int duration;

    public ChatExtra(String userLang, int post) {
        this.userLang = userLang;
        this.post = post;
    }

    public ChatExtra(String userLang, int post, String mediaUrl, String fileMd5, int duration) {
        this(userLang, post);
        this.mediaUrl = mediaUrl;
        this.fileMd5 = fileMd5;
        this.duration = duration;
    }
}
