// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the library's own log.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.elmedor.mpsrv.impl.Log;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class Logger {
    public static void log(boolean error, String message) {
        Log.log(error ? Log.Level.FAIL : Log.Level.INFO, "MPSR", "%s", message);
    }

    public static void reportError(String message) {
        Log.log(Log.Level.FAIL, "MPSR", "%s", message);
    }

    /**
     * Sends the library's last log lines with the comment to the server, which keeps them under
     * "sentLogs"; the answer goes to every registered {@link Listener}.
     */
    public static long sendLogs(String comment) {
        GameServerStandIn server = GameServerStandIn.get();
        long requestId = server.nextRequestId();
        List<String> lines = Log.recent();
        server.post(() -> {
            if (lines.isEmpty()) {
                Error error = server.error(requestId, PYRErrCodes.PYRERR_InvalidRequest, "There are no logs to send.");
                server.emit(Listener.class, l -> l.onLogsSentError(error, new SendLogsInfo()));
                return;
            }
            JsonObject report = new JsonObject();
            report.addProperty("comment", comment);
            JsonArray sent = new JsonArray();
            lines.forEach(sent::add);
            report.add("lines", sent);
            if (!server.server().has("sentLogs")) {
                server.server().add("sentLogs", new JsonArray());
            }
            server.server().getAsJsonArray("sentLogs").add(report);
            server.emit(Listener.class, l -> l.onLogsSent(requestId));
        });
        return requestId;
    }

    /** Receives the answers to sent logs. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onLogsSent(long requestId) {
        }

        public void onLogsSentError(Error error, SendLogsInfo info) {
        }
    }
}
