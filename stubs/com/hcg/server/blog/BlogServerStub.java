package com.hcg.server.blog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the chat's blog (news) server on this machine (okhttp3 mockwebserver with a
 * Dispatcher). Form POSTs, answered in the {"code", "body", "message"} envelope:
 * {base}/list (lang, offset, size) gives the posts of that language from the offset as a JSON
 * array in "body"; {base}/like (id, uid, like = 1 or -1) changes the post's count and gives
 * {"likecount"} in "body". A second like by the same uid is refused with code -1, an unknown post
 * with code 2. The app finds it through the manifest meta-data CHAT_BLOG_URL.
 */
public class BlogServerStub {
    private final MockWebServer server = new MockWebServer();
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<Integer, List<String>> likers = new HashMap<>();

    public BlogServerStub() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    Map<String, String> form = parse(request.getBody().readUtf8());
                    String path = request.getPath();
                    if (path.endsWith("/list")) {
                        return list(form);
                    }
                    if (path.endsWith("/like")) {
                        return like(form);
                    }
                    return new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The address to put in CHAT_BLOG_URL. */
    public String baseUrl() {
        return server.url("/blog/").toString();
    }

    /** Publishes a post; createtime is in seconds. */
    public synchronized void addPost(int id, String lang, String title, String report, int likecount, long createtime, String url) throws Exception {
        JSONObject post = new JSONObject();
        post.put("id", id).put("lang", lang).put("title", title).put("report", report)
                .put("likecount", likecount).put("createtime", createtime).put("url", url);
        posts.add(post);
    }

    private synchronized MockResponse list(Map<String, String> form) throws Exception {
        int offset = Integer.parseInt(form.get("offset"));
        int size = Integer.parseInt(form.get("size"));
        JSONArray page = new JSONArray();
        int index = 0;
        for (JSONObject post : posts) {
            if (post.getString("lang").equals(form.get("lang"))) {
                if (index >= offset && page.length() < size) {
                    page.put(post);
                }
                index++;
            }
        }
        return envelope(0, page.toString(), "");
    }

    private synchronized MockResponse like(Map<String, String> form) throws Exception {
        int id = Integer.parseInt(form.get("id"));
        String uid = form.get("uid");
        int delta = Integer.parseInt(form.get("like"));
        for (JSONObject post : posts) {
            if (post.getInt("id") == id) {
                List<String> users = likers.get(id);
                if (users == null) {
                    users = new ArrayList<>();
                    likers.put(id, users);
                }
                if (delta > 0 && users.contains(uid)) {
                    return envelope(-1, "", "already liked");
                }
                if (delta > 0) {
                    users.add(uid);
                } else {
                    users.remove(uid);
                }
                post.put("likecount", post.getInt("likecount") + (delta > 0 ? 1 : -1));
                return envelope(0, new JSONObject().put("likecount", post.getInt("likecount")).toString(), "");
            }
        }
        return envelope(2, "", "no such post");
    }

    private static MockResponse envelope(int code, String body, String message) throws Exception {
        JSONObject answer = new JSONObject().put("code", code).put("body", body).put("message", message);
        return new MockResponse().setResponseCode(200).setBody(answer.toString());
    }

    private static Map<String, String> parse(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
