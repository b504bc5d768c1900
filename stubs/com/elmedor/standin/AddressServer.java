/*
 * Stand-in for the address lookup service the address form calls (find, validate and fetch an
 * address). It is not served anywhere, so it is answered here from a small data file
 * (stubs/address/addresses.json), on the casino stand-in's loopback server (the port of the
 * "address_lookup" URL the game-server stand-in gives).
 *   find?postcode=P        the addresses with the postcode, as {id, text}
 *   validate?address=A&postcode=P&country=C
 *                          {enteredAddress, suggestedAddresses}: the country's addresses with the
 *                          postcode, or whose street and town both appear in the entered address
 *   address?id=I           the whole address, or 404
 */
package com.elmedor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

public final class AddressServer {
    private static final File DATA = new File("stubs/address/addresses.json");
    private static JsonArray addresses;

    private AddressServer() {
    }

    /** Serves the lookup's paths on the casino stand-in's server, for the sandbox that starts it last. */
    public static synchronized void start() throws IOException {
        addresses = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        CasinoServer.addContext("/address/", AddressServer::serve);
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = CasinoServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String postcode = normalize(query.get("postcode"));
        JsonElement body = null;
        if (path.endsWith("/find")) {
            JsonArray found = new JsonArray();
            for (JsonElement address : addresses) {
                if (normalize(field(address, "postalCode")).equals(postcode)) {
                    found.add(details(address));
                }
            }
            body = found;
        } else if (path.endsWith("/validate")) {
            String entered = query.getOrDefault("address", "");
            String text = entered.toLowerCase(Locale.ROOT);
            JsonArray suggested = new JsonArray();
            for (JsonElement address : addresses) {
                boolean sameCountry = field(address, "country").equalsIgnoreCase(query.getOrDefault("country", ""));
                boolean named = text.contains(field(address, "street").toLowerCase(Locale.ROOT))
                        && text.contains(field(address, "city").toLowerCase(Locale.ROOT));
                if (sameCountry && (!postcode.isEmpty() && normalize(field(address, "postalCode")).equals(postcode) || named)) {
                    suggested.add(details(address));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("enteredAddress", entered);
            answer.add("suggestedAddresses", suggested);
            body = answer;
        } else if (path.endsWith("/address")) {
            for (JsonElement address : addresses) {
                if (field(address, "id").equals(query.get("id"))) {
                    body = address;
                }
            }
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject details(JsonElement address) {
        JsonObject details = new JsonObject();
        details.addProperty("id", field(address, "id"));
        details.addProperty("text", field(address, "label").replace('\n', ' '));
        return details;
    }

    private static String field(JsonElement address, String name) {
        JsonElement value = address.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }

    /** Postcodes compare without case and spaces. */
    private static String normalize(String postcode) {
        return postcode == null ? "" : postcode.replace(" ", "").toUpperCase(Locale.ROOT);
    }
}
