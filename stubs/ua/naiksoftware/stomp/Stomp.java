// Stand-in for the STOMP client library ua.naiksoftware.stomp (not served): a StompClient over OkHttp's WebSocket.
package ua.naiksoftware.stomp;

import java.util.Map;

public final class Stomp {

    private Stomp() {
    }

    /**
     * A client for the WebSocket at uri; the headers go with the WebSocket handshake.
     */
    public static StompClient over(String uri, Map<String, String> headers, boolean autoConnect) {
        StompClient client = new StompClient(uri, headers);
        if (autoConnect) {
            client.connect();
        }
        return client;
    }
}
