package com.hcg.server.chat;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the chat socket server (a game service, not rebuilt), on Java-WebSocket, on
 * 127.0.0.1. It speaks the client's protocol (WebSocketManager): "login" answers
 * {serverTime}; "room.join"/"room.leave" keep each room's members, and a knight team's join
 * (channel type 14) is answered with the team's roster; "chat.room" pushes the
 * message ("push.chat.room") to every member of the room, the sender included; "chat.user"
 * pushes it ("push.chat.user") to the target and back to the sender; group commands
 * ("roomgroup.*") make and change rooms and answer with the room. Every frame it got is kept
 * for tests: {@link #received(String)}.
 */
public class ChatSocketServer extends WebSocketServer {

    private final Map<WebSocket, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> appIds = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final Map<String, Integer> roomTypes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final AtomicInteger groupSeq = new AtomicInteger();

    public ChatSocketServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    public void startAndWait() throws InterruptedException {
        start();
        for (int i = 0; i < 100 && getPort() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    /** The params of every frame received with that command, in order. */
    public List<JSONObject> received(String cmd) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject frame : received) {
            if (cmd.equals(frame.optString("cmd"))) {
                list.add(frame.optJSONObject("params"));
            }
        }
        return list;
    }

    public Set<String> roomsOf(String uid) {
        Set<String> set = ConcurrentHashMap.newKeySet();
        for (Map.Entry<String, Set<WebSocket>> room : rooms.entrySet()) {
            for (WebSocket conn : room.getValue()) {
                JSONObject user = users.get(conn);
                if (user != null && uid.equals(user.optString("uid"))) {
                    set.add(room.getKey());
                }
            }
        }
        return set;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
        appIds.remove(conn);
        for (Set<WebSocket> members : rooms.values()) {
            members.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject frame = new JSONObject(message);
            received.add(frame);
            String cmd = frame.optString("cmd");
            JSONObject params = frame.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            long now = System.currentTimeMillis() / 1000;
            if ("login".equals(cmd)) {
                users.put(conn, params.optJSONObject("user") == null ? new JSONObject() : params.optJSONObject("user"));
                appIds.put(conn, params.optString("appId"));
                conn.send(new JSONObject().put("cmd", "login").put("result", new JSONObject().put("serverTime", now)).toString());
            } else if ("room.join".equals(cmd)) {
                String roomId = params.optString("roomId");
                rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(conn);
                roomTypes.put(roomId, params.optInt("channelType"));
                if (params.optInt("channelType") == 14) {
                    // a knight team's room: its members so far, all in the first team
                    JSONObject team = new JSONObject();
                    for (WebSocket member : rooms.get(roomId)) {
                        JSONObject user = users.get(member);
                        if (user != null) {
                            team.put(user.optString("uid"), new JSONObject().put("userName", user.optString("userName"))
                                    .put("serverId", user.optInt("serverId")).put("allianceId", user.optString("allianceId")));
                        }
                    }
                    conn.send(new JSONObject().put("cmd", cmd).put("result", new JSONObject().put("channelId", roomId)
                            .put("channelType", 14).put("team1Members", team).put("team2Members", new JSONObject())).toString());
                }
            } else if ("room.leave".equals(cmd)) {
                Set<WebSocket> members = rooms.get(params.optString("roomId"));
                if (members != null) {
                    members.remove(conn);
                }
            } else if ("chat.room".equals(cmd)) {
                String roomId = params.optString("roomId");
                int type = params.optInt("channelType", -1);
                if (type < 0) {
                    type = roomTypes.containsKey(roomId) ? roomTypes.get(roomId) : 3;
                }
                JSONObject data = message(conn, params, now).put("roomId", roomId).put("channelType", type);
                String push = new JSONObject().put("cmd", "push.chat.room").put("data", data).toString();
                Set<WebSocket> members = rooms.get(roomId);
                if (members != null) {
                    for (WebSocket member : members) {
                        member.send(push);
                    }
                }
            } else if ("chat.user".equals(cmd)) {
                String to = params.optString("uid");
                JSONObject data = message(conn, params, now).put("to", to).put("channelMode", params.optInt("channelMode"));
                String push = new JSONObject().put("cmd", "push.chat.user").put("data", data).toString();
                for (Map.Entry<WebSocket, JSONObject> user : users.entrySet()) {
                    if (to.equals(user.getValue().optString("uid")) || user.getKey() == conn) {
                        user.getKey().send(push);
                    }
                }
            } else if (cmd.startsWith("roomgroup.")) {
                String roomId = params.optString("roomId");
                JSONObject group;
                if ("roomgroup.create".equals(cmd)) {
                    JSONObject user = users.get(conn);
                    // a cross-server alliance group is named after the app, its founder and the alliance
                    roomId = params.has("allianceId")
                            ? "apply_" + appIds.get(conn) + "_" + (user == null ? "" : user.optString("uid")) + "_" + params.optString("allianceId")
                            : "group_" + groupSeq.incrementAndGet();
                    group = new JSONObject().put("roomId", roomId).put("name", params.optString("name"))
                            .put("founder", user == null ? "" : user.optString("uid"))
                            .put("members", params.optString("members").replace(',', '|'))
                            .put("channelType", params.optInt("channelType", params.has("allianceId") ? 11 : 3));
                    groups.put(roomId, group);
                    rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(conn);
                    roomTypes.put(roomId, group.optInt("channelType"));
                } else {
                    group = groups.computeIfAbsent(roomId, k -> {
                        try {
                            return new JSONObject().put("roomId", k).put("members", "").put("channelType", 3);
                        } catch (Exception e) {
                            return new JSONObject();
                        }
                    });
                    // the client names members joined by ',', the room keeps them joined by '|'
                    Set<String> members = new LinkedHashSet<>(Arrays.asList(group.optString("members").split("\\|")));
                    members.remove("");
                    if ("roomgroup.invite".equals(cmd)) {
                        members.addAll(Arrays.asList(params.optString("members").split(",")));
                    } else if ("roomgroup.kick".equals(cmd)) {
                        members.removeAll(Arrays.asList(params.optString("members").split(",")));
                    } else if ("roomgroup.quit".equals(cmd) && users.get(conn) != null) {
                        members.remove(users.get(conn).optString("uid"));
                    }
                    group.put("members", String.join("|", members));
                    if ("roomgroup.modifyname".equals(cmd)) {
                        group.put("name", params.optString("name"));
                    }
                }
                conn.send(new JSONObject().put("cmd", cmd).put("result", group).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject message(WebSocket conn, JSONObject params, long now) throws Exception {
        JSONObject user = users.get(conn);
        JSONObject data = new JSONObject()
                .put("sender", user == null ? "" : user.optString("uid"))
                .put("senderInfo", user == null ? new JSONObject() : user)
                .put("msg", params.optString("msg", params.optString("content")))
                .put("type", params.optInt("type"))
                .put("sendTime", params.optInt("sendTime"))
                .put("media", params.optString("media"))
                .put("serverTime", now)
                .put("seqId", seq.incrementAndGet());
        if (params.has("extra")) {
            data.put("extra", params.get("extra"));
        }
        return data;
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
