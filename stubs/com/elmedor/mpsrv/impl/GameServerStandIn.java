// Stand-in for the maker's game server: an in-process server holding the accounts of stubs/game-server.json and one session.
package com.elmedor.mpsrv.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elmedor.mpsrv.AsyncRequests;
import com.elmedor.mpsrv.Cashier;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRErrCodes;
import com.elmedor.mpsrv.SrvDelegate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * The server reads its data file once, at first use (system property "mpsrv.data", else
 * stubs/game-server.json), then "connects": it sends the configuration and endpoint events, and
 * the maintenance notice when the data file gives one.
 * Requests are queued on the main looper and answered there, in order, to the registered
 * listeners, as the native library did.
 */
public final class GameServerStandIn {
    private static GameServerStandIn instance;

    private final JsonObject server;
    private final JsonArray accounts;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong requestIds = new AtomicLong();
    private final String installId = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);
    private Handler handler;
    private SrvDelegate delegate;
    private boolean connected;
    private JsonObject session;
    private String serialKey;
    private String lastToken;

    private GameServerStandIn(JsonObject data) {
        server = data.getAsJsonObject("server");
        accounts = data.getAsJsonArray("accounts");
    }

    public static synchronized GameServerStandIn get() {
        if (instance == null) {
            // connect is posted rather than run at once, so its events reach listeners that
            // register before the main looper gets to it; the data file is read only here, on the
            // first get(), and an unreadable file makes that call throw IllegalStateException.
            instance = new GameServerStandIn(load());
            instance.post(instance::connect);
        }
        return instance;
    }

    private static JsonObject load() {
        String path = System.getProperty("mpsrv.data", "stubs/game-server.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("game server data file not readable: " + path, e);
        }
    }

    private void connect() {
        connected = true;
        emit(com.elmedor.mpsrv.Configuration.Listener.class, com.elmedor.mpsrv.Configuration.Listener::onConfigurationChanged);
        emit(com.elmedor.mpsrv.Configuration.Listener.class, com.elmedor.mpsrv.Configuration.Listener::onEndPointsResolved);
        String maintenance = text(server, "maintenance");
        if (!maintenance.isEmpty()) {
            Error notice = error(0, PYRErrCodes.PYRERR_SystemMaintenance, maintenance);
            emit(com.elmedor.mpsrv.Configuration.Listener.class, l -> l.onSystemMaintenance(notice));
        }
        if (bool(server, "moddedDevice")) {
            emit(com.elmedor.mpsrv.Configuration.Listener.class, com.elmedor.mpsrv.Configuration.Listener::onModdedDeviceStatusUpdated);
        }
    }

    // ---- listeners and delivery

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    public void setDelegate(SrvDelegate delegate) {
        this.delegate = delegate;
    }

    public void clearDelegate(SrvDelegate delegate) {
        if (this.delegate == delegate) {
            this.delegate = null;
        }
    }

    /** The delegate the app handed in; null until one is created. */
    public SrvDelegate delegate() {
        return delegate;
    }

    public synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }

    /** Calls every listener of the type that is still registered; called on the main looper. */
    public <T> void emit(Class<T> type, Consumer<T> call) {
        for (Object listener : new ArrayList<>(listeners)) {
            // The snapshot lets a callback register or unregister listeners during the loop, and
            // the contains check skips any listener removed before its turn.
            if (type.isInstance(listener) && listeners.contains(listener)) {
                call.accept(type.cast(listener));
            }
        }
    }

    public long nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public Error error(long requestId, PYRErrCodes code, String text) {
        Error error = new Error((short) code.swigValue(), text);
        error.setRequestId(requestId);
        if (delegate != null) {
            delegate.reportErrorDetails(error);
        }
        return error;
    }

    // ---- data

    public JsonObject server() {
        return server;
    }

    public String installId() {
        return installId;
    }

    public boolean isConnected() {
        return connected;
    }

    public JsonObject account(String key, String value) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.has(key) && account.get(key).getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    public static long number(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    public static boolean contains(JsonObject object, String key, String entry) {
        JsonElement list = object == null ? null : object.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                if (element.getAsString().equals(entry)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- session

    public JsonObject session() {
        return session;
    }

    public String serialKey() {
        return serialKey;
    }

    public String lastToken() {
        return lastToken;
    }

    /** Checks the token (and the auth code, when one is given) and opens the session; null on success. */
    public Error openSession(long requestId, String token, String authCode) {
        JsonObject account = token == null ? null : account("token", token);
        // The open-session check runs before the token check, so a second login fails with
        // AlreadyLoggedIn even when its token is not valid.
        if (session != null) {
            return error(requestId, PYRErrCodes.PYRERR_AlreadyLoggedIn, "A session is already open for " + text(session, "userName") + ".");
        }
        if (account == null) {
            return error(requestId, PYRErrCodes.PYRERR_InvalidCredentials, "The login token is not valid.");
        }
        // A null auth code skips this check, so a valid token alone opens the session.
        if (authCode != null && !authCode.equals(text(account, "authCode"))) {
            return error(requestId, PYRErrCodes.PYRERR_InvalidCredentials, "The authentication code is not valid.");
        }
        if (bool(account, "blocked")) {
            return error(requestId, PYRErrCodes.PYRERR_AccountBlocked, "The account " + text(account, "userName") + " is blocked.");
        }
        session = account;
        serialKey = UUID.randomUUID().toString();
        lastToken = token;
        return null;
    }

    /** Ends the session; returns the account id that was logged in, or 0 when there was none. */
    public long closeSession() {
        long accountId = number(session, "accountId");
        session = null;
        serialKey = null;
        return accountId;
    }

    // ---- the requests the server sends at session open

    /**
     * Sends what the account holds: its admin message, the dormant notice, each open offer as a
     * prompt with its id and as the cashier's award, a password that fails the rules, the last
     * login, and the listed "requests", each with its kind (the callback's name) and arguments.
     */
    public void sendSessionRequests() {
        // session is read without a check, so calling this with no open session throws
        // NullPointerException at the next line.
        JsonObject account = session;
        JsonObject admin = account.getAsJsonObject("adminInfo");
        if (admin != null) {
            emit(AsyncRequests.Listener.class, l -> l.onAdminInfoMessage(text(admin, "title"), text(admin, "message")));
        }
        JsonObject dormant = account.getAsJsonObject("dormant");
        if (dormant != null) {
            emit(AsyncRequests.Listener.class, l -> l.onReactivateDormantAccountMessage(text(dormant, "title"), text(dormant, "message")));
        }
        JsonObject offers = account.getAsJsonObject("offers");
        for (JsonObject offer : list(offers, "freeSpins")) {
            int id = (int) number(offer, "id");
            emit(AsyncRequests.Listener.class, l -> l.onFreeSpinsAwarded(id, text(offer, "promotion"), text(offer, "message")));
            emit(Cashier.Listener.class, l -> l.onFreeSpinsAwarded((int) number(offer, "count"), text(offer, "promotion"), text(offer, "expires")));
        }
        for (JsonObject offer : list(offers, "instantBonuses")) {
            int id = (int) number(offer, "id");
            emit(AsyncRequests.Listener.class, l -> l.onInstantBonuseAwarded(id, text(offer, "promotion"), text(offer, "message")));
            emit(Cashier.Listener.class, l -> l.onInstantBonuseAwarded((int) number(offer, "count"), text(offer, "promotion"), text(offer, "expires")));
        }
        for (JsonObject offer : list(offers, "miniGameTickets")) {
            BigInteger id = offer.get("id").getAsBigInteger();
            emit(AsyncRequests.Listener.class, l -> l.onMiniGameTicketAwarded(id, number(offer, "gameTickId"), number(offer, "gameResourceId"),
                    bool(offer, "playNow"), text(offer, "promotion"), text(offer, "message"), text(offer, "details")));
            emit(Cashier.Listener.class, l -> l.onMiniGameTicketAwarded(id, number(offer, "count"), number(offer, "value"), bool(offer, "final"),
                    text(offer, "promotion"), text(offer, "expires"), text(offer, "network")));
        }
        for (JsonObject rule : list(server, "passwordRules")) {
            // The break sends onWeakPassword at most once, on the first rule the stored password
            // fails to match; an account with no password gets none.
            if (account.has("password") && !text(account, "password").matches(text(rule, "pattern"))) {
                emit(AsyncRequests.Listener.class, AsyncRequests.Listener::onWeakPassword);
                break;
            }
        }
        JsonObject lastLogin = account.getAsJsonObject("lastLogin");
        if (lastLogin != null) {
            emit(AsyncRequests.Listener.class, l -> l.onLastLogin(text(lastLogin, "title"), text(lastLogin, "message")));
        }
        for (JsonObject request : list(account, "requests")) {
            sendRequest(text(request, "kind"), request.getAsJsonArray("args"));
        }
    }

    private static List<JsonObject> list(JsonObject object, String key) {
        List<JsonObject> entries = new ArrayList<>();
        JsonElement list = object == null ? null : object.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                entries.add(element.getAsJsonObject());
            }
        }
        return entries;
    }

    /**
     * Sends the request of the kind whose callback takes as many arguments as given, each read as
     * the callback's parameter type (a bundle from an object of texts).
     */
    public void sendRequest(String kind, JsonArray args) {
        int count = args == null ? 0 : args.size();
        for (Method method : AsyncRequests.Listener.class.getMethods()) {
            // The first public method with this name and argument count is used; getMethods gives
            // no fixed order, so overloads with the same count are not told apart.
            if (method.getName().equals(kind) && method.getParameterCount() == count) {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    // Only Bundle parameters are built by hand, each value read as a string; every
                    // other parameter goes through Gson with its generic type, so a list argument
                    // keeps its element type.
                    values[i] = method.getParameterTypes()[i] == Bundle.class ? bundle(args.get(i).getAsJsonObject())
                            : new Gson().fromJson(args.get(i), method.getGenericParameterTypes()[i]);
                }
                emit(AsyncRequests.Listener.class, l -> {
                    try {
                        method.invoke(l, values);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("request " + kind + " failed", e);
                    }
                });
                return;
            }
        }
        throw new IllegalArgumentException("no server request " + kind + " with " + count + " arguments");
    }

    private static Bundle bundle(JsonObject texts) {
        Bundle bundle = new Bundle();
        for (java.util.Map.Entry<String, JsonElement> entry : texts.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue().getAsString());
        }
        return bundle;
    }
}
