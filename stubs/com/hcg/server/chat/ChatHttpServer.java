package com.hcg.server.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the chat service's HTTP servers (game services, not rebuilt), on okhttp's
 * MockWebServer on 127.0.0.1, one base URL for all of them (the URL the game's
 * getChatConfigUrls names):
 * - POST /api/v1: the switch query; answers {"code":1,"data":switches} with the switches a test
 *   set ({@link #setSwitch}).
 * - GET /api/v1global_config: the chat config; answers {"code":1,"data":config} with the config a
 *   test set ({@link #setConfig}), plus the socket URLs ({@link #setWebSocketUrls}).
 * - POST /translate/google_cok and /api/v2: translate with the dictionary a test set
 *   ({@link #addTranslation}); a text it does not know comes back unchanged.
 * - POST /mobilePush/bindToken: records the pushed token, answers {"code":1}.
 * Every request is recorded ({@link #requests(String)}).
 */
public class ChatHttpServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final JSONObject switches = new JSONObject();
    private volatile JSONObject config = new JSONObject();
    private final List<String> webSocketUrls = new CopyOnWriteArrayList<>();
    /** "text|lang" -> translation */
    private final Map<String, String> dictionary = new ConcurrentHashMap<>();
    private final Map<String, String> textLang = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<RecordedRequest, String> bodies = new ConcurrentHashMap<>();

    public ChatHttpServer() {
        server.setDispatcher(this);
    }

    public void start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The base URL, e.g. "http://127.0.0.1:41234". */
    public String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public synchronized void setSwitch(String key, boolean on) {
        try {
            switches.put(key, on);
        } catch (Exception ignored) {
        }
    }

    public void setConfig(JSONObject config) {
        this.config = config == null ? new JSONObject() : config;
    }

    public void setWebSocketUrls(String... urls) {
        webSocketUrls.clear();
        for (String url : urls) {
            webSocketUrls.add(url);
        }
    }

    /** Translating text into lang gives translation; the text's own language is fromLang. */
    public void addTranslation(String text, String fromLang, String lang, String translation) {
        dictionary.put(text + "|" + lang, translation);
        textLang.put(text, fromLang);
    }

    /** Bodies of the requests to that path, in order. */
    public List<String> requests(String path) {
        List<String> list = new ArrayList<>();
        for (RecordedRequest request : requests) {
            String p = request.getPath();
            if (p != null && (p.equals(path) || p.startsWith(path + "?"))) {
                list.add(bodies.get(request));
            }
        }
        return list;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        requests.add(request);
        bodies.put(request, body);
        String path = request.getPath() == null ? "" : request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        try {
            if (path.endsWith("/api/v1global_config")) {
                JSONObject data = new JSONObject(config.toString());
                if (!webSocketUrls.isEmpty()) {
                    data.put("url", new JSONObject().put("websocket", new JSONArray(webSocketUrls)));
                    data.put("websocket", new JSONObject().put("urlArray", new JSONArray(webSocketUrls)));
                }
                return ok(data);
            } else if (path.endsWith("/api/v1") && "POST".equals(request.getMethod())) {
                synchronized (this) {
                    return ok(new JSONObject(switches.toString()));
                }
            } else if (path.endsWith("/translate/google_cok")) {
                JSONObject in = new JSONObject(body);
                String lang = in.optString("targetLang");
                JSONArray texts = in.optJSONArray("texts");
                JSONArray list = new JSONArray();
                for (int i = 0; texts != null && i < texts.length(); i++) {
                    String text = texts.getString(i);
                    list.put(new JSONObject().put("originalText", text).put("originalLang", langOf(text, lang))
                            .put("translateText", translate(text, lang)));
                }
                return ok(new JSONObject().put("targetLang", lang).put("list", list));
            } else if (path.endsWith("/api/v2")) {
                JSONObject in = new JSONObject(body);
                String text = in.optString("text");
                String lang = in.optString("dstLang");
                return ok(new JSONObject().put("originalLang", langOf(text, lang)).put("targetLang", lang)
                        .put("translateText", translate(text, lang)));
            } else if (path.endsWith("/mobilePush/bindToken")) {
                return new MockResponse().setBody(new JSONObject().put("code", 1).toString());
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private String translate(String text, String lang) {
        String translation = dictionary.get(text + "|" + lang);
        return translation == null ? text : translation;
    }

    private String langOf(String text, String lang) {
        String from = textLang.get(text);
        return from == null ? lang : from;
    }

    private static MockResponse ok(JSONObject data) throws Exception {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new JSONObject().put("code", 1).put("data", data).toString());
    }
}
