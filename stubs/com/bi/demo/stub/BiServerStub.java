package com.bi.demo.stub;

import java.io.IOException;
import java.net.InetAddress;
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
 * Stands in for the BI servers on this machine (okhttp3 mockwebserver with a Dispatcher):
 * <ul>
 * <li>the switch service, POST /clientloading_switch_android.php with prod and TempID, which
 * answers the product's switches (ELEX_ACTION_BLACKLIST, ELEX_ACTION_WHITELIST, ELEX_BI_UID_LOG,
 * ELEX_BI_APP_LOG) as set with {@link #setSwitch};</li>
 * <li>the collector, POST /client/loading with paramsList (a JSON array of record JSON strings)
 * and isEncrypt, which keeps each record and answers 400 to a body it cannot read.</li>
 * </ul>
 * The SDK is pointed at it through Config.url_switch and the init key "biUrl".
 */
public class BiServerStub {
    public static final String SWITCH_PATH = "/clientloading_switch_android.php";
    public static final String COLLECT_PATH = "/client/loading";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JSONObject> switches = new HashMap<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final List<String> switchRequests = new ArrayList<>();

    public BiServerStub() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (!"POST".equals(request.getMethod())) {
                        return answer(405, "{\"code\":1,\"message\":\"POST only\"}");
                    }
                    Map<String, String> form = FormBody.parse(request.getBody().readUtf8());
                    String path = request.getPath();
                    if (path.startsWith(SWITCH_PATH)) {
                        return switchAnswer(form);
                    }
                    if (path.startsWith(COLLECT_PATH)) {
                        return collect(form);
                    }
                    return answer(404, "{\"code\":1,\"message\":\"no such path\"}");
                } catch (Exception e) {
                    return answer(400, "{\"code\":1,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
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

    public String switchUrl() {
        return server.url(SWITCH_PATH).toString();
    }

    public String collectUrl() {
        return server.url(COLLECT_PATH).toString();
    }

    /** Sets one switch of a product, e.g. ("999999", "ELEX_ACTION_BLACKLIST", "Login|Pay"). */
    public synchronized void setSwitch(String prod, String key, Object value) throws Exception {
        JSONObject productSwitches = switches.get(prod);
        if (productSwitches == null) {
            productSwitches = new JSONObject();
            switches.put(prod, productSwitches);
        }
        productSwitches.put(key, value);
    }

    /** The records the collector has accepted, in order. */
    public synchronized List<JSONObject> records() {
        return new ArrayList<>(records);
    }

    /** The TempID of each switch request, in order. */
    public synchronized List<String> switchRequests() {
        return new ArrayList<>(switchRequests);
    }

    private synchronized MockResponse switchAnswer(Map<String, String> form) {
        String prod = form.get("prod");
        if (prod == null || prod.isEmpty()) {
            return answer(400, "{\"code\":1,\"message\":\"prod missing\"}");
        }
        switchRequests.add(form.get("TempID"));
        JSONObject productSwitches = switches.get(prod);
        return answer(200, productSwitches == null ? "{}" : productSwitches.toString());
    }

    private MockResponse collect(Map<String, String> form) throws Exception {
        String paramsList = form.get("paramsList");
        if (paramsList == null) {
            return answer(400, "{\"code\":1,\"message\":\"paramsList missing\"}");
        }
        boolean encrypted = Boolean.parseBoolean(form.get("isEncrypt"));
        JSONArray list = new JSONArray(paramsList);
        List<JSONObject> batch = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject record = new JSONObject(list.getString(i));
            String[] required = encrypted ? new String[]{"key", "iv", "data"} : new String[]{"prod", "step", "ext"};
            for (String key : required) {
                if (!record.has(key)) {
                    return answer(400, "{\"code\":1,\"message\":\"record " + i + " has no " + key + "\"}");
                }
            }
            batch.add(record);
        }
        synchronized (this) {
            records.addAll(batch);
        }
        return answer(200, "{\"code\":0,\"count\":" + batch.size() + "}");
    }

    private static MockResponse answer(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
