package com.bi.demo.stub;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the log SDK's collector on this machine (okhttp3 mockwebserver with a Dispatcher):
 * POST {base}/tick takes one event, POST {base}/history a batch of events with the session's
 * appId, uid, serverId and info. Each request must carry sig = md5(sendTime + secret + sendTime +
 * appId + sendTime + secret) for the secret the stand-in is made with; a wrong sig is refused with
 * 403, a missing field with 400. The SDK is pointed at it through OPTCLogInstance.URL_BASE_HTTPS
 * (with useHttps set).
 */
public class LogServerStub {
    private final MockWebServer server = new MockWebServer();
    private final String secret;
    private final List<JSONObject> events = new ArrayList<>();

    public LogServerStub(String secret) {
        this.secret = secret;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    Map<String, String> form = FormBody.parse(request.getBody().readUtf8());
                    String path = request.getPath();
                    if (path.endsWith("/collect/tick")) {
                        return tick(form);
                    }
                    if (path.endsWith("/collect/history")) {
                        return history(form);
                    }
                    return answer(404, "no such path");
                } catch (Exception e) {
                    return answer(400, String.valueOf(e.getMessage()));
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

    /** The base URL, in the form of OPTCLogInstance.URL_BASE_HTTPS. */
    public String baseUrl() {
        String url = server.url("/collect").toString();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Every event taken, in order: {"via": "tick"|"history", "appId", "uid", "serverId" (history
     * only), "event", "eventId", "level", "detail"}.
     */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private MockResponse tick(Map<String, String> form) throws Exception {
        MockResponse refused = check(form, "requestId", "appId", "uid", "event", "sendTime", "sig", "level", "detail", "eventId");
        if (refused != null) {
            return refused;
        }
        JSONObject event = new JSONObject();
        event.put("via", "tick");
        event.put("appId", form.get("appId"));
        event.put("uid", form.get("uid"));
        event.put("event", form.get("event"));
        event.put("eventId", Integer.parseInt(form.get("eventId")));
        event.put("level", Integer.parseInt(form.get("level")));
        event.put("detail", new JSONObject(form.get("detail")));
        synchronized (this) {
            events.add(event);
        }
        return answer(200, "{\"code\":0}");
    }

    private MockResponse history(Map<String, String> form) throws Exception {
        MockResponse refused = check(form, "requestId", "appId", "uid", "sendTime", "serverId", "sig", "info", "events");
        if (refused != null) {
            return refused;
        }
        new JSONObject(form.get("info"));
        JSONArray list = new JSONArray(form.get("events"));
        List<JSONObject> batch = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject event = new JSONObject();
            event.put("via", "history");
            event.put("appId", form.get("appId"));
            event.put("uid", form.get("uid"));
            event.put("serverId", form.get("serverId"));
            event.put("event", item.getString("event"));
            event.put("eventId", item.getInt("eventId"));
            event.put("level", item.getInt("reportLevel"));
            event.put("detail", item.optJSONObject("detail") == null ? new JSONObject() : item.getJSONObject("detail"));
            batch.add(event);
        }
        synchronized (this) {
            events.addAll(batch);
        }
        return answer(200, "{\"code\":0,\"count\":" + batch.size() + "}");
    }

    private MockResponse check(Map<String, String> form, String... required) throws Exception {
        for (String key : required) {
            if (!form.containsKey(key)) {
                return answer(400, key + " missing");
            }
        }
        String sendTime = form.get("sendTime");
        String expected = md5(sendTime + secret + sendTime + form.get("appId") + sendTime + secret);
        if (!expected.equals(form.get("sig"))) {
            return answer(403, "bad sig");
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static MockResponse answer(int status, String body) {
        return new MockResponse().setResponseCode(status).setBody(body);
    }
}
