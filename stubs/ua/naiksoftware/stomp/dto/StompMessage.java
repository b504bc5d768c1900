// Stand-in for the STOMP client library ua.naiksoftware.stomp (not served): a STOMP 1.2 frame.
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {

    private final String stompCommand;
    private final List<StompHeader> stompHeaders;
    private final String payload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        this.stompCommand = stompCommand;
        this.stompHeaders = stompHeaders;
        this.payload = payload;
    }

    public String getStompCommand() {
        return stompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return stompHeaders;
    }

    public String getPayload() {
        return payload;
    }

    public String findHeader(String key) {
        // A null header list throws here, whereas the library's findHeader returns null for it.
        for (StompHeader header : stompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * The frame as it goes on the wire: command, headers, a blank line, the body and a NUL.
     */
    public String compile() {
        StringBuilder frame = new StringBuilder(stompCommand).append('\n');
        for (StompHeader header : stompHeaders) {
            frame.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        return frame.append('\n').append(payload == null ? "" : payload).append('\0').toString();
    }

    /**
     * Reads a frame; a heart-beat (an empty line) gives null.
     */
    public static StompMessage from(String data) {
        String frame = data.replaceFirst("^[\\r\\n]+", "");
        // A frame of only newlines gives null in this stub, while the library returns a message
        // with the UNKNOWN command; a null argument throws here.
        if (frame.isEmpty()) {
            return null;
        }
        int bodyStart = frame.indexOf("\n\n");
        String head = bodyStart < 0 ? frame : frame.substring(0, bodyStart);
        String body = bodyStart < 0 ? "" : frame.substring(bodyStart + 2);
        int end = body.indexOf('\0');
        String[] lines = head.split("\r?\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
            }
        }
        return new StompMessage(lines[0].trim(), headers, end < 0 ? body : body.substring(0, end));
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + stompCommand + "', headers=" + stompHeaders.size() + ", payload='" + payload + "'}";
    }
}
