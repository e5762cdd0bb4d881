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
 * - POST /assets/upload?a&s&t&u&module_type&media_type: the CDN upload; keeps the multipart's
 *   "file" part ({@link #uploads()}) and answers {"code":1,"data":{"url","extra"}} with the URL
 *   that GET (or HEAD) /assets/files/NAME serves it back from; without a, s, t or u it answers {"code":0}.
 * - POST /public/client_log: the client-log report; answers {"code":1}.
 * - GET /api/v1ui?appId&userId: the chat skin on offer; answers {"code":1,"data":{"uiVersion","url","md5"}}
 *   with the skin a test set ({@link #setSkin}), 404 when none.
 * Every request is recorded ({@link #requests(String)}).
 */
public class ChatHttpServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final JSONObject switches = new JSONObject();
    private volatile JSONObject config = new JSONObject();
    private volatile JSONObject skin;
    private final List<String> webSocketUrls = new CopyOnWriteArrayList<>();
    /** "text|lang" -> translation */
    private final Map<String, String> dictionary = new ConcurrentHashMap<>();
    private final Map<String, String> textLang = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<RecordedRequest, String> bodies = new ConcurrentHashMap<>();
    /** file name -> bytes, in upload order */
    private final Map<String, byte[]> files = new java.util.LinkedHashMap<>();
    private final List<String> uploadQueries = new CopyOnWriteArrayList<>();
    private final List<String> uploadNames = new CopyOnWriteArrayList<>();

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

    /** The skin /api/v1ui offers ({"uiVersion","url","md5"}), or null for none. */
    public void setSkin(JSONObject skin) {
        this.skin = skin;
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

    /** The query strings of the accepted uploads, in order. */
    public List<String> uploads() {
        return new ArrayList<>(uploadQueries);
    }

    /** The file of the index-th accepted upload. */
    public synchronized byte[] uploadedFile(int index) {
        return files.get(uploadNames.get(index));
    }

    /** Serves bytes under /assets/files/name, as a file uploaded earlier would be; returns its URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/assets/files/" + name;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        byte[] raw = request.getBody().readByteArray();
        String body = new String(raw, java.nio.charset.StandardCharsets.UTF_8);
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
            } else if (path.endsWith("/api/v1ui") && skin != null) {
                return ok(skin);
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
            } else if (path.endsWith("/mobilePush/bindToken") || path.endsWith("/public/client_log")) {
                return new MockResponse().setBody(new JSONObject().put("code", 1).toString());
            } else if (path.endsWith("/assets/upload") && "POST".equals(request.getMethod())) {
                okhttp3.HttpUrl url = request.getRequestUrl();
                for (String key : new String[]{"a", "s", "t", "u"}) {
                    if (url.queryParameter(key) == null || url.queryParameter(key).isEmpty()) {
                        return new MockResponse().setBody(new JSONObject().put("code", 0).toString());
                    }
                }
                Map<String, byte[]> parts = parts(request.getHeader("Content-Type"), raw);
                byte[] file = parts.get("file");
                if (file == null) {
                    return new MockResponse().setBody(new JSONObject().put("code", 0).toString());
                }
                String name = url.queryParameter("media_type") + "_" + uploadNames.size();
                String fileUrl = putFile(name, file);
                uploadNames.add(name);
                uploadQueries.add(url.query());
                byte[] extra = parts.get("extra");
                return ok(new JSONObject().put("url", fileUrl)
                        .put("extra", extra == null ? "" : new String(extra, java.nio.charset.StandardCharsets.UTF_8)));
            } else if (path.startsWith("/assets/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/assets/files/".length()));
                }
                if (file != null && "HEAD".equals(request.getMethod())) {
                    return new MockResponse().setHeader("Content-Length", file.length);
                } else if (file != null) {
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                            .setBody(new okio.Buffer().write(file));
                }
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The multipart/form-data parts by field name. */
    private static Map<String, byte[]> parts(String contentType, byte[] raw) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).trim()).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = indexOf(raw, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(raw, delimiter, headStart);
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, headStart, headEnd - headStart, java.nio.charset.StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                parts.put(name, java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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
