package com.smartfoxserver.v2.standin;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game's SmartFoxServer on this machine (127.0.0.1, a free port). It logs users
 * into the zone they name (the zone must be one it serves and the name not blank), answers each
 * game command of a logged-in user with that command and its parameters plus the user's name, and
 * logs users out. The game's own logic is not rebuilt.
 */
public class GameServerStandIn extends WebSocketServer {
    private final String zone;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public GameServerStandIn(String zone) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.zone = zone;
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound; returns the port. */
    public int startAndGetPort() throws InterruptedException {
        start();
        started.await(5, TimeUnit.SECONDS);
        return getPort();
    }

    public Map<WebSocket, String> getUsers() {
        return users;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        ISFSObject msg = SFSObject.newFromJsonData(text);
        String t = msg.getUtfString("t");
        SFSObject answer = new SFSObject();
        if ("login".equals(t)) {
            String user = msg.getUtfString("user");
            if (!zone.equals(msg.getUtfString("zone"))) {
                answer.putUtfString("t", "loginError");
                answer.putUtfString("error", "zone not served: " + msg.getUtfString("zone"));
            } else if (user == null || user.trim().isEmpty()) {
                answer.putUtfString("t", "loginError");
                answer.putUtfString("error", "empty user name");
            } else {
                users.put(conn, user);
                answer.putUtfString("t", "login");
                answer.putUtfString("user", user);
            }
        } else if ("logout".equals(t)) {
            users.remove(conn);
            answer.putUtfString("t", "logout");
        } else if ("ext".equals(t)) {
            String user = users.get(conn);
            if (user == null) {
                return;
            }
            ISFSObject params = msg.getSFSObject("p");
            params.putUtfString("user", user);
            answer.putUtfString("t", "ext");
            answer.putUtfString("cmd", msg.getUtfString("cmd"));
            answer.putSFSObject("p", params);
        } else {
            return;
        }
        conn.send(answer.toJson());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
