package com.smartfoxserver.v2;

import com.smartfoxserver.v2.core.IEventListener;
import com.smartfoxserver.v2.core.SFSEvent;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.requests.IRequest;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SmartFoxServer 2X client (the vendor jar is not served by any registry): one
 * connection to the stand-in game server (standin.GameServerStandIn) over a WebSocket, requests
 * sent as JSON, and the server's answers dispatched as events. BlueBox (HTTP tunnelling) is only
 * a flag here.
 */
public class SmartFox {
    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();
    private volatile WebSocketClient socket;
    private boolean useBlueBox;

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Blocks until the connection is made or has failed, then dispatches CONNECTION with
     * "success".
     */
    public void connect(String host, int port) {
        boolean ok;
        try {
            socket = new WebSocketClient(new URI("ws://" + host + ":" + port + "/")) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String text) {
                    ISFSObject msg = SFSObject.newFromJsonData(text);
                    String t = msg.getUtfString("t");
                    Map<String, Object> args = new HashMap<>();
                    if ("login".equals(t)) {
                        args.put("user", msg.getUtfString("user"));
                        dispatch(SFSEvent.LOGIN, args);
                    } else if ("loginError".equals(t)) {
                        args.put("errorMessage", msg.getUtfString("error"));
                        dispatch(SFSEvent.LOGIN_ERROR, args);
                    } else if ("logout".equals(t)) {
                        dispatch(SFSEvent.LOGOUT, args);
                    } else if ("ext".equals(t)) {
                        args.put("cmd", msg.getUtfString("cmd"));
                        args.put("params", msg.getSFSObject("p"));
                        dispatch(SFSEvent.EXTENSION_RESPONSE, args);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only a close started by the server gives CONNECTION_LOST, so a local
                    // disconnect() dispatches nothing here. The SmartFox client also fires
                    // CONNECTION_LOST after its own disconnect.
                    if (remote) {
                        Map<String, Object> lost = new HashMap<>();
                        lost.put("reason", reason);
                        dispatch(SFSEvent.CONNECTION_LOST, lost);
                    }
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            // This holds the calling thread for up to five seconds and then dispatches CONNECTION
            // on that same thread. The SmartFox client's connect returns at once and reports the
            // result later through the CONNECTION event.
            ok = socket.connectBlocking(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            ok = false;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("success", ok);
        dispatch(SFSEvent.CONNECTION, args);
    }

    public boolean isConnected() {
        WebSocketClient s = socket;
        return s != null && s.isOpen();
    }

    public void disconnect() {
        WebSocketClient s = socket;
        if (s != null) {
            try {
                s.closeBlocking();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void setUseBlueBox(boolean useBlueBox) {
        this.useBlueBox = useBlueBox;
    }

    public boolean isUseBlueBox() {
        return useBlueBox;
    }

    public void send(IRequest request) {
        if (!isConnected()) {
            throw new IllegalStateException("not connected");
        }
        socket.send(request.message().toJson());
    }

    private void dispatch(String type, Map<String, Object> args) {
        List<IEventListener> list = listeners.get(type);
        if (list != null) {
            SFSEvent event = new SFSEvent(type, args);
            for (IEventListener l : list) {
                l.dispatch(event);
            }
        }
    }
}
