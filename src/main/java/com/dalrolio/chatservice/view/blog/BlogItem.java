/*
 * Fields of a post that Gson fills; equality and hash use only id, so lists and sets treat
 * reloaded copies of a post as the same.
 */
package com.dalrolio.chatservice.view.blog;

/**
 * One blog post as the blog server lists it (read with Gson). Two items are the same post when
 * their ids match.
 */
public class BlogItem {
    public int id;
    public String title;
    /** The post's text as HTML. */
    public String report;
    public int likecount;
    public long createtime;
    public String url;

    public String getUrlStr() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlogItem && ((BlogItem) o).id == id;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which matches equals.
        return id;
    }
}
