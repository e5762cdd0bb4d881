/*
 * A websocket client for another player. login connects, blocking until the handshake is done,
 * then sends a login frame and one room.join per room. Every text frame received is parsed and
 * kept in pushes. Outgoing frames are JSON objects with cmd, ts and params.
 */
package com.dalrolio.chatservice;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Another player's chat client on the socket stand-in, sending raw protocol frames.
 */
public class PlayerClient extends WebSocketClient {

    /**
     * Copy-on-write because the socket thread appends while the test thread reads.
     */
    public final List<JSONObject> pushes = new CopyOnWriteArrayList<>();

    public PlayerClient(String url) {
        super(URI.create(url));
    }

    public static PlayerClient login(String url, String uid, String name, String... rooms) throws Exception {
        PlayerClient client = new PlayerClient(url);
        // Blocking until the handshake is done, so the login frame is not sent before the
        // connection is open.
        client.connectBlocking();
        client.send("login", new JSONObject().put("appId", "100001").put("user",
                new JSONObject().put("uid", uid).put("userName", name).put("serverId", 12)));
        for (String room : rooms) {
            client.send("room.join", new JSONObject().put("roomId", room).put("channelType", 0));
        }
        return client;
    }

    public void send(String cmd, JSONObject params) throws Exception {
        send(new JSONObject().put("cmd", cmd).put("ts", System.currentTimeMillis()).put("params", params).toString());
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        try {
            // Frames that are not JSON objects are silently dropped.
            pushes.add(new JSONObject(message));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
