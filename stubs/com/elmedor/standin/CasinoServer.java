/*
 * Stand-in for the casino web services (CWS), the maker's REST server that the engine launches
 * casino games and reads the casino lobby through (com.elmedor.CasinoApi). It is not served
 * anywhere, so this small HTTP server on the loopback interface answers those requests from the
 * games, launch configuration and players of stubs/cws/casino.json. A player is known by the web
 * token the game-server stand-in issued for the session.
 */
package com.elmedor.standin;

import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CasinoServer {
    private static final File DATA = new File("stubs/cws/casino.json");

    private static HttpServer server;
    private static JsonObject data;
    private static long nextTableId = 50000;

    private CasinoServer() {
    }

    /**
     * Starts the server once, on the loopback port of the URL the game-server stand-in gives for
     * the "cws" web tag, and returns that URL.
     */
    public static synchronized String start() throws IOException {
        URI baseUrl = URI.create(GameServerStandIn.get().server().getAsJsonObject("urls").get("cws").getAsString());
        if (server == null) {
            data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            // One server serves the process's port: each Robolectric sandbox loads this class anew,
            // takes the server over and serves its own paths on it.
            server = (HttpServer) System.getProperties().get(CasinoServer.class.getName());
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), baseUrl.getPort()), 0);
                server.start();
                System.getProperties().put(CasinoServer.class.getName(), server);
            }
            addContext(baseUrl.getPath(), CasinoServer::serve);
        }
        return baseUrl.toString();
    }

    /** Serves another stand-in's path on the same loopback server, replacing an earlier handler. */
    public static synchronized void addContext(String path, HttpHandler handler) throws IOException {
        start();
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException none) {
        }
        server.createContext(path, handler);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.getProperties().remove(CasinoServer.class.getName());
        }
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cws/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JsonElement body;
        switch (path) {
            case "lobby/aux-state":
                body = dataOf(data.get("auxState"));
                break;
            case "game/launch-config":
                body = dataOf(data.get("launchConfig"));
                break;
            case "lobby/games":
            case "lobby/live-games":
                body = dataOf(games(path.equals("lobby/live-games")));
                break;
            case "player/info":
            case "game/launch":
            case "game/resume":
                JsonObject player = player(query.get("token"), query.get("u"));
                if (player == null) {
                    status = 401;
                    body = error(6, "No session.", null);
                } else if (path.equals("player/info")) {
                    body = dataOf(player);
                } else {
                    body = launch(path.equals("game/resume"), query, player);
                    status = body.getAsJsonObject().has("id") ? 400 : 200;
                }
                break;
            case "races/query":
                body = races(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), false);
                break;
            case "races/user":
                if (player(query.get("token"), query.get("u")) == null) {
                    status = 401;
                    body = error(6, "No session.", null);
                } else {
                    body = races(null, true);
                }
                break;
            default:
                status = 404;
                body = error(-1, "Unknown request.", null);
                break;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A new game opens a table of the game type ("ttId") unless the player has an interrupted game,
     * which the server answers with code 12 and the games to resume. A resume reopens the player's
     * interrupted table ("tId"), or the one of the game type ("ttId"). Each table gets a fresh game
     * token ("xtk").
     */
    private static JsonElement launch(boolean resume, Map<String, String> query, JsonObject player) {
        JsonArray interrupted = player.getAsJsonArray("intGms");
        if (!resume && interrupted != null && interrupted.size() > 0) {
            JsonObject pending = new JsonObject();
            pending.add("intGms", interrupted);
            return error(12, "You have a game in progress.", pending);
        }
        String tableKey = resume && query.containsKey("tId") ? "tId" : "ttId";
        JsonObject table = null;
        for (JsonElement game : resume ? interrupted : data.getAsJsonArray("games")) {
            if (game.getAsJsonObject().get(tableKey).getAsString().equals(query.get(tableKey))) {
                table = game.getAsJsonObject().deepCopy();
            }
        }
        if (table == null) {
            return error(13, "The game is not available.", null);
        }
        if (!resume) {
            table.addProperty("tId", nextTableId++);
        }
        table.addProperty("xtk", UUID.randomUUID().toString());
        return table;
    }

    private static JsonArray games(boolean live) {
        JsonArray games = new JsonArray();
        for (JsonElement game : data.getAsJsonArray("games")) {
            boolean liveGame = "live_dealer".equals(game.getAsJsonObject().getAsJsonObject("variant").get("name").getAsString());
            if (liveGame || !live) {
                games.add(game);
            }
        }
        return games;
    }

    /**
     * The races whose status one of the query's "raceQuery" entries names (all for no query), in the
     * data file's order, as the session's player sees them: registered in a race where the player
     * holds a place on its leaderboard, that place marked as the player's. Only those races for
     * the player's own races.
     */
    private static JsonArray races(String raceQuery, boolean playersOnly) {
        Set<String> statuses = new HashSet<>();
        if (raceQuery != null) {
            for (JsonElement entry : JsonParser.parseString(raceQuery).getAsJsonObject().getAsJsonArray("raceQuery")) {
                statuses.add(entry.getAsJsonObject().get("status").getAsString());
            }
        }
        String userName = GameServerStandIn.text(GameServerStandIn.get().session(), "userName");
        JsonArray races = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("races")) {
            JsonObject race = element.getAsJsonObject().deepCopy();
            boolean registered = false;
            for (JsonElement place : race.has("leaderboard") ? race.getAsJsonArray("leaderboard") : new JsonArray()) {
                boolean own = !userName.isEmpty() && userName.equals(GameServerStandIn.text(place.getAsJsonObject(), "screenName"));
                place.getAsJsonObject().addProperty("isUser", own);
                registered |= own;
            }
            race.addProperty("isRegistered", registered);
            if ((raceQuery == null || statuses.contains(race.get("status").getAsString())) && (registered || !playersOnly)) {
                races.add(race);
            }
        }
        return races;
    }

    /** The session's player, when the token is its web token and u its web id. */
    private static JsonObject player(String token, String webId) {
        JsonObject account = GameServerStandIn.get().session();
        if (!Authentication.isSessionWebToken(PYRWebTokenType.PYRT_RationalWebServices, token)
                || !GameServerStandIn.text(account, "webId").equals(webId)) {
            return null;
        }
        JsonObject player = data.getAsJsonObject("players").getAsJsonObject(GameServerStandIn.text(account, "userName"));
        return player != null ? player : JsonParser.parseString("{\"liveT\":[],\"intGms\":[]}").getAsJsonObject();
    }

    private static JsonObject dataOf(JsonElement element) {
        JsonArray array = new JsonArray();
        if (element.isJsonArray()) {
            array = element.getAsJsonArray();
        } else {
            array.add(element);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", array);
        return answer;
    }

    private static JsonObject error(int id, String content, JsonObject details) {
        JsonObject error = new JsonObject();
        error.addProperty("id", id);
        error.addProperty("content", content);
        if (details != null) {
            error.add("data", details);
        }
        return error;
    }

    /** The decoded pairs of a form or query text; none for null. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
