package com.hcg.server.account;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's account server on this machine (the URL the game gives through
 * Native.nativeGetAccountUrl). It answers the session check that COK makes after the publisher
 * SDK's login, GET /xg/getUser_u8.php?userID=&token=: a session is valid when the publisher's
 * server knows that user with that token (the verifier given asks it). The answer is
 * {"status":"1","pfSign":...,"channelID":userID,"channelUserIdForCok":""}, with a platform sign the
 * server makes once per user and keeps; otherwise {"status":"0"}.
 */
public class GameAccountServer {
    private final MockWebServer server = new MockWebServer();
    private final BiPredicate<String, String> verifier;
    private final Map<String, String> signs = new ConcurrentHashMap<>();

    public GameAccountServer(BiPredicate<String, String> verifier) {
        this.verifier = verifier;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (JSONException e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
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

    /** The account URL, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String signOf(String userID) {
        return signs.get(userID);
    }

    private MockResponse handle(RecordedRequest request) throws JSONException {
        HttpUrl url = request.getRequestUrl();
        if (!"/xg/getUser_u8.php".equals(url.encodedPath())) {
            return new MockResponse().setResponseCode(404);
        }
        String userID = url.queryParameter("userID");
        String token = url.queryParameter("token");
        if (userID == null || token == null) {
            return new MockResponse().setResponseCode(400).setBody("userID and token are required");
        }
        JSONObject answer = new JSONObject();
        if (verifier.test(userID, token)) {
            answer.put("status", "1");
            answer.put("pfSign", signs.computeIfAbsent(userID, u -> UUID.randomUUID().toString().replace("-", "")));
            answer.put("channelID", userID);
            answer.put("channelUserIdForCok", "");
        } else {
            answer.put("status", "0");
        }
        return new MockResponse().setBody(answer.toString());
    }
}
