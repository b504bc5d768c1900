// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): login, logout, session and account requests.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Requests return their request id at once; the server answers later, on the main looper, to every
 * registered {@link Listener}.
 */
public class Authentication {
    private static final Map<PYRWebTokenType, String> webTokens = new EnumMap<>(PYRWebTokenType.class);

    private static GameServerStandIn server() {
        return GameServerStandIn.get();
    }

    private static JsonObject session() {
        return server().session();
    }

    public static boolean isLoggedIn() {
        return session() != null;
    }

    /** True while the connection is down and a session waits to be restored. */
    public static boolean isReconnecting() {
        return !server().isConnected() && session() != null;
    }

    /** Logs in with a host token and the auth code that goes with it. */
    public static long requestLogin(String token, String authCode) {
        return login(token, authCode == null ? "" : authCode);
    }

    /** Logs in with a partner's access token alone. */
    public static long requestPartnerAccessTokenLogin(String token) {
        return login(token, null);
    }

    private static long login(String token, String authCode) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            Error error = server().openSession(requestId, token, authCode);
            if (error != null) {
                PYRLoginAction action = error.getCode() == PYRErrCodes.PYRERR_AccountBlocked.swigValue()
                        ? PYRLoginAction.PYRLA_ContactSupport : PYRLoginAction.PYRLA_None;
                server().emit(Listener.class, l -> l.onLoginError(error, action, ""));
                return;
            }
            webTokens.clear();
            JsonObject account = session();
            UserInfo userInfo = new UserInfo(account);
            server().emit(Listener.class, l -> l.onLogin(userInfo.getAccountId(), server().serialKey()));
            server().emit(Listener.class, l -> l.onUserInfoUpdated(userInfo.getAccountId(), userInfo));
            server().emit(Configuration.Listener.class, l -> l.onCountryCodeUpdated(userInfo.getCountryCode(),
                    GameServerStandIn.text(account, "countryDetail"), userInfo.getCountryCode(), GameServerStandIn.text(account, "countryDetail")));
            Cashier.sendBalance(0, account);
            server().emit(Configuration.Listener.class, Configuration.Listener::onGamesReady);
            server().sendSessionRequests();
        });
        return requestId;
    }

    /**
     * Logs in again with the token of the last session. Without one, the app's delegate is asked
     * for a partner code, which comes back as a partner-token login.
     */
    public static void loginSilent() {
        if (isLoggedIn()) {
            return;
        }
        String token = server().lastToken();
        if (token != null) {
            requestPartnerAccessTokenLogin(token);
        } else if (server().delegate() != null) {
            server().delegate().requestIDPPartnerCode();
        }
    }

    public static void relogin() {
        String token = server().lastToken();
        if (token != null && !isLoggedIn()) {
            requestPartnerAccessTokenLogin(token);
        }
    }

    /** Ends the session; the server answers with onLogout. Nothing happens when no one is logged in. */
    public static void requestLogout(boolean userRequested) {
        server().post(() -> {
            if (session() == null) {
                return;
            }
            long accountId = server().closeSession();
            webTokens.clear();
            server().emit(Listener.class, l -> l.onLogout(accountId));
        });
    }

    /** Goes on with a logout the app held back; the stand-in holds none back, so it logs out. */
    public static void resumeLogout() {
        requestLogout(false);
    }

    public static void requestUserInfo(boolean forceRefresh) {
        server().post(() -> {
            JsonObject account = session();
            if (account != null) {
                UserInfo userInfo = new UserInfo(account);
                server().emit(Listener.class, l -> l.onUserInfoUpdated(userInfo.getAccountId(), userInfo));
            }
        });
    }

    /** A web token of the type for this session; a new one when forced or when none was issued yet. */
    public static long requestWebToken(PYRWebTokenType type, boolean forceRefresh) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = session();
            if (account == null) {
                Error error = server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
                server().emit(Listener.class, l -> l.onWebTokenError(error, type));
                return;
            }
            String token = webToken(type, forceRefresh);
            server().emit(Listener.class, l -> l.onWebTokenUpdated(requestId, type, type.name(), token,
                    GameServerStandIn.text(account, "webId")));
        });
        return requestId;
    }

    /** The web login parameters of this session (account, web id and token) as a query string. */
    public static long requestWebAuthParams(PYRWebTokenType type, boolean forceRefresh) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = session();
            if (account == null) {
                Error error = server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
                server().emit(Listener.class, l -> l.onWebAuthParamsError(error, type));
                return;
            }
            String params = "accountId=" + GameServerStandIn.number(account, "accountId")
                    + "&webId=" + GameServerStandIn.text(account, "webId")
                    + "&token=" + webToken(type, forceRefresh);
            server().emit(Listener.class, l -> l.onWebAuthParamsUpdated(requestId, type, params));
        });
        return requestId;
    }

    /** Stand-in side: true for the web token of the type that the open session was issued. */
    public static boolean isSessionWebToken(PYRWebTokenType type, String token) {
        return session() != null && token != null && token.equals(webTokens.get(type));
    }

    static String webToken(PYRWebTokenType type, boolean forceRefresh) {
        String token = webTokens.get(type);
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
            webTokens.put(type, token);
        }
        return token;
    }

    public static void requestSessionStatus() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            SessionStatus status = new SessionStatus(session() != null, GameServerStandIn.number(session(), "accountId"));
            server().emit(Listener.class, l -> l.onSessionStatus(requestId, PYRRequestTrigger.PYRRT_User, status));
        });
    }

    /** Marks the account's admin message as read. */
    public static void sendAdminInfoReply() {
        server().post(() -> {
            if (session() != null) {
                session().remove("adminInfo");
            }
        });
    }

    /** Sets the account's PIN; null turns it off. */
    public static void setPin(String pin) {
        server().post(() -> {
            if (session() != null && pin != null) {
                session().addProperty("pin", pin);
            } else if (session() != null) {
                session().remove("pin");
            }
        });
    }

    public static boolean useWebMigration() {
        return GameServerStandIn.bool(server().server(), "webMigration");
    }

    /** The licence the account is to move to, PYRL_NONE when it stays. */
    public static PYRLicense getMigrationTargetSiteId() {
        String target = GameServerStandIn.text(session(), "migrationTarget");
        return target.isEmpty() ? PYRLicense.PYRL_NONE : PYRLicense.valueOf(target);
    }

    public static void reactivateDormantAccount() {
        server().post(() -> {
            JsonObject account = session();
            if (account != null && account.has("dormant")) {
                account.remove("dormant");
                UserInfo userInfo = new UserInfo(account);
                server().emit(Listener.class, l -> l.onUserInfoUpdated(userInfo.getAccountId(), userInfo));
            }
        });
    }

    public static PYRLimitedLoginMode getLimitedLoginMode() {
        String mode = GameServerStandIn.text(session(), "limitedLoginMode");
        return mode.isEmpty() ? PYRLimitedLoginMode.PYRLLM_Normal : PYRLimitedLoginMode.valueOf(mode);
    }

    // ---- strong authentication and password

    public static long getStrongAuthSecurityQuestions() {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonArray questions = session() == null ? null : session().getAsJsonArray("securityQuestions");
            if (questions == null) {
                Error error = server().error(requestId, PYRErrCodes.PYRERR_InvalidRequest, "No security questions are set for this account.");
                server().emit(Listener.class, l -> l.onStrongAuthSecurityQuestionsError(error));
                return;
            }
            VectorString texts = new VectorString();
            for (JsonElement question : questions) {
                texts.add(GameServerStandIn.text(question.getAsJsonObject(), "question"));
            }
            server().emit(Listener.class, l -> l.onStrongAuthSecurityQuestions(requestId, texts));
        });
        return requestId;
    }

    public static long clearStrongAuth(VectorString answers, String ssn) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            Error error = checkStrongAuth(requestId, answers, ssn);
            if (error != null) {
                server().emit(Listener.class, l -> l.onClearStrongAuthError(error));
            } else {
                server().emit(Listener.class, l -> l.onClearStrongAuth(requestId));
            }
        });
        return requestId;
    }

    private static Error checkStrongAuth(long requestId, VectorString answers, String ssn) {
        JsonObject account = session();
        JsonArray questions = account == null ? null : account.getAsJsonArray("securityQuestions");
        if (questions == null) {
            return server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
        }
        boolean matches = answers.size() == questions.size()
                && GameServerStandIn.text(account, "ssn").equals(ssn);
        for (int i = 0; matches && i < questions.size(); i++) {
            matches = GameServerStandIn.text(questions.get(i).getAsJsonObject(), "answer").equalsIgnoreCase(answers.get(i).trim());
        }
        return matches ? null : server().error(requestId, PYRErrCodes.PYRERR_InvalidCredentials, "The answers do not match.");
    }

    /** Checks the password against the server's rules, and that it does not contain the user name. */
    public static AcceptanceStatus checkPasswordStrength(String userName, String password, long requestId) {
        AcceptanceStatus status = new AcceptanceStatus();
        String candidate = password == null ? "" : password;
        for (JsonElement element : server().server().getAsJsonArray("passwordRules")) {
            JsonObject rule = element.getAsJsonObject();
            String label = GameServerStandIn.text(rule, "label");
            status.add(label, candidate.matches(GameServerStandIn.text(rule, "pattern")), new Error((short) -1, label));
        }
        boolean withoutName = userName == null || userName.isEmpty()
                || !candidate.toLowerCase().contains(userName.toLowerCase());
        status.add("TXTCLI_Must_not_contain_user_name", withoutName, new Error((short) -1, "The password contains the user name."));
        return status;
    }

    public static long changePassword(String newPassword) {
        return changePassword(newPassword, null, null);
    }

    public static long changePassword(String newPassword, VectorString answers, String ssn) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = session();
            Error error = null;
            if (account == null) {
                error = server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
            } else if (answers != null) {
                error = checkStrongAuth(requestId, answers, ssn);
            }
            if (error == null && !checkPasswordStrength(GameServerStandIn.text(account, "userName"), newPassword, requestId).getAccepted()) {
                error = server().error(requestId, PYRErrCodes.PYRERR_InvalidRequest, "The new password is too weak.");
            }
            if (error == null) {
                account.addProperty("password", newPassword);
            }
            Error result = error;
            if (result != null) {
                server().emit(Listener.class, l -> l.onChangePasswordError(result));
            } else {
                server().emit(Listener.class, l -> l.onChangePassword(requestId));
            }
        });
        return requestId;
    }

    // ---- user data

    public static long maxNumCharsForUpdateType(PYRUserDataUpdateType type) {
        JsonObject maxChars = server().server().getAsJsonObject("maxChars");
        return maxChars != null && maxChars.has(type.name()) ? maxChars.get(type.name()).getAsLong() : 255;
    }

    /** Writes the fields into the account; a mobile number that another account holds is refused. */
    public static long updateUserData(MapUserDataUpdateToString userData) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject account = session();
            String mobile = userData.get(PYRUserDataUpdateType.PYRUPD_MobilePhone);
            JsonObject holder = mobile == null ? null : server().account("mobilePhone", mobile);
            Error error = null;
            if (account == null) {
                error = server().error(requestId, PYRErrCodes.PYRERR_NotLoggedIn, "Not logged in.");
            } else if (holder != null && holder != account) {
                error = server().error(requestId, PYRErrCodes.PYRERR_UserMobileAlreadyExists, "This mobile number belongs to another account.");
            }
            if (error != null) {
                Error result = error;
                server().emit(Listener.class, l -> l.onUpdateUserDataError(result));
                return;
            }
            for (Map.Entry<PYRUserDataUpdateType, String> entry : userData.entrySet()) {
                String field = entry.getKey().name().substring("PYRUPD_".length());
                account.addProperty(Character.toLowerCase(field.charAt(0)) + field.substring(1), entry.getValue());
            }
            UserInfo userInfo = new UserInfo(account);
            server().emit(Listener.class, l -> l.onUpdateUserData(requestId));
            server().emit(Listener.class, l -> l.onUserInfoUpdated(userInfo.getAccountId(), userInfo));
        });
        return requestId;
    }

    /** Accepts an email address that no other account holds; one in use is refused with the server's code. */
    public static long checkEmail(String email) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject holder = email == null ? null : server().account("email", email.trim());
            if (holder != null && holder != session()) {
                Error error = server().error(requestId, PYRErrCodes.PYRERR_EmailAlreadyExists, "This email address belongs to another account.");
                server().emit(Listener.class, l -> l.onCheckEmailError(error));
            } else {
                server().emit(Listener.class, l -> l.onCheckEmail(requestId));
            }
        });
        return requestId;
    }

    /** Accepts a document that is given; whether another account holds it is checkDocumentRegistered's answer. */
    public static AcceptanceStatus checkNationalDocument(String document, MapUserDataUpdateToString userData, long requestId) {
        AcceptanceStatus status = new AcceptanceStatus();
        boolean given = document != null && !document.trim().isEmpty();
        status.add("document", given, new Error((short) -1, "The document number is missing."));
        return status;
    }

    /** Answers whether the document is free to register: true unless another account holds it. */
    public static long checkDocumentRegistered(String document) {
        final long requestId = server().nextRequestId();
        server().post(() -> {
            JsonObject holder = server().account("nationalDocument", document.trim().toUpperCase(java.util.Locale.ROOT));
            boolean available = holder == null || holder == session();
            server().emit(Listener.class, l -> l.onCheckDocumentRegistered(requestId, available));
        });
        return requestId;
    }

    /** Receives the server's answers. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onLogin(long accountID, String serialKey) {
        }

        public void onLoginError(Error error, PYRLoginAction loginAction, String extAuthUrl) {
        }

        public void onLogout(long accountID) {
        }

        public void onUserInfoUpdated(long accountID, UserInfo userInfo) {
        }

        public void onSessionStatus(long requestId, PYRRequestTrigger trigger, SessionStatus status) {
        }

        public void onWebTokenUpdated(long requestId, PYRWebTokenType webTokenType, String scope, String webToken, String webId) {
        }

        public void onWebTokenError(Error error, PYRWebTokenType webTokenType) {
        }

        public void onWebAuthParamsUpdated(long requestID, PYRWebTokenType webTokenType, String webAuthParams) {
        }

        public void onWebAuthParamsError(Error error, PYRWebTokenType webTokenType) {
        }

        public void onMitIdUpdated(String mitId) {
        }

        public void onStarsRewardInfoUpdated(StarsRewardInfo starsRewardInfo) {
        }

        public void onConnectTwitch(long accountID) {
        }

        public void onConnectTwitchError(Error error) {
        }

        public void onStrongAuthSecurityQuestions(long requestId, VectorString questions) {
        }

        public void onStrongAuthSecurityQuestionsError(Error error) {
        }

        public void onClearStrongAuth(long requestId) {
        }

        public void onClearStrongAuthError(Error error) {
        }

        public void onChangePassword(long requestId) {
        }

        public void onChangePasswordError(Error error) {
        }

        public void onCheckEmail(long requestId) {
        }

        public void onCheckEmailError(Error error) {
        }

        public void onCheckDocumentRegistered(long requestId, boolean available) {
        }

        public void onUpdateUserData(long requestId) {
        }

        public void onUpdateUserDataError(Error error) {
        }
    }
}
