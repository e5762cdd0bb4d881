/*
 * Holds one share request: the platform type, its text, link, image, display options and an
 * optional result listener. It is built either directly by the constructors or from a deep-link
 * URI by parse. The has* checks treat null and empty strings alike, and isEmpty, which share
 * classes use to reject content, looks only at title, content, url and image.
 */
package com.mellaren.of.share;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrolio.chatservice.util.MathUtil;

/**
 * 分享内容
 */
public class ShareContent {

    /**
     * Query parameter names that parse reads; a link such as ?shareType=1&shareUrl=... maps each
     * value onto the matching field.
     */
    private static final String SHARE_URL = "shareUrl";
    private static final String SHARE_TYPE = "shareType";
    private static final String SHARE_TITLE = "shareTitle";
    private static final String SHARE_CONTENT = "shareContent";
    private static final String SHARE_IMAGE = "shareImg";

    // 分享类型，见 ShareManager.SHARE_*
    private int type;
    // 分享title
    private String title;
    // 分享内容
    private String content;
    // 分享链接
    private String url;
    // 链接按钮标题
    private String urlTitle;
    // 分享图
    private String image;
    // 图片显示格式：1 表示方图，其他表示横图
    private int imageShowType;
    // 用于监听分享结果
    private IShare.ShareListener listener;

    /**
     * content and urlTitle stay null and imageShowType stays 0, so a Messenger share built this
     * way uses a horizontal image and the default button title.
     */
    public ShareContent(int type, String title, String url, String image) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public ShareContent(int type, String title, String content, String url, String image) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }

    /**
     * The only constructor that sets urlTitle and imageShowType.
     */
    public ShareContent(int type, String title, String content, String url, String urlTitle, String image, int imageShowType) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.urlTitle = urlTitle;
        this.image = image;
        this.imageShowType = imageShowType;
    }

    /**
     * Returns null when the URI or its query string is missing or empty. urlTitle, imageShowType
     * and the listener are never read from the URI. A parsed type that matches no platform later
     * leads ShareManager.create to its do-nothing sharer.
     */
    public static ShareContent parse(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getQuery())) {
            return null;
        }

        String url = uri.getQueryParameter(SHARE_URL);
        int type = MathUtil.parseInt(uri.getQueryParameter(SHARE_TYPE));
        String title = uri.getQueryParameter(SHARE_TITLE);
        String content = uri.getQueryParameter(SHARE_CONTENT);
        String img = uri.getQueryParameter(SHARE_IMAGE);
        return new ShareContent(type, title, content, url, img);
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getImageShowType() {
        return imageShowType;
    }

    public IShare.ShareListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(content);
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public boolean hasListener() {
        return listener != null;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * True only when all four fields are empty; for example, content holding only a urlTitle
     * counts as empty and is rejected before sharing.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title)
                && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(url)
                && TextUtils.isEmpty(image);
    }

    public void setListener(IShare.ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Empty strings print as "null" just like missing ones, because the has* checks decide;
        // urlTitle and imageShowType are not printed.
        return "ShareContent{" +
                "type=" + type +
                ", title='" + (hasTitle() ? title : "null") + '\'' +
                ", content='" + (hasContent() ? content : "null") + '\'' +
                ", url='" + (hasUrl() ? url : "null") + '\'' +
                ", image='" + (hasImage() ? image : "null") + '\'' +
                ", listener=" + (hasListener() ? listener : "null") +
                '}';
    }

}
