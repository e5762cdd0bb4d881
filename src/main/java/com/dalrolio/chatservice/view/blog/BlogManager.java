/*
 * Singleton that supplies the blog's localized texts, the author name and icon, and sends the list
 * and like requests through OkHttpUtils as form posts. Each request builds its address from
 * serverUrl plus an endpoint name; serverUrl reads the manifest again on every call. The response
 * goes to the caller's BlogCallback, so results arrive asynchronously.
 */
package com.dalrolio.chatservice.view.blog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.LanguageKeys;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.optc.log.http.OkHttpUtils;

import net.londatiga.android.R;

/**
 * The blog (news) server's calls and the texts its screens show. The server address is the
 * manifest meta-data CHAT_BLOG_URL; its answers are the {"code", "body", "message"} envelope that
 * BlogCallback unwraps.
 */
public class BlogManager {
    private static final String META_BLOG_URL = "CHAT_BLOG_URL";

    private static BlogManager instance;

    public static synchronized BlogManager getInstance() {
        if (instance == null) {
            instance = new BlogManager();
        }
        return instance;
    }

    public String getBlogTitleStr() {
        return LanguageManager.getLangByKey(LanguageKeys.BLOG_LIST_TITLE);
    }

    public String getBlogShareStr() {
        return LanguageManager.getLangByKey(LanguageKeys.BLOG_SHARE);
    }

    /** Posts are the game's own: the author is the app's name. */
    public String getBlogAuthor() {
        Context context = context();
        // The author is empty when neither UIManager nor the current activity gives a context.
        return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The game's icon. */
    public Object getBlogHeadPhoto() {
        // Returns a drawable resource id boxed as an Object, not a loaded image.
        return R.drawable.cok_icon;
    }

    /** Asks for size posts of the language, starting at item offset. */
    public void getBlogList(String lang, int type, int status, int offset, int size, BlogCallback callback) {
        // All numbers go as decimal strings; for example offset 20 with size 10 asks for posts 21
        // to 30 in the server's order.
        OkHttpUtils.post().url(serverUrl() + "list")
                .addParams("lang", lang)
                .addParams("type", String.valueOf(type))
                .addParams("status", String.valueOf(status))
                .addParams("offset", String.valueOf(offset))
                .addParams("size", String.valueOf(size))
                .build().execute(callback);
    }

    /** delta is 1 to like the post, -1 to take the like back. */
    public void postLike(int id, String uid, int delta, BlogCallback callback) {
        OkHttpUtils.post().url(serverUrl() + "like")
                .addParams("id", String.valueOf(id))
                .addParams("uid", uid)
                .addParams("like", String.valueOf(delta))
                .build().execute(callback);
    }

    /**
     * Any failure is caught here, including a null context (the getPackageManager call throws
     * inside the try); url then stays empty and the method returns "/".
     */
    private String serverUrl() {
        String url = "";
        Context context = context();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(META_BLOG_URL) != null) {
                url = info.metaData.getString(META_BLOG_URL);
            }
        } catch (Exception e) {
            // The error is only printed; the caller still gets a usable, if empty, base.
            e.printStackTrace();
        }
        // Ensures exactly one slash before the endpoint: a base ending in blog becomes blog/ and
        // then blog/list, while blog/ is left as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    private static Context context() {
        // Prefers UIManager's context and falls back to the current activity, which may also be
        // null.
        Context context = UIManager.getContext();
        if (context == null) {
            context = ChatServiceController.getCurrentActivity();
        }
        return context;
    }
}
