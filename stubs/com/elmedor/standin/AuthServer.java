/*
 * Stand-in for the maker's auth endpoints of the "stars_web" host: LivePerson's "/authorize" (an
 * auth code for the chat, given for the session's web token) and the SumSub token and state paths
 * (an access token for the identity check, given for the session's signed web token; the states the
 * app reports). They are not served anywhere, so they are answered here, on the casino stand-in's
 * loopback server (the port of the "stars_web" URL). Tokens of another session, or none, are
 * refused with 401. What it issued and was told is kept in memory.
 */
package com.elmedor.standin;

import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AuthServer {
    /** The states the app reported, in order. */
    public static final List<Map<String, String>> reportedStates = new ArrayList<>();
    private static final Set<String> sumSubTokens = new HashSet<>();

    private AuthServer() {
    }

    /** Serves the paths on the casino stand-in's server, for the sandbox that starts it last. */
    public static synchronized void start() throws IOException {
        CasinoServer.addContext("/authorize", AuthServer::serve);
        CasinoServer.addContext("/api/", AuthServer::serve);
    }

    /** True for an access token issued since the last expiry. */
    public static synchronized boolean isSumSubToken(String token) {
        return sumSubTokens.contains(token);
    }

    /** Every SumSub access token issued so far expires. */
    public static synchronized void expireSumSubTokens() {
        sumSubTokens.clear();
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = CasinoServer.parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body = null;
        if (path.equals("/authorize")) {
            if (Authentication.isSessionWebToken(PYRWebTokenType.PYRT_RationalWebServices, form.get("token"))
                    && exchange.getRequestHeaders().getFirst("x-source") != null) {
                body = "{\"code\":\"" + UUID.randomUUID() + "\",\"webId\":\"" + form.get("webId") + "\"}";
            }
        } else if (isSessionAuth(exchange.getRequestHeaders().getFirst("Authorization"))) {
            if (path.endsWith("/sumsub/token")) {
                String token = UUID.randomUUID().toString();
                sumSubTokens.add(token);
                body = "{\"token\":\"" + token + "\"}";
            } else if (path.endsWith("/state")) {
                reportedStates.add(form);
                body = "";
            }
        }
        byte[] bytes = (body == null ? "{\"error\":\"unauthorized\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 401 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "OAuth webId:token:signature", with the session's web token. */
    private static boolean isSessionAuth(String authorization) {
        if (authorization == null || !authorization.startsWith("OAuth ")) {
            return false;
        }
        String[] parts = authorization.substring(6).split(":", -1);
        return parts.length == 3 && Authentication.isSessionWebToken(PYRWebTokenType.PYRT_RationalWebServices, parts[1]);
    }
}
