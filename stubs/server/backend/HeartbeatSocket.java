/*
 * Stand-in for the app's backend (the shop server behind models/http/api/ApiService and the
 * heartbeat socket of service/HeartbeatService), used by the tests and the start run.
 * This file: the heartbeat WebSocket, /websocket?id=<staffId>&group=<shopId>&reason=<n>. Pings
 * are answered with pongs by the library; text frames carry {type, timestamp, content}.
 */
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class HeartbeatSocket extends WebSocketServer {

    /** Open sockets and the shop (group) each one joined. */
    private final Map<WebSocket, String> groups = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    HeartbeatSocket(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    int count() {
        return groups.size();
    }

    /** Closes every open socket, as a restart of the server does. */
    void dropAll() {
        for (WebSocket conn : groups.keySet()) {
            conn.close(1001, "going away");
        }
    }

    int send(String group, String text) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : groups.entrySet()) {
            if (group == null || group.equals(e.getValue())) {
                e.getKey().send(text);
                n++;
            }
        }
        return n;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        Map<String, String> query = new HashMap<>();
        BackendServer.parseQuery(uri.getRawQuery(), query);
        String group = query.getOrDefault("group", "");
        if (!"/websocket".equals(uri.getPath())) {
            conn.close(1008, "unknown path");
            return;
        }
        groups.put(conn, group);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        groups.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) groups.remove(conn);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
