// Stand-in for the publisher SDK's account and pay server (the "u8server" the code reaches through
// its config key PeldaDexSERVER_URL). It runs on this machine on okhttp's MockWebServer with a
// Dispatcher and keeps accounts, tourist identities, orders, role reports, products, gift codes,
// cloud saves and the KRV config in memory. It speaks the SDK's request formats: the V3 envelope
// (RSA with the app key for login calls, AES-CBC with the account's key otherwise, both signed),
// the RSA-enveloped calls (canTouristLogin, privateGrant) and the signed GET calls (role report,
// products, KRV config, the account's details for the customer service page).
package stub.peldadex;

import com.peldadex.sdk.utils.AESEncryption;
import com.peldadex.sdk.utils.Base64;
import com.peldadex.sdk.utils.EncryptUtils;
import com.peldadex.sdk.utils.MD5;
import com.peldadex.sdk.utils.RSAEncHelper;
import com.peldadex.sdk.utils.SignUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeldaDexServer {
    public static final String BASE_PATH = "/u8server";

    /** An account of the server. */
    public static class Account {
        public long userID;
        public String sdkUserID;
        public String username;
        public boolean tourist;
        public String uniqueIdentify;
        public String accessToken;
        public String serverToken;
        public String aesKey;
        public String signKey;
        boolean firstLogin = true;
        long createTime;
        long lastLoginTime;
        final List<String> giftCodesUsed = new ArrayList<>();
        String latestArchive;
        String latestArchiveName;
    }

    /** An order made by getOrderID_v3. */
    public static class Order {
        public String orderID;
        public long userID;
        public String productID;
        public int money;
        public String extension;
        public String gameOrderId;
        public boolean paid;
        long paidTime;
    }

    private final MockWebServer server = new MockWebServer();
    private final String appKey;
    private final String appPubKey;
    private final String appPriKey;
    private final AtomicLong ids = new AtomicLong(20000000L);
    private final Map<String, Account> bySdkUser = new ConcurrentHashMap<>();
    private final Map<String, Account> byUnique = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<Long, Account> byId = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONArray> giftCodes = new ConcurrentHashMap<>();
    private final Map<String, String> archiveObjects = new ConcurrentHashMap<>();
    private final Map<String, String> archiveOwners = new ConcurrentHashMap<>();
    private final Map<String, Integer> forcedAnswers = new ConcurrentHashMap<>();
    private final List<JSONObject> roles = new ArrayList<>();
    private final List<JSONObject> privacyGrants = new ArrayList<>();
    private final List<JSONObject> deviceGrants = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private final Map<String, JSONObject> lastParams = new ConcurrentHashMap<>();
    private JSONObject krvConfig = new JSONObject();
    private boolean touristAllowed = true;

    public PeldaDexServer(String appKey, String appPubKey, String appPriKey) {
        this.appKey = appKey;
        this.appPubKey = appPubKey;
        this.appPriKey = appPriKey;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base URL, the value for PeldaDexSERVER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + BASE_PATH;
    }

    /** Root URL of the server (web pages, archive storage). */
    public String root() {
        return "http://127.0.0.1:" + server.getPort();
    }

    // ---------------- server-side settings ----------------

    public synchronized void putProduct(String productId, String name, int priceCents, String currency) throws JSONException {
        JSONObject p = new JSONObject();
        p.put("productId", productId);
        p.put("productName", name);
        p.put("productPrice", priceCents);
        p.put("monetaryUnit", currency);
        p.put("priceFormatted", currency + " " + (priceCents / 100.0));
        p.put("note", name);
        p.put("productNum", "1");
        products.put(productId, p);
    }

    public void putGiftCode(String code, JSONArray items) {
        giftCodes.put(code, items);
    }

    public synchronized void setKrvConfig(JSONObject config) {
        this.krvConfig = config;
    }

    public void setTouristAllowed(boolean allowed) {
        this.touristAllowed = allowed;
    }

    /** Answers every later call to the path (e.g. "/user/getToken_v3") with this code. */
    public void setAnswer(String path, int code) {
        forcedAnswers.put(path, code);
    }

    /** The channel's pay notice for an order. */
    public boolean markPaid(String orderID) {
        Order order = orders.get(orderID);
        if (order == null) {
            return false;
        }
        order.paid = true;
        order.paidTime = System.currentTimeMillis();
        return true;
    }

    public Order getOrder(String orderID) {
        return orders.get(orderID);
    }

    public List<Order> getOrders() {
        return new ArrayList<>(orders.values());
    }

    public Account getAccount(long userID) {
        return byId.get(userID);
    }

    public synchronized List<JSONObject> getRoles() {
        return new ArrayList<>(roles);
    }

    /** The device and config reports of /user/privateGrant_v2. */
    public synchronized List<JSONObject> getDeviceGrants() {
        return new ArrayList<>(deviceGrants);
    }

    /** The privacy consents submitted by logged-in users. */
    public synchronized List<JSONObject> getPrivacyGrants() {
        return new ArrayList<>(privacyGrants);
    }

    /** The decrypted parameters of the last call to a V3 path (e.g. "/user/getToken_v3"). */
    public JSONObject getLastParams(String api) {
        return lastParams.get(api);
    }

    public synchronized List<String> getRequestLog() {
        return new ArrayList<>(requestLog);
    }

    // ---------------- dispatch ----------------

    private MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private MockResponse code(int code, String msg) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        return json(body);
    }

    private static Map<String, String> query(String path) throws Exception {
        Map<String, String> map = new HashMap<>();
        int q = path.indexOf('?');
        if (q < 0) {
            return map;
        }
        for (String pair : path.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private MockResponse handle(RecordedRequest request) throws Exception {
        String full = request.getPath();
        String path = full.contains("?") ? full.substring(0, full.indexOf('?')) : full;
        synchronized (this) {
            requestLog.add(request.getMethod() + " " + path);
        }
        if (path.startsWith("/archive/")) {
            return archiveObject(request, path.substring("/archive/".length()));
        }
        if (path.startsWith("/page/")) {
            return new MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><h1>" + path.substring(6) + "</h1></body></html>");
        }
        if (path.endsWith("/privacy/v1/user")) {
            return privacySubmit(request, query(full));
        }
        if (!path.startsWith(BASE_PATH)) {
            return new MockResponse().setResponseCode(404);
        }
        String api = path.substring(BASE_PATH.length());
        Integer forced = forcedAnswers.get(api);
        if (forced != null) {
            return code(forced, "set by server");
        }
        switch (api) {
            case "/user/getToken_v3":
            case "/user/touristLogin_v3":
                return loginEnvelope(api, new JSONObject(request.getBody().readUtf8()));
            case "/user/canTouristLogin_v2":
            case "/user/privateGrant_v2":
                return rsaEnvelope(api, new JSONObject(request.getBody().readUtf8()));
            case "/user/addServerDistrictRole":
                return addRole(query(full));
            case "/game/productList_v1":
                return productList(query(full));
            case "/game/promoProductList":
                return krv(query(full));
            case "/user/queryUserDetailMsg":
                return userDetail(query(full));
            default:
                return aesEnvelope(api, new JSONObject(request.getBody().readUtf8()));
        }
    }

    private static Map<String, String> toMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.get(key).toString());
        }
        return map;
    }

    // ---------------- login envelope (RSA in, AES with the client's key out) ----------------

    private MockResponse loginEnvelope(String api, JSONObject envelope) throws Exception {
        if (!SignUtils.encStr(toMap(envelope), appKey).equals(envelope.optString("sign"))) {
            return code(2, "sign error");
        }
        String plain = RSAEncHelper.decryptByPrivateKey(envelope.getString("data"), appPriKey);
        if (plain == null) {
            return code(3, "data error");
        }
        JSONObject params = new JSONObject(plain);
        lastParams.put(api, params);
        String clientKey = params.optString("clientAesKey");
        Account account;
        if (api.equals("/user/getToken_v3")) {
            String sign = EncryptUtils.md5("appID=" + params.optString("appID") + "channelID=" + params.optString("channelID")
                    + "extension=" + params.optString("extension") + appKey).toLowerCase();
            if (!sign.equals(params.optString("sign"))) {
                return code(2, "sign error");
            }
            JSONObject channel = new JSONObject(params.optString("extension", "{}"));
            String sid = channel.optString("sid");
            if (sid.isEmpty() || channel.optString("token").isEmpty()) {
                return code(4, "channel login data missing");
            }
            account = bySdkUser.get(sid);
            if (account == null) {
                account = newAccount(sid, false, null);
                bySdkUser.put(sid, account);
            }
        } else {
            if (!touristAllowed) {
                return code(18, "tourist login not allowed");
            }
            String unique = params.optString("uniqueIdentify");
            if (unique.isEmpty()) {
                return code(4, "uniqueIdentify missing");
            }
            account = byUnique.get(unique);
            if (account == null || !account.tourist) {
                account = newAccount("tourist_" + unique, true, unique);
                byUnique.put(unique, account);
            }
        }
        JSONObject data = tokenData(account);
        account.firstLogin = false;
        return encrypted(data, clientKey);
    }

    private Account newAccount(String sdkUserID, boolean tourist, String unique) {
        Account account = new Account();
        account.userID = ids.incrementAndGet();
        account.sdkUserID = sdkUserID;
        account.username = (tourist ? "guest" : "user") + account.userID;
        account.tourist = tourist;
        account.uniqueIdentify = unique;
        account.createTime = System.currentTimeMillis();
        byId.put(account.userID, account);
        return account;
    }

    /** A new session: tokens and keys are made fresh at each login. */
    private JSONObject tokenData(Account account) throws JSONException {
        if (account.serverToken != null) {
            byToken.remove(account.serverToken);
        }
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.serverToken = UUID.randomUUID().toString().replace("-", "");
        account.aesKey = MD5.getMD5_16(UUID.randomUUID().toString().getBytes());
        account.signKey = MD5.getMD5_16(UUID.randomUUID().toString().getBytes());
        account.lastLoginTime = System.currentTimeMillis();
        byToken.put(account.serverToken, account);
        JSONObject data = new JSONObject();
        data.put("userID", account.userID);
        data.put("sdkUserID", account.sdkUserID);
        data.put("username", account.username);
        data.put("sdkUserName", account.username);
        data.put("accessToken", account.accessToken);
        data.put("token", account.serverToken);
        data.put("aesKey", account.aesKey);
        data.put("signKey", account.signKey);
        data.put("isTouristAccount", account.tourist);
        data.put("isFirstLogin", account.firstLogin);
        data.put("dataCenter", "cn");
        data.put("timestamp", System.currentTimeMillis());
        data.put("extension", "");
        return data;
    }

    private MockResponse encrypted(JSONObject data, String key) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", 1);
        body.put("data", data == null ? JSONObject.NULL : Base64.encode(AESEncryption.Encrypt_CBC(data.toString(), key.getBytes())));
        return json(body);
    }

    // ---------------- RSA envelope (canTouristLogin, privateGrant) ----------------

    private MockResponse rsaEnvelope(String api, JSONObject envelope) throws Exception {
        if (!SignUtils.encStr(toMap(envelope), appKey).equals(envelope.optString("sign"))) {
            return code(2, "sign error");
        }
        String plain = RSAEncHelper.decryptByPrivateKey(envelope.getString("data"), appPriKey);
        if (plain == null) {
            return code(3, "data error");
        }
        JSONObject params = new JSONObject(plain);
        JSONObject body = new JSONObject();
        body.put("code", 1);
        if (api.equals("/user/canTouristLogin_v2")) {
            JSONObject data = new JSONObject();
            data.put("canTouristLogin", touristAllowed);
            body.put("data", RSAEncHelper.encryptByPublicKey(data.toString(), appPubKey));
        } else {
            synchronized (this) {
                deviceGrants.add(params);
            }
            body.put("data", JSONObject.NULL);
        }
        return json(body);
    }

    // ---------------- AES envelope (logged-in calls) ----------------

    private MockResponse aesEnvelope(String api, JSONObject envelope) throws Exception {
        Account account = byToken.get(envelope.optString("token"));
        if (account == null) {
            return code(9, "token invalid");
        }
        Map<String, String> signed = toMap(envelope);
        signed.remove("sign");
        for (Iterator<Map.Entry<String, String>> it = signed.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().isEmpty()) {
                it.remove();
            }
        }
        String sign = EncryptUtils.md5(SignUtils.getAscendStr(signed) + appKey + account.signKey);
        if (!sign.equals(envelope.optString("sign"))) {
            return code(2, "sign error");
        }
        byte[] cipher = Base64.decode(envelope.getString("data"));
        JSONObject params = new JSONObject(new String(AESEncryption.Decrypt_CBC(cipher, account.aesKey.getBytes()), "UTF-8"));
        lastParams.put(api, params);
        switch (api) {
            case "/user/touristBind_v3":
                return touristBind(account, params);
            case "/pay/getOrderID_v3":
                return createOrder(account, params);
            case "/pay/restorePurchase_v3":
                return restore(account);
            case "/pay/queryOrder_v3":
                return queryOrder(account, params);
            case "/user/exchangeGiftCode_v3":
                return giftCode(account, params);
            case "/user/getStoreGameArchiveUrl_v3":
                return storeArchiveUrl(account, params);
            case "/user/hadStoreGameArchive_v3":
                return hadStoreArchive(account, params);
            case "/user/getLoadLatestGameArchiveUrl_v3":
                return loadArchiveUrl(account);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse touristBind(Account account, JSONObject params) throws Exception {
        if (!account.tourist) {
            return code(1001, "not a tourist account");
        }
        JSONObject channel = new JSONObject(params.optString("extension", "{}"));
        String sid = channel.optString("sid");
        if (sid.isEmpty() || channel.optString("token").isEmpty()) {
            return code(4, "channel login data missing");
        }
        if (bySdkUser.containsKey(sid)) {
            return code(1002, "channel account already bound");
        }
        byUnique.remove(account.uniqueIdentify);
        account.tourist = false;
        account.sdkUserID = sid;
        bySdkUser.put(sid, account);
        String requestKey = account.aesKey;
        return encrypted(tokenData(account), requestKey);
    }

    private MockResponse createOrder(Account account, JSONObject params) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("userID=").append(params.optString("userID"))
                .append("&productID=").append(params.optString("productID"))
                .append("&productName=").append(params.optString("productName"))
                .append("&productDesc=").append(params.optString("productDesc"))
                .append("&money=").append(params.optString("money"))
                .append("&roleID=").append(params.optString("roleID"))
                .append("&roleName=").append(params.optString("roleName"))
                .append("&roleLevel=").append(params.optString("roleLevel"))
                .append("&serverID=").append(params.optString("serverID"))
                .append("&serverName=").append(params.optString("serverName"))
                .append("&extension=").append(params.optString("extension"));
        if (!params.optString("notifyUrl").isEmpty()) {
            sb.append("&notifyUrl=").append(params.optString("notifyUrl"));
        }
        if (params.has("appID")) { // single-game orders sign the app and channel too
            sb.append("&appID=").append(params.optString("appID")).append("&channelID=").append(params.optString("channelID"));
            if (params.optInt("subChannelID") > 0) {
                sb.append("&subChannelID=").append(params.optString("subChannelID"));
            }
        }
        sb.append("&channelID=").append(params.optString("channelID")).append(appKey);
        String sign = EncryptUtils.md5(URLEncoder.encode(sb.toString(), "UTF-8")).toLowerCase();
        if (!sign.equals(params.optString("sign")) || account.userID != params.optLong("userID")) {
            return code(2, "sign error");
        }
        int money;
        try {
            money = Integer.parseInt(params.optString("money"));
        } catch (NumberFormatException e) {
            return code(5, "bad money");
        }
        if (money <= 0 || params.optString("productID").isEmpty()) {
            return code(5, "bad order");
        }
        Order order = new Order();
        order.orderID = String.valueOf(System.currentTimeMillis()) + ids.incrementAndGet();
        order.userID = account.userID;
        order.productID = params.optString("productID");
        order.money = money;
        order.extension = params.optString("extension");
        order.gameOrderId = params.optString("gameOrderId");
        orders.put(order.orderID, order);
        JSONObject ext = new JSONObject();
        ext.put("cp_user_info", order.extension);
        JSONObject data = new JSONObject();
        data.put("orderID", order.orderID);
        data.put("extension", ext.toString());
        data.put("channelSDKExtension", "");
        data.put("dataCenter", "cn");
        return encrypted(data, account.aesKey);
    }

    private MockResponse restore(Account account) throws Exception {
        JSONArray ids = new JSONArray();
        for (Order order : orders.values()) {
            if (order.userID == account.userID && order.paid) {
                ids.put(order.productID);
            }
        }
        JSONObject data = new JSONObject();
        data.put("productIdList", ids);
        return encrypted(data, account.aesKey);
    }

    /** Order state: 1 paying, 2 paid. */
    private MockResponse queryOrder(Account account, JSONObject params) throws Exception {
        Order order = orders.get(params.optString("orderId"));
        if (order == null || order.userID != account.userID || !order.gameOrderId.equals(params.optString("gameOrderId"))) {
            return code(8, "order not found");
        }
        JSONObject data = new JSONObject();
        data.put("orderId", order.orderID);
        data.put("state", order.paid ? 2 : 1);
        data.put("completeTime", order.paidTime);
        return encrypted(data, account.aesKey);
    }

    private MockResponse giftCode(Account account, JSONObject params) throws Exception {
        String code = params.optString("giftCode");
        JSONArray items = giftCodes.get(code);
        if (items == null) {
            return code(3001, "gift code not found");
        }
        synchronized (account.giftCodesUsed) {
            if (account.giftCodesUsed.contains(code)) {
                return code(3002, "gift code already used");
            }
            account.giftCodesUsed.add(code);
        }
        JSONObject data = new JSONObject();
        data.put("productList", items);
        return encrypted(data, account.aesKey);
    }

    private MockResponse storeArchiveUrl(Account account, JSONObject params) throws Exception {
        String objectName = account.userID + "-" + UUID.randomUUID();
        archiveOwners.put(objectName, account.userID + "|" + params.optString("fileName") + "|" + params.optString("fileMd5"));
        JSONObject data = new JSONObject();
        data.put("presignedUrl", root() + "/archive/" + objectName);
        return encrypted(data, account.aesKey);
    }

    private MockResponse hadStoreArchive(Account account, JSONObject params) throws Exception {
        String objectName = params.optString("objectId");
        String owner = archiveOwners.get(objectName);
        if (owner == null || !owner.startsWith(account.userID + "|") || !archiveObjects.containsKey(objectName)) {
            return code(6, "archive not uploaded");
        }
        account.latestArchive = objectName;
        account.latestArchiveName = owner.split("\\|", -1)[1];
        return code(1, "ok");
    }

    private MockResponse loadArchiveUrl(Account account) throws Exception {
        if (account.latestArchive == null) {
            return code(7, "no archive");
        }
        JSONObject data = new JSONObject();
        data.put("fileName", account.latestArchiveName);
        data.put("decodeKey", account.aesKey);
        data.put("presignedUrl", root() + "/archive/" + account.latestArchive);
        return encrypted(data, account.aesKey);
    }

    /** The storage behind the presigned URLs: PUT checks content-md5, GET returns the object. */
    private MockResponse archiveObject(RecordedRequest request, String objectName) throws Exception {
        String owner = archiveOwners.get(objectName);
        if (owner == null) {
            return new MockResponse().setResponseCode(404);
        }
        if ("PUT".equals(request.getMethod())) {
            String body = request.getBody().readUtf8();
            String md5 = request.getHeader("content-md5");
            if (md5 == null || !md5.equals(MD5.getMD5(body)) || !md5.equals(owner.split("\\|", -1)[2])) {
                return new MockResponse().setResponseCode(400);
            }
            archiveObjects.put(objectName, body);
            JSONObject result = new JSONObject();
            result.put("objectName", objectName);
            return json(result);
        }
        String body = archiveObjects.get(objectName);
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    // ---------------- plain GET calls ----------------

    /**
     * The refusal of a signed GET call for a user (code 2 for a bad sign, state 9 for an unknown
     * user or token), or null when it passes.
     */
    private MockResponse refuseUserCall(Map<String, String> params) throws Exception {
        String sign = SignUtils.encStr(params, appKey);
        if (sign == null || !sign.equals(params.get("sign"))) {
            return code(2, "sign error");
        }
        if (signedInAccount(params) == null) {
            JSONObject body = new JSONObject();
            body.put("state", 9);
            return json(body);
        }
        return null;
    }

    /** The account the call's userID names, if the call's token is its access token. */
    private Account signedInAccount(Map<String, String> params) {
        String userID = params.get("userID");
        Account account = userID == null || !userID.matches("\\d+") ? null : byId.get(Long.parseLong(userID));
        return account == null || account.accessToken == null || !account.accessToken.equals(params.get("token")) ? null : account;
    }

    private MockResponse addRole(Map<String, String> params) throws Exception {
        MockResponse refused = refuseUserCall(params);
        if (refused != null) {
            return refused;
        }
        synchronized (this) {
            roles.add(new JSONObject(params));
        }
        JSONObject body = new JSONObject();
        body.put("state", 1);
        return json(body);
    }

    /** The account's summary for the customer service page: its times and what its paid orders paid. */
    private MockResponse userDetail(Map<String, String> params) throws Exception {
        MockResponse refused = refuseUserCall(params);
        if (refused != null) {
            return refused;
        }
        Account account = signedInAccount(params);
        long lastPay = 0;
        long paid = 0;
        for (Order order : orders.values()) {
            if (order.userID == account.userID && order.paid) {
                lastPay = Math.max(lastPay, order.paidTime);
                paid += order.money;
            }
        }
        JSONObject data = new JSONObject();
        data.put("createTime", account.createTime);
        data.put("lastLoginTime", account.lastLoginTime);
        data.put("lastPayTime", lastPay > 0 ? String.valueOf(lastPay) : "");
        data.put("allPayMoney", paid);
        JSONObject body = new JSONObject();
        body.put("state", 1);
        body.put("data", data);
        return json(body);
    }

    private synchronized MockResponse productList(Map<String, String> params) throws Exception {
        JSONArray list = new JSONArray();
        String wanted = params.get("productIds");
        for (JSONObject product : products.values()) {
            if (wanted == null || ("," + wanted + ",").contains("," + product.getString("productId") + ",")) {
                list.put(product);
            }
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        JSONObject body = new JSONObject();
        body.put("state", list.length() > 0 ? 1 : 2);
        body.put("data", data);
        return json(body);
    }

    private synchronized MockResponse krv(Map<String, String> params) throws Exception {
        JSONObject body = new JSONObject();
        body.put("state", params.containsKey("appID") ? 1 : 2);
        body.put("data", krvConfig);
        return json(body);
    }

    private MockResponse privacySubmit(RecordedRequest request, Map<String, String> params) throws Exception {
        String body = request.getBody().readUtf8();
        JSONObject result = new JSONObject();
        if (!EncryptUtils.md5(body).equals(params.get("signature"))) {
            result.put("code", 401);
            return json(result);
        }
        synchronized (this) {
            privacyGrants.add(new JSONObject(body));
        }
        result.put("code", 200);
        return json(result);
    }
}
