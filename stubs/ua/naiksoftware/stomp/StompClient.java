// Stand-in for the STOMP client library ua.naiksoftware.stomp (not served): STOMP 1.2 frames over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String uri;
    private final Map<String, String> handshakeHeaders;
    private final PublishProcessor<LifecycleEvent> lifecycle = PublishProcessor.create();
    private final PublishProcessor<StompMessage> messages = PublishProcessor.create();
    // Destination by subscription id, for this connection; a closed connection drops them all.
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    private int clientHeartbeat;
    private int serverHeartbeat;
    private WebSocket webSocket;
    private Disposable heartbeats;
    private volatile boolean connecting;
    private volatile boolean connected;

    StompClient(String uri, Map<String, String> handshakeHeaders) {
        this.uri = uri;
        this.handshakeHeaders = handshakeHeaders;
    }

    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public synchronized void connect() {
        if (connecting || connected) {
            return;
        }
        Request.Builder request = new Request.Builder().url(uri);
        for (Map.Entry<String, String> header : handshakeHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        connecting = true;
        webSocket = HTTP.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(frame("CONNECT", "accept-version", "1.2", "host", response.request().url().host(),
                        "heart-beat", clientHeartbeat + "," + serverHeartbeat));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                StompMessage message = StompMessage.from(text);
                if (message == null) {
                    return;
                }
                switch (message.getStompCommand()) {
                    case "CONNECTED":
                        onConnected(socket, message.findHeader("heart-beat"));
                        break;
                    case "MESSAGE":
                        messages.onNext(message);
                        break;
                    case "ERROR":
                        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(message.findHeader("message"))));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (closed(socket)) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (closed(socket)) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, t instanceof Exception ? (Exception) t : new Exception(t)));
                }
            }
        });
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            webSocket.send(frame("DISCONNECT"));
            webSocket.close(1000, null);
            closed(webSocket);
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
        }
    }

    /**
     * The MESSAGE frames of one destination; the SUBSCRIBE goes out now if connected, else once
     * connected, and the UNSUBSCRIBE when the subscriber leaves.
     */
    public Flowable<StompMessage> topic(String destination) {
        // Each call takes its own subscription id and sends its own SUBSCRIBE, and frames are
        // matched by their subscription header; the library keeps one shared stream per
        // destination and matches frames by their destination.
        String id = String.valueOf(NEXT_ID.incrementAndGet());
        return messages.filter(message -> id.equals(message.findHeader("subscription")))
                .doOnSubscribe(subscription -> {
                    subscriptions.put(id, destination);
                    send(frame("SUBSCRIBE", "id", id, "destination", destination));
                })
                .doOnCancel(() -> {
                    if (subscriptions.remove(id) != null) {
                        send(frame("UNSUBSCRIBE", "id", id));
                    }
                });
    }

    private synchronized void onConnected(WebSocket socket, String serverHeartbeatHeader) {
        if (socket != webSocket) {
            return;
        }
        connecting = false;
        connected = true;
        for (Map.Entry<String, String> subscription : subscriptions.entrySet()) {
            socket.send(frame("SUBSCRIBE", "id", subscription.getKey(), "destination", subscription.getValue()));
        }
        // The client beats at the larger of its own interval and the one the server asks for.
        String[] beats = serverHeartbeatHeader == null ? new String[0] : serverHeartbeatHeader.split(",");
        long interval = beats.length == 2 && clientHeartbeat > 0 ? Math.max(clientHeartbeat, Long.parseLong(beats[1].trim())) : 0;
        if (interval > 0) {
            // Only the client's beats are sent and the server's beats are not watched, whereas the
            // library reports a missed server beat as a FAILED_SERVER_HEARTBEAT lifecycle event.
            heartbeats = Flowable.interval(interval, TimeUnit.MILLISECONDS).subscribe(tick -> socket.send("\n"));
        }
        // OPENED comes only after the server's CONNECTED frame, while the library emits it as soon
        // as the WebSocket opens, before the CONNECT frame goes out.
        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
    }

    /**
     * Forgets the given socket if it is the current one; false if it was already forgotten.
     */
    private synchronized boolean closed(WebSocket socket) {
        if (socket != webSocket) {
            return false;
        }
        webSocket = null;
        subscriptions.clear();
        connecting = false;
        connected = false;
        if (heartbeats != null) {
            heartbeats.dispose();
        }
        return true;
    }

    private synchronized void send(String frame) {
        if (connected) {
            webSocket.send(frame);
        }
    }

    private static String frame(String command, String... headers) {
        ArrayList<StompHeader> list = new ArrayList<>();
        for (int i = 0; i + 1 < headers.length; i += 2) {
            list.add(new StompHeader(headers[i], headers[i + 1]));
        }
        return new StompMessage(command, list, null).compile();
    }
}
