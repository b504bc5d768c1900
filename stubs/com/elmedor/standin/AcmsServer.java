/*
 * Stand-in for the ACMS server, the maker's content server that the engine fetches its lobby
 * configuration, legal and game-loader documents from (com.elmedor.AcmsApi). It is not served
 * anywhere, so this small HTTP server on the loopback interface serves the documents from the
 * files in stubs/acms/, each with the md5 of its file, as the real server labels its versions.
 */
package com.elmedor.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AcmsServer {
    private static final File DOCUMENTS = new File("stubs/acms");

    private static HttpServer server;

    private AcmsServer() {
    }

    /**
     * Starts the server once, on a free loopback port, and returns its base URL, which is the
     * value of the setting AcmsApi.BASE_URL_PROPERTY.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/acms/", AcmsServer::serve);
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * GET /acms/NAME answers the document NAME.json with its md5 added, or 404 when there is none.
     */
    private static void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/acms/".length());
        File file = new File(DOCUMENTS, name + ".json");
        int status = 404;
        byte[] body = new byte[0];
        if ("GET".equals(exchange.getRequestMethod()) && !name.contains("/") && file.isFile()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            JsonObject document = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            document.addProperty("md5", md5(bytes));
            body = document.toString().getBytes(StandardCharsets.UTF_8);
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
