/*
 * Launches casino games and wraps casino web-service calls made through one lazily built Retrofit
 * API. startLaunch stamps a launch as current, parks it until login when the player is signed out,
 * and otherwise runs restoreLaunch and launchGame. Once canLaunchGame passes, the launch config
 * loads, launchWithMap resolves the container URL and onContainerTag opens it. Static state links
 * these steps: launchInProgress makes startLaunch ignore new launches until clearLaunchState runs,
 * and currentLaunch and currentGame feed reportError. handleLaunchFailure turns server error codes
 * into a dialog, an optional logout or a retry on another table. Most other public methods enqueue
 * one request and forward its response to a ResultCallback.
 */
package com.elmedor;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elmedor.casinog.App;
import com.elmedor.casinog.analytics.reporting.MfAppHealthClient;
import com.elmedor.casinog.fragments.BaseFragment;
import com.elmedor.casinog.fragments.FreeSpinsPopupFragment;
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment;
import com.elmedor.casinog.models.SPCasinoObject;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.mf.CasinoGame;
import com.elmedor.mf.Currency;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.FeatureFlags;
import com.elmedor.mf.GameVariant;
import com.elmedor.mf.LobbyEventBus;
import com.elmedor.mf.LobbyRefresher;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfGameLaunchArguments;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfLogger;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mf.MfUniClientService;
import com.elmedor.mf.WebUrlResolver;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mf.casinoraces.models.MfCasinoRace;
import com.elmedor.mpbba.api.utils.UrlUtils;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.Regulator;
import com.elmedor.mpsrv.Translation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LaunchManager {
    /**
     * Base URL the current API was built with, set only by initApi. onEventEndPointsResolved
     * compares it with the resolved endpoint, and sendCookieRequest drops its last character
     * before appending a path.
     */
    private static String endpointUrl;
    /**
     * Category key to numeric id, filled on first use by getCategoryId, which is synchronized so
     * the map is built once.
     */
    private static HashMap categoryIds;
    /**
     * Numeric category id to the list of game type ids, built once from the lobby service's
     * mapping by getCategoryMap and not rebuilt afterwards.
     */
    private static HashMap categoryGameIds;
    /**
     * True from restoreLaunch until clearLaunchState; while it is set, startLaunch drops any new
     * launch without feedback.
     */
    private static boolean launchInProgress;
    /**
     * Launch and game stamped by setCurrentLaunch. reportError sends a health report only while
     * both are set, and they are not reset when a launch ends.
     */
    private static PendingLaunch currentLaunch;
    private static CasinoGame currentGame;
    /**
     * Key under which canLaunchGame reads the play option from a game's options JSON.
     */
    private static final String categoryKey = KeyProvider.getKey();
    /**
     * The only instance, since the constructor is private; it owns the pending launch and the
     * GameLauncher used by the static launch methods.
     */
    private static final LaunchManager instance = new LaunchManager();
    /**
     * A launch parked by startLaunch until login, plus the login request id it was parked with;
     * resumePendingLaunch resumes it only for that id.
     */
    private PendingLaunch pendingLaunch;
    private int pendingRequestId;
    private final GameLauncher gameLauncher = new GameLauncher();
    /**
     * Volatile so the double-checked creation in getApi publishes a fully built instance to other
     * threads; refreshApi replaces it.
     */
    private static volatile CasinoApi apiService;
    /**
     * Built once at class load from every LaunchErrorType value; when two types share a value, the
     * later one in declaration order wins.
     */
    private static final HashMap errorTypesByCode = buildErrorTypeMap();

    private EndpointListener endpointListener = new EndpointListener() {
        /**
         * A launch parked for login continues with the next login of the session.
         */
        @Override
        public void onEventLogin(String loginMode) {
            resumePendingLaunch(pendingRequestId);
        }

        @Override
        public void onEventEndPointsResolved() {
            // The API is rebuilt only when the resolved endpoint differs from the base URL it was
            // built with, so an unchanged endpoint keeps the existing Retrofit instance.
            if (!LaunchManager.getEndpointUrl().equals(MfRAMService.getInstance().getEndpoint_cws().toString())) {
                LaunchManager.refreshApi();
            }
        }
    };

    private LaunchManager() {}

    /**
     * Turns a parsed error body into a message and the actions for its error type. The message
     * starts as the body's "content", else the Error's string. A message configured in
     * CasinoLaunchHelper for the code replaces it, and a message that is still empty becomes a
     * translated internal-error text with the code and "LAUNCH:" plus the product type. The code
     * is then tracked and reported and mapped to a LaunchErrorType, and the switch chooses between
     * logout, a table retry and the regulation case.
     */
    public static void handleLaunchError(
            MfGameLaunchArguments launchArgs, Error error,
            JsonObject errorData, String tableProductType, boolean suppressRetry
    ) {
        String errorMessage = MfJson.getString(errorData, "content");
        String effectiveErrorCode;
        if (error == null) {
            effectiveErrorCode = "";
        } else {
            effectiveErrorCode = error.getErrStr();
        }

        if (errorMessage == null) {
            errorMessage = effectiveErrorCode;
        }

        // -3 marks a body without "id", and only then is the Error's own code used. For example,
        // no "id" with an Error of code 7 gives 7, a body id of 12 gives 12 whatever the Error
        // says, and no "id" with no Error stays -3.
        int effectiveId = MfJson.getInt(errorData, "id", -3);
        int finalErrorCode = (effectiveId == -3 && error != null) ?
                (int) error.getCode() : effectiveId;

        CasinoLaunchHelper casinoCache = CasinoLaunchHelper.getInstance();
        String cachedErrorMessage = casinoCache.getErrorMessage(finalErrorCode);
        if (StringUtils.isNotEmpty(cachedErrorMessage)) {
            errorMessage = cachedErrorMessage;
        }

        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = Translation.translate("TXTCLI_Internal_Error_XN0_N1XX_Please_ELL",
                    String.valueOf(finalErrorCode),
                    "LAUNCH:" + tableProductType);
        }

        String errorCodeStr = String.valueOf(finalErrorCode);

        // Tracking and the health report run before the type switch, so they happen for every
        // error, including ones that later start a retry.
        AnalyticsTracker.INSTANCE.trackError(getErrorKey(errorCodeStr), "", "", "gameLaunch");
        // Parsing the decimal text of an int gives back the same int; for example -3 becomes "-3"
        // and then -3 again.
        LaunchError launchError = new LaunchError(Integer.parseInt(errorCodeStr), effectiveErrorCode);
        reportError(launchError);

        // Codes absent from errorTypesByCode become unknownError. No case lists it, so it lands in
        // the default branch and is only logged.
        LaunchErrorType errorType = getErrorType(finalErrorCode);
        boolean shouldLogout = false;
        boolean showRegulationDialog = false;

        switch (errorType) {
            // noCountry fills the message's placeholder with the product type, using an empty
            // string when no message exists.
            case noCountry:
                shouldLogout = false;
                errorMessage = StringUtils.fillPlaceholder(errorMessage != null ? errorMessage : "", tableProductType);
                break;
            case sysErr:
            case inputErr:
            case busyErr:
            case obsoleteErr:
            case timeoutErr:
            case gameunavailable:
            case slotLimitExceeded:
            case incompatiblePlatform:
            case requestIncompatiblePlatform:
            case otherFSBInProgress:
            case cannotAccess:
                shouldLogout = false;
                break;
            // These types log the player out in the block below.
            case shutdownErr:
            case authErr:
            case nosessionErr:
            case sessionAithErr:
            case sessionClosedErr:
            case multiPlatformLogin:
                shouldLogout = true;
                break;
            // The GameLauncher rebuilds the message from the current message and the error body.
            case accessRestricted:
                shouldLogout = false;
                errorMessage = instance.gameLauncher.getAccessRestrictedMessage(errorMessage, errorData);
                break;
            // These types may retry on another table; resolveErrorMessage returns null once it has
            // started a retry.
            case gameinactionErr:
            case interruptedgameErr:
                shouldLogout = false;
                errorMessage = resolveErrorMessage(launchArgs, errorData, finalErrorCode, tableProductType, errorMessage, suppressRetry);
                break;
            // Neither dialog branch below runs for this type, and the completion callback is not
            // called here.
            case noSessionLimitIsSet:
                shouldLogout = false;
                showRegulationDialog = true;
                break;
            default:
                MfLogger.INSTANCE.fail(LaunchManager.class, LogModule.UGC, () -> buildUnknownErrorMessage(finalErrorCode, errorType));
                shouldLogout = false;
                break;
        }

        // The localized lookup replaces the message only when it yields text.
        String localizedMessage = LocalizedStrings.INSTANCE.lookup(errorMessage);
        if (!localizedMessage.isEmpty()) {
            errorMessage = localizedMessage;
        }

        // On the logout path, logout is requested and launch state is cleared before the dialog.
        // With a message, the dialog shows it and the completion callback gets the error. Without
        // one, the dialog shows the Error's string and the completion callback is not called.
        if (shouldLogout) {
            MfLogger.INSTANCE.warn(LaunchManager.class, LogModule.UGC, () -> buildLogoutMessage());
            MfRAMService.getInstance().requestLogout();
            clearLaunchState();

            if (StringUtils.isNotEmpty(errorMessage)) {
                showErrorDialog(launchArgs, errorMessage, finalErrorCode);
                completeLaunchCallback(launchArgs, error, errorData);
            } else {
                showErrorDialog(launchArgs, effectiveErrorCode, finalErrorCode);
                MfLogger.INSTANCE.recFail(LogModule.UGC, () -> buildForceLogoutMessage(finalErrorCode));
            }
        } else if(!showRegulationDialog){
            if (StringUtils.isNotEmpty(errorMessage)) {
                showErrorDialog(launchArgs, errorMessage, finalErrorCode);
                String shownMessage = errorMessage;
                MfLogger.INSTANCE.recFail(LogModule.UGC, () -> buildErrorCodeDescriptionMessage(finalErrorCode, shownMessage));
                completeLaunchCallback(launchArgs, error, errorData);
            } else {
                showErrorDialog(launchArgs, effectiveErrorCode, finalErrorCode);
                MfLogger.INSTANCE.recFail(LogModule.UGC, () -> buildMissingDescriptionMessage(finalErrorCode));
            }
        }

        // Runs on every path, so launchInProgress is false after any handled error, even while a
        // retry started above is still running.
        clearLaunchState();
    }

    /**
     * Marks the launch in progress, records analytics when the variant has a name and tracking is
     * on, and clears the helper's selected game. With extra params it launches at once. Without
     * them it first refreshes interrupted games, so handleInterruptedGames can choose between a
     * plain launch and the free spins flow.
     */
    private static void restoreLaunch(PendingLaunch currentLaunch, Map extraParams) {
        setLaunchInProgress();

        CasinoGame game = currentLaunch.getGame();
        GameVariant category = game.getVariant();

        if (category.getName() != null) {
            int spGameId = (int) game.getGameId();
            int spVariantId = (int) game.getVariantId();
            String backendCategory = category.getName();
            ArrayList categoryList = new ArrayList<>(category.getCategories());
            String resumeStatus = game.getResumeState() != null ? game.getResumeState().getCode() : null;

            if (AnalyticsTracker.INSTANCE.isEnabled()) {
                SPCasinoObject analyticsObject = new SPCasinoObject(
                        spGameId,
                        spVariantId,
                        backendCategory,
                        game.getProvider(),
                        game.getGroup(),
                        resumeStatus,
                        categoryList,
                        game.isFreePlay(),
                        game.getOptions());
                recordLaunchAnalytics(analyticsObject, currentLaunch);
            }
        }

        CasinoLaunchHelper.getInstance().setSelectedGame(null, null);

        if (extraParams != null) {
            launchGame(currentLaunch.getGame(), extraParams);
        } else {
            MfRAMService.getInstance().updateInterruptedGames((data, success, error) ->
                    handleInterruptedGames(currentLaunch, data, success, error));
        }
    }

    /**
     * Single entry for launch failures; the feature flag picks handleErrorModern or
     * handleErrorLegacy. isRetryContext becomes suppressRetry, and the retry callbacks pass true,
     * so a failed retry is reported instead of retried again.
     */
    public static void handleLaunchFailure(MfGameLaunchArguments arguments, Error error, Object responseOrData, String productName, boolean isRetryContext) {
        if (FeatureFlag.NEW_CASINO_ERROR_HANDLING.on()) {
            handleErrorModern(arguments, error, responseOrData, productName, isRetryContext);
        } else {
            handleErrorLegacy(arguments, error, responseOrData, productName, isRetryContext);
        }
    }

    /**
     * Starts a launch unless one is in progress or an automatic logout is pending; in those cases
     * the call does nothing. A signed-out player gets analytics, the launch parked with the
     * current login request id, and the login screen; a later login resumes it. A signed-in player
     * continues through restoreLaunch for free-play games, and for real-money games only outside
     * limited login mode.
     */
    public static void startLaunch(PendingLaunch launchToStart, Map extraParams) {
        if (!launchInProgress && !AutoLogoutPolicy.isPending()) {
            CasinoGame game = launchToStart.getGame();
            // The start time stamped here is what reportLaunchHealth sends; a launch resumed after
            // login is stamped again.
            setCurrentLaunch(launchToStart, launchToStart.getGame());
            boolean loginRequired = !MfRAMService.getInstance().isLoggedIn();

            if (loginRequired) {
                CasinoGame game2 = launchToStart.getGame();
                GameVariant category = game2.getVariant();

                if (category.getName() != null) {
                    int spGameId = (int) game2.getGameId();
                    int spVariantId = (int) game2.getVariantId();
                    String backendCategory = category.getName();
                    ArrayList categoryList = new ArrayList<>(category.getCategories());
                    String resumeStatus = game2.getResumeState() != null ? game2.getResumeState().getCode() : null;

                    if (AnalyticsTracker.INSTANCE.isEnabled()) {
                        SPCasinoObject analyticsObject = new SPCasinoObject(
                                spGameId,
                                spVariantId,
                                backendCategory,
                                game2.getProvider(),
                                game2.getGroup(),
                                resumeStatus,
                                categoryList,
                                game2.isFreePlay(),
                                game2.getOptions());
                        recordLaunchAnalytics(analyticsObject, launchToStart);
                    }
                }

                // resumePendingLaunch compares this id with the one it is given before resuming.
                getInstance().setPendingLaunch(launchToStart, MfRAMService.getInstance().getLoginRequestId());
                Navigator2.getInstance().navigate(null, ScreenActionHandler.createScreenAction("sn.login"));
            } else if (game.isFreePlay()) {
                restoreLaunch(launchToStart, extraParams);
            } else if (!MfRAMService.getInstance().isLimitedLoginMode()) {
                restoreLaunch(launchToStart, extraParams);
            }
        }
    }

    /**
     * Normalises the failure response into a JsonObject for handleLaunchError. A ResponseBody is
     * read and parsed; if reading or parsing fails, the Error's string is shown and handling
     * continues with an empty object. A JsonObject is used as it is. Any other response, null
     * included, shows the Error's string, passes the raw response to the completion callback and
     * returns without calling handleLaunchError.
     */
    public static void handleErrorModern(MfGameLaunchArguments launchArgs, Error error, Object responseOrData, String tableProductType, boolean suppressRetry) {
        JsonObject errorData = new JsonObject();
        String effectiveErrorCode;
        if (error == null) {
            effectiveErrorCode = "";
        } else {
            effectiveErrorCode = error.getErrStr();
        }

        // -3 without an Error, the same marker handleLaunchError uses for a missing "id".
        int finalErrorCode = error == null ? (short) -3 : error.getCode();

        if (responseOrData instanceof ResponseBody) {
            try {
                // string() consumes the body, so it can be read only once.
                String errorStr = ((ResponseBody) responseOrData).string();
                errorData = MfJson.parseObject(errorStr);
            } catch (Exception ex) {
                AnalyticsLogger.showMessage(effectiveErrorCode, null, true);
            } finally {
                MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildErrorLogMessage(finalErrorCode, effectiveErrorCode));
            }
        } else if (responseOrData instanceof JsonObject) {
            errorData = (JsonObject) responseOrData;
        } else {
            AnalyticsLogger.showMessage(effectiveErrorCode, null, true);
            MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildUnknownErrorLogMessage(finalErrorCode, effectiveErrorCode));

            completeLaunchCallback(launchArgs, error, responseOrData);
            return;
        }

        // An empty object gets the Error's text and code, so handleLaunchError still has a code to
        // map. For example, an Error with code 5 and text "x" gives {"content":"x","id":5}.
        if (errorData.size() == 0) {
            errorData.addProperty("content", effectiveErrorCode);
            errorData.addProperty("id", finalErrorCode);
        }

        handleLaunchError(launchArgs, error, errorData, tableProductType, suppressRetry);
    }

    /**
     * If the helper's launch params are already present, the launch starts at once. Otherwise the
     * lobby config is fetched first and loadLaunchConfigResult adds its pairs before launching.
     * Both paths finish in defaultCallback, which resolves and opens the game container.
     */
    private static void loadLaunchConfig(JsonObject gameData, String contextMessage, int errorCode) {
        Map ccmsParams = CasinoLaunchHelper.getInstance().getLaunchParams();

        if (ccmsParams.isEmpty()) {
            fetchLobbyConfig((configResult, configSuccess, configError) ->
                    loadLaunchConfigResult(ccmsParams, gameData, contextMessage, errorCode, configResult, configSuccess, configError));
        } else {
            CasinoLaunchHelper.getInstance().launch(gameData, contextMessage, errorCode, defaultCallback());
        }
    }

    /**
     * Older error path that switches on raw codes instead of LaunchErrorType. With a ResponseBody
     * or JsonObject, "content" is the message, and a non-empty body supplies the code from "id",
     * with the configured and translated fallbacks. Codes 11 and 12 may retry on another table, 20
     * fills a placeholder, and 4, 5, 6, 8, 9 and 19 force a logout. Other listed codes do nothing
     * extra, and unlisted ones are logged. Without a body the message is the Error's string. Both
     * paths end by showing the localized message and clearing launch state.
     */
    public static void handleErrorLegacy(MfGameLaunchArguments launchArgs,Error error,Object responseOrData,String tableProductType,boolean suppressRetry){
        JsonObject errorData;
        String errorMsg = null;
        boolean shouldLogout = false;
        int finalErrorCode = -1;

        if (responseOrData instanceof ResponseBody || responseOrData instanceof JsonObject) {
            ResponseBody responseBody = (responseOrData instanceof ResponseBody) ? (ResponseBody) responseOrData : null;
            try {
                if (responseBody != null) {
                    String errorStr = responseBody.string();
                    errorData = MfJson.parseObject(errorStr);
                } else {
                    errorData = (JsonObject) responseOrData;
                }

                // An empty body leaves finalErrorCode at -1 and skips code handling, so only this
                // message is shown.
                errorMsg = MfJson.getString(errorData, "content");

                if (errorData.size() > 0) {
                    // A missing "id" gives 0 here, not the -3 of the modern path, and 0 reaches
                    // the default branch.
                    finalErrorCode = MfJson.getInt(errorData, "id", 0);
                    String msgFromConfig = CasinoLaunchHelper.getInstance().getErrorMessage(finalErrorCode);
                    if (StringUtils.isNotEmpty(msgFromConfig)) {
                        errorMsg = msgFromConfig;
                    }

                    if (!StringUtils.isNotEmpty(errorMsg)) {String fallbackKey = "LAUNCH:" + tableProductType;
                        errorMsg = Translation.translate("TXTCLI_Internal_Error_XN0_N1XX_Please_ELL", String.valueOf(finalErrorCode), fallbackKey);
                    }

                    String errorCodeStr = String.valueOf(finalErrorCode);
                    AnalyticsTracker.INSTANCE.trackError(getErrorKey(errorCodeStr), "", "", "gameLaunch");
                    LaunchError launchError = new LaunchError(Integer.parseInt(errorCodeStr), error.getErrStr());
                    reportError(launchError);

                    switch (finalErrorCode) {
                        case 11:
                        case 12:
                            // Codes 11 and 12 retry only outside a retry context; inside one, the
                            // message gets its "%0" filled instead.
                            if (!suppressRetry) {
                                JsonElement elementData = MfJson.getElement(errorData, "data");
                                JsonArray liveTables = null;
                                JsonObject nextAvailableTable = null;
                                if (elementData.isJsonArray()) {
                                    liveTables = elementData.getAsJsonArray();
                                }

                                if (elementData.isJsonObject()) {
                                    nextAvailableTable = elementData.getAsJsonObject();
                                }

                                boolean channelNotAvailable = 12 == finalErrorCode;

                                // The assertions require an array "data" to have a non-empty first
                                // entry and the code to be 12. That entry is launched with launch
                                // type 1, which launchWithArguments sends to the resume path.
                                if (liveTables != null) {
                                    JsonElement filteredTables = MfJson.firstElement(liveTables);
                                    JsonObject firstTable = MfJson.toObject(filteredTables);

                                    Assertions.check(firstTable.size() > 0);
                                    if (firstTable.size() > 0) {
                                        Assertions.check(channelNotAvailable);
                                        launchArgs.setLaunchType(1);
                                        launchArgs.setTableData(firstTable);
                                        errorMsg = null;
                                    }
                                } else {
                                    // An object "data" is searched in order: the first "intGms"
                                    // entry with launch type 1, else the first "liveT" entry with
                                    // type 2, else the object itself with type 2. Any match clears
                                    // the message.
                                    Assertions.checkNotNull(nextAvailableTable);

                                    JsonArray liveTablesList = MfJson.getArray(nextAvailableTable, "liveT");
                                    JsonArray interruptedGameList = MfJson.getArray(nextAvailableTable, "intGms");

                                    if (interruptedGameList.size() > 0) {
                                        JsonObject tableToResume = MfJson.toObject(MfJson.firstElement(interruptedGameList));
                                        if (tableToResume.size() > 0) {
                                            launchArgs.setTableData(tableToResume);
                                            launchArgs.setLaunchType(1);
                                            errorMsg = null;
                                        }
                                    } else if (liveTablesList.size() > 0) {
                                        JsonObject tableToLaunch = MfJson.toObject(MfJson.firstElement(liveTablesList));
                                        if (tableToLaunch.size() > 0) {
                                            launchArgs.setTableData(tableToLaunch);
                                            launchArgs.setLaunchType(2);
                                            errorMsg = null;
                                        }
                                    } else if (nextAvailableTable.size() > 0) {
                                        launchArgs.setTableData(nextAvailableTable);
                                        launchArgs.setLaunchType(2);
                                        errorMsg = null;
                                    }
                                }

                                // A cleared message means a table was picked. The retry's result
                                // goes to dispatchLaunchResult, which reports a further failure
                                // with retrying suppressed.
                                if (errorMsg == null) {
                                    launchWithArguments(launchArgs, (params, startSuccess, startError) ->
                                            dispatchLaunchResult(launchArgs, tableProductType, params, startSuccess, startError));
                                }
                            } else {
                                MfLogger.INSTANCE.fail(LaunchManager.class, LogModule.UGC, () -> buildAlreadyPlayingMessage());
                                // The "%0" placeholder is filled with the text "1".
                                String playerName = String.valueOf(1);
                                errorMsg = StringUtils.nullToEmpty(errorMsg).replaceAll("%0", playerName);
                            }
                            break;
                        // Code 20 fills the message's placeholder with the product type.
                        case 20:
                            errorMsg = StringUtils.fillPlaceholder(errorMsg, tableProductType);
                            break;
                        // These codes log the player out below.
                        case 4:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 19:
                            shouldLogout = true;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                        case 10:
                        case 13:
                        case 14:
                        case 21:
                        case 22:
                        case 23:
                            break;
                        // Unlisted codes, including 0 from a missing "id", are only logged.
                        default:
                            final int safeFinalErrorCode = finalErrorCode;
                            MfLogger.INSTANCE.fail(LaunchManager.class, LogModule.UGC, () -> buildErrorCodeMessage(safeFinalErrorCode));
                            break;
                    }
                }
            } catch (Exception ex) {
                // Any exception while reading, parsing or handling the body shows the Error's
                // string; the localized message is still shown below if one was set.
                AnalyticsLogger.showMessage(error.getErrStr(), null, true);
            } finally {
                final int finalFinalErrorCode = finalErrorCode;
                MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildErrorDetailMessage(finalFinalErrorCode, error));
            }
        } else {
            errorMsg = error.getErrStr();
        }

        // Looks up the message as it stands after the switch; a retry leaves it null.
        String localizedMsg = LocalizedStrings.INSTANCE.lookup(errorMsg);
        // Both branches show the localized message when there is one and clear launch state; the
        // logout branch requests the logout first.
        if (shouldLogout) {
            MfLogger.INSTANCE.warn(LaunchManager.class, LogModule.UGC, () -> buildRequestLogoutMessage());
            MfRAMService.getInstance().requestLogout();
            clearLaunchState();
            if (StringUtils.isNotEmpty(localizedMsg)) {
                AnalyticsLogger.showMessage(localizedMsg, null, true);
            }
        } else {
            if (StringUtils.isNotEmpty(localizedMsg)) {
                AnalyticsLogger.showMessage(localizedMsg, null, true);
            }
            clearLaunchState();
        }
    }

    /**
     * Builds the request params and dispatches by launch type. Type 1 goes to the resume request
     * with "_jr" 3, type 2 opens the live game directly with "_jr" 0, and 0 or any other value
     * sends a new game request with "_jr" 0. The id comes from the table data: "ttId" for type 0,
     * "tId" for type 1, and none for type 2.
     */
    public static void launchWithArguments(MfGameLaunchArguments launchArgs, ResultCallback completion) {
        long mappedId = 0;
        String idKey = null;
        int fallbackType = launchArgs.getLaunchType();

        switch (fallbackType) {
            case 0:
                JsonObject slotConfig = launchArgs.getTableData();
                idKey = "ttId";
                mappedId = MfJson.getLong(slotConfig, idKey, 0);
                break;
            case 1:
                JsonObject channelConfig = launchArgs.getTableData();
                idKey = "tId";
                mappedId = MfJson.getLong(channelConfig, idKey, 0);
                break;
            case 2:
                break;
        }

        // An id of 0 is left out of the params, because buildRequestParams adds it only when both
        // key and value are set. For example, type 0 with "ttId" 42 adds "ttId"="42".
        Map requestParams = buildRequestParams(launchArgs.getCookies(), mappedId, idKey);

        switch (fallbackType) {
            case 1:
                requestParams.put("_jr", String.valueOf(3));
                resumeLiveGame(requestParams, launchArgs, completion);
                break;

            case 2:
                requestParams.put("_jr", String.valueOf(0));
                launchLive(requestParams, launchArgs, null, completion);
                break;
            case 0:
            default:
                requestParams.put("_jr", String.valueOf(0));
                // A value other than 0 that reaches this branch trips the assertion, and the new
                // game request is still sent.
                Assertions.check(launchArgs.getLaunchType() == 0);
                startNewGame(requestParams, launchArgs, completion);
                break;
        }

        // The loading indicator is hidden on the main thread once the dispatch above returns.
        MainThreadRunner.run(() -> hideLoading());
    }

    /**
     * Retry logic for gameinactionErr and interruptedgameErr. In a retry context it fills "%0"
     * with "1" and returns. Without "data" it retries with the unchanged arguments only when no
     * message was passed. Otherwise it picks a table the same way as the legacy path; a pick
     * clears the message and starts launchWithArguments, whose result goes to handleRetryResult.
     * The returned message is null once a retry has started.
     */
    private static String resolveErrorMessage(
            MfGameLaunchArguments launchArgs, JsonObject errorData, int finalErrorCode,
            String tableProductType, String errorMsg, boolean suppressRetry
    ) {
        if (suppressRetry) {
            MfLogger.INSTANCE.fail(LaunchManager.class, LogModule.UGC, () -> buildAlreadyPlayingLogMessage());
            String playerName = "1";
            errorMsg = StringUtils.nullToEmpty(errorMsg).replaceAll("%0", playerName);
            return errorMsg;
        }

        JsonElement elementData = MfJson.getElement(errorData, "data");
        if (elementData == null) {
            if (errorMsg == null && launchArgs != null) {
                launchWithArguments(launchArgs, (params, startSuccess, startError) ->
                        handleRetryResult(launchArgs, tableProductType, params, startSuccess, startError));
            }

            return errorMsg;
        }

        // Data that is neither an array nor an object leaves both null, so the object branch below
        // asserts and then does nothing.
        JsonArray liveTables = elementData.isJsonArray() ? elementData.getAsJsonArray() : null;
        JsonObject nextAvailableTable = elementData.isJsonObject() ? elementData.getAsJsonObject() : null;

        boolean channelNotAvailable = 12 == finalErrorCode;

        // Without launch arguments no table can be set, so no retry starts and the message is
        // returned as passed.
        if (launchArgs != null) {
            if (liveTables != null) {
                JsonElement filteredTables = MfJson.firstElement(liveTables);
                JsonObject firstTable = MfJson.toObject(filteredTables);
                Assertions.check(firstTable.size() > 0);
                if (firstTable.size() > 0) {
                    Assertions.check(channelNotAvailable);
                    launchArgs.setLaunchType(1);
                    launchArgs.setTableData(firstTable);
                    errorMsg = null;
                }
            } else {
                Assertions.checkNotNull(nextAvailableTable);

                if (nextAvailableTable != null) {
                    JsonArray liveTablesList = MfJson.getArray(nextAvailableTable, "liveT");
                    JsonArray interruptedGameList = MfJson.getArray(nextAvailableTable, "intGms");

                    if (interruptedGameList.size() > 0) {
                        JsonObject tableToResume = MfJson.toObject(MfJson.firstElement(interruptedGameList));
                        if (tableToResume.size() > 0) {
                            launchArgs.setTableData(tableToResume);
                            launchArgs.setLaunchType(1);
                            errorMsg = null;
                        }
                    } else if (liveTablesList.size() > 0) {
                        JsonObject tableToLaunch = MfJson.toObject(MfJson.firstElement(liveTablesList));
                        if (tableToLaunch.size() > 0) {
                            launchArgs.setTableData(tableToLaunch);
                            launchArgs.setLaunchType(2);
                            errorMsg = null;
                        }
                    } else if (nextAvailableTable.size() > 0) {
                        launchArgs.setTableData(nextAvailableTable);
                        launchArgs.setLaunchType(2);
                        errorMsg = null;
                    }
                }
            }
        }

        if (errorMsg == null && launchArgs != null) {
            launchWithArguments(launchArgs, (params, startSuccess, startError) ->
                    handleRetryResult(launchArgs, tableProductType, params, startSuccess, startError));
        }

        return errorMsg;
    }

    private static void resumeLiveGame(Map params, MfGameLaunchArguments launchArgs, ResultCallback completion) {
        resumeGame(params, launchArgs, completion);
    }

    /**
     * Sent only when the app health client is enabled. The variant name and vendor are lower-cased
     * with the root locale, a missing name or source becomes empty, and the start time is the one
     * stamped by setCurrentLaunch.
     */
    private static void reportLaunchHealth(PendingLaunch launch, CasinoGame game, LaunchError errorData) {
        MfAppHealthClient appHealthClient = MfAppHealthClient.getInstance();

        if (appHealthClient.isEnabled()) {
            String backendCategory = game.getVariant().getName() != null ? game.getVariant().getName().toLowerCase(Locale.ROOT) : "";
            String screenName = launch.getSource() != null ? launch.getSource() : "";
            LaunchHealthPayload payload = new LaunchHealthPayload(backendCategory, game.getGameId(), game.getExternalId(), game.getVendor().toLowerCase(Locale.ROOT), screenName, Long.valueOf(launch.getStartTime()));
            appHealthClient.report(AppHealthEvent.LaunchGame, payload, errorData);
        }
    }

    /**
     * Opens a live game directly through CasinoLaunchHelper without sending a launch request. The
     * token is the explicit one when it is non-empty, else the table data's "xtk", else empty.
     */
    private static void launchLive(Map launchParams, MfGameLaunchArguments launchArgs, String explicitToken, ResultCallback completion) {
        MfLogger.INSTANCE.info(LaunchManager.class, LogModule.UGC, () -> buildLiveLaunchMessage(launchParams));

        String token = explicitToken;
        if (TextUtils.isEmpty(token)) {
            JsonObject tableInfo = launchArgs.getTableData();
            token = "";
            if (tableInfo != null) {
                token = MfJson.toStringOrDefault(tableInfo.get("xtk"), "");
            }
        }

        CasinoLaunchHelper.getInstance().openGame(launchArgs, token, completion);
    }

    /**
     * Builds the Retrofit API on the shared OkHttp client. The scalars converter comes before
     * Gson, so responses declared as String are passed through raw, and Gson is lenient about
     * malformed JSON. The base URL is the resolved casino web-services endpoint, which Retrofit
     * requires to end in "/" when it has a path; sendCookieRequest removes the last character of
     * the stored URL before adding its own path.
     */
    private static void initApi() {
        OkHttpClient okHttpClient = HttpClients.getClient();

        endpointUrl = MfRAMService.getInstance().getEndpoint_cws().toString();
        Assertions.check(StringUtils.isNotEmpty(endpointUrl));

        apiService = (CasinoApi) new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .baseUrl(endpointUrl)
                .build()
                .create(CasinoApi.class);
    }

    private static void startNewGame(Map params, MfGameLaunchArguments launchArgs, ResultCallback completion) {
        startGame(params, launchArgs, completion);
    }

    /**
     * Hands the race on only when the body is non-null and the status is 2xx. Otherwise the error
     * body's "id" and "content" form the Error; for example {"id":3,"content":"x"} gives code 3
     * and "x", and a missing "id" gives -1. The try-with-resources closes the error body after
     * reading.
     */
    public static void getCasinoRace(Map params, ResultCallback completion) {
        getApi().getCasinoRace(params).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                MfCasinoRace race = (MfCasinoRace) response.body();
                if (race != null && response.isSuccessful()) {
                    completion.callback(null, race, null);
                } else {
                    try (final ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            final String errorStr = errorBody.string();
                            final JsonObject jsonObject = MfJson.parseObject(errorStr);
                            // The id is narrowed to short, so values outside the short range wrap;
                            // for example 70000 becomes 4464.
                            final short errId = (short) MfJson.getInt(jsonObject, "id", -1);
                            final String errStr = MfJson.getString(jsonObject, "content");
                            completion.callback(null, response, new Error(errId, errStr));
                        } else {
                            completion.callback(null, response, new Error((short) -1, "response.errorBody() is `null`"));
                        }
                    } catch (final IOException e) {
                        completion.callback(null, response, new Error((short) -1, e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Login request whose body arrives as a JsonObject. A non-2xx status or null body passes the
     * Response as data and the HTTP status message as the Error's text.
     */
    public static void playerLogin(Map toMap, final ResultCallback resultCallback) {
        getApi().playerLogin(toMap).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final Throwable t) {
                MfLogger.INSTANCE.fail(this, LogModule.CCMS, () -> buildFailureMessage(t));
                resultCallback.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final JsonObject jsonObject = (JsonObject) response.body();
                if (jsonObject != null && response.isSuccessful()) {
                    resultCallback.callback(null, jsonObject, null);
                } else {
                    resultCallback.callback(null, response, new Error((short) -1, response.message()));
                }
            }

            private static String buildFailureMessage(Throwable t) {
                return String.format(" Mf - onFailure  - playerLogin: %s", t.getMessage());
            }
        });
    }

    private static String wrapMessage(final String safeMessage) {
        return safeMessage;
    }

    /**
     * Records the game and launch used by reportError and stamps the launch's start time;
     * resumeGameFromInterrupted calls it a second time after startLaunch.
     */
    private static void setCurrentLaunch(PendingLaunch launch, CasinoGame game) {
        LaunchManager.currentGame = game;
        LaunchManager.currentLaunch = launch;
        launch.setStartTime(System.currentTimeMillis());
    }

    static String getEndpointUrl() {
        return endpointUrl;
    }

    /**
     * Cookie callback for the free spins request. The third argument is the cookie JSON text,
     * which becomes the auth params, plus "tableId" and the game's currency (USD when none is
     * set). A cookie error completes with all nulls and no Error, which handleFreeSpins treats as
     * no free spins, so the game launches plainly.
     */
    private static void sendGameRequest(CasinoGame game, ResultCallback completion, Object data, Object response, Error error) {
        if (error == null) {
            final String userInfoStr = (String) response;
            final JsonObject userInfoJson = MfJson.parseObject(userInfoStr);
            Currency currency = game.getCurrency();
            if (currency == null) {
                currency = Currency.USD;
            }

            final Map newParams = LaunchManager.buildRequestParams(userInfoJson, 0, null);
            newParams.put("tableId", String.valueOf(game.getTableId()));
            newParams.put("currency", currency.name());

            getApi().sendGameRequest(newParams).enqueue(new GameRequestForwarder(completion));
        } else {
            completion.callback(null, null, null);
        }
    }

    /**
     * Gets the web-service cookies, then sendCookieRequest sends the request; the first parameter
     * carries the request body passed to getGamesForCategory.
     */
    private static void fetchCookieAndRequest(String categoryId, Callback apiCallback, String countryCode, String subcategoryId, final ResultCallback resultCallback) {
        MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, true, (apiData, success, response) ->
                sendCookieRequest(categoryId, countryCode, apiCallback, resultCallback, apiData, success, response));
    }

    /**
     * Rebuilds the API unconditionally, replacing the instance that getApi returns.
     */
    static void refreshApi() {
        initApi();
    }

    /**
     * Cookie callback for the player info request; unlike sendGameRequest, it forwards the cookie
     * Error to the caller.
     */
    private static void sendPlayerInfo(ResultCallback completion, Object data, Object response, Error error) {
        if (error == null) {
            final String userInfoStr = (String) response;
            final JsonObject userInfoJson = MfJson.parseObject(userInfoStr);
            final Map newParams = LaunchManager.buildRequestParams(userInfoJson, 0, null);
            getApi().getPlayerInfo(newParams).enqueue(new PlayerDataForwarder(completion));
        } else {
            completion.callback(null, null, error);
        }
    }

    /**
     * Sends a health report only while setCurrentLaunch has recorded both a game and a launch.
     */
    public static void reportError(LaunchError error) {
        CasinoGame game = LaunchManager.currentGame;
        if (game != null) {
            final PendingLaunch launch = currentLaunch;
            if (launch != null) {
                reportLaunchHealth(launch, game, error);
            }
        }
    }

    /**
     * Used by StartGameResponseHandler for code 12; the launch continues as a resume request with
     * the same params.
     */
    static void startLiveGame(Map params, MfGameLaunchArguments arguments, ResultCallback completion) {
        resumeLiveGame(params, arguments, completion);
    }

    private static String buildRoutingLogMessage(String categoryId) {
        return "NGProxy routing for: " + categoryId;
    }

    private static void setLaunchInProgress() {
        launchInProgress = true;
    }

    /**
     * Used by StartGameResponseHandler for code 11 to open the live game with the token carried
     * from the start request.
     */
    static void launchLiveWithXtk(Map launchParams, MfGameLaunchArguments launchArgs, String explicitToken, ResultCallback completion) {
        launchLive(launchParams, launchArgs, explicitToken, completion);
    }

    private static String buildUnknownErrorMessage(int finalErrorCode, LaunchErrorType errorType) {
        return String.format("Mf - UGC - handleError() err: %d - %s - Please check what does this error code stands for?", finalErrorCode, errorType.getErrorMsg());
    }

    /**
     * Resumes the parked launch only when the player is signed in, a launch is parked and the
     * request id matches. The pending slot is cleared before resuming, so a second matching call
     * finds nothing to resume.
     */
    public void resumePendingLaunch(int requestId) {
        PendingLaunch currentPendingLaunch = this.pendingLaunch;
        if (MfRAMService.getInstance().isLoggedIn() && currentPendingLaunch != null && this.pendingRequestId == requestId) {
            setPendingLaunch(null, 0);
            resumeGameFromInterrupted(currentPendingLaunch);
        }
    }

    public PendingLaunch getPendingLaunch() {
        return pendingLaunch;
    }

    private void setPendingLaunch(PendingLaunch launch, int requestId) {
        pendingLaunch = launch;
        pendingRequestId = requestId;
    }

    /**
     * The body arrives as a String. A non-2xx status or null body passes the Response as data with
     * the HTTP status message.
     */
    public static void acceptRacesTerms(Map params, ResultCallback completion) {
        getApi().acceptRacesTerms(params).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final Throwable t) {
                MfLogger.INSTANCE.fail(this, LogModule.CCMS, () -> buildFailureMessage(t));
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String str = (String) response.body();
                if (str != null && response.isSuccessful()) {
                    completion.callback(null, str, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }

            private static String buildFailureMessage(Throwable t) {
                return String.format("Mf - onFailure  - acceptRacesTerms: %s", t.getMessage());
            }
        });
    }

    private static String buildLogoutMessage() {
        return "Mf - UGC - handleError() Request Logout due to an error condition.";
    }

    /**
     * Appends the code and game name in brackets on a second line. For example, message "Try
     * later", code 12 and game "Roulette" give "Try later\n[12:Roulette]". The name is empty when
     * there are no launch arguments.
     */
    private static void showErrorDialog(MfGameLaunchArguments launchArgs, String errorMessage, int finalErrorCode) {
        String formattedError = String.format(Locale.ROOT, "%s\n[%d:%s]", errorMessage, finalErrorCode, launchArgs == null ? "" : launchArgs.getGameName());
        AnalyticsLogger.showMessage(formattedError, null, true);
    }

    /**
     * Unknown codes map to unknownError rather than null, so the switch in handleLaunchError never
     * sees null.
     */
    public static LaunchErrorType getErrorType(int errorCode) {
        LaunchErrorType type = (LaunchErrorType) errorTypesByCode.get(errorCode);
        if (type == null) {
            return LaunchErrorType.unknownError;
        }
        return type;
    }

    private static String buildForceLogoutMessage(int finalErrorCode) {
        return "Mf - UGC - handleError() Casino Game Launch failed |FORCE LOGOUT| due to missing error description ERROR - CODE: " + finalErrorCode;
    }

    /**
     * Derives the analytics place and section for the "Launch Game" event. The lobby label is the
     * lobby bar's selection when the bar is on and created, else "sn.casino". With a source other
     * than "internal.search" and a non-empty label, both place and section become the label, and
     * the section is prefixed with "lobby-bar-" when the bar is on.
     */
    private static void recordLaunchAnalytics(SPCasinoObject gameObj, PendingLaunch launchSettings) {
        // Track game launch
        String place = launchSettings.getSource();
        boolean lobbyBarOn = FeatureFlag.LOBBY_BAR.on();
        CasinoLobbyBarFragment casinoLobbyBarFragment;
        String lobbyLabel;

        if (lobbyBarOn && (casinoLobbyBarFragment = CasinoLobbyBarFragment.viewCreatedCasinoLobbyBarFragment()) != null) {
            lobbyLabel = casinoLobbyBarFragment.getCurrentLobbyBarSelection();
        } else {
            lobbyLabel = "sn.casino";
        }

        String section = FragmentNavigator.getCurrentScreenName();

        if (place != null) {
            // With the bar off the label is never empty, so the later branches run only for search
            // launches or when the lobby bar's selection is empty.
            if (!lobbyLabel.isEmpty() && !place.equalsIgnoreCase("internal.search")) {
                if (lobbyBarOn) {
                    section = "lobby-bar-" + lobbyLabel;
                } else {
                    section = lobbyLabel;
                }
                place = lobbyLabel;
            } else if (section != null && section.contains("sn.all-games-")) {
                // An all-games screen names the place after its prefix; for example
                // "sn.all-games-filter-slots" gives "slots" and "sn.all-games-new" gives "new".
                if (section.contains("sn.all-games-filter-")) {
                    place = section.replace("sn.all-games-filter-", "");

                    // An empty filter name falls back to the current fragment's screen name with
                    // the same prefix removed.
                    if (place.isBlank() && FragmentNavigator.getCurrentFragment() instanceof BaseFragment) {
                        section = ((BaseFragment) FragmentNavigator.getCurrentFragment()).getScreenName();
                        place = section.replace("sn.all-games-filter-", "");
                    }
                } else {
                    place = section.replace("sn.all-games-", "");
                }
            } else if (place.equalsIgnoreCase("internal.search")) {
                // Search launches not started from an all-games screen are reported with section
                // "list" and their source as place.
                section = "list";
            } else if (place.contains("internal.races-widget")) {
                section = "casino-race";
            } else {
                section = "swimlane";
            }
        } else {
            // A launch without a source is reported as "swimlane" with a null place.
            section = "swimlane";
        }

        // The game and source properties are merged into one event.
        Pair[] pairs = new Pair[2];
        AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
        pairs[0] = tracker.gameProperties(gameObj);
        pairs[1] = tracker.sourceProperties(place, section);
        tracker.track("Launch Game", tracker.propertiesOf(pairs));
    }

    /**
     * Maps category numbers 1 to 5 to their keys; these match getCategoryId, which also knows
     * "casinoraces" as 6. Any other number is logged, fails an assertion and returns "slots".
     */
    public static String categoryEnumToId(final int categoryEnum) {
        final String categoryId;
        switch (categoryEnum) {
            case 1:
                Assertions.check(1 == categoryEnum);
                categoryId = "slots";
                break;
            case 2:
                categoryId = "table_games";
                break;
            case 3:
                categoryId = "video_poker";
                break;
            case 4:
                categoryId = "live_dealer";
                break;
            case 5:
                categoryId = "web_poker";
                break;
            default:
                final String msg = "MF - catEnum2Id - Could not classify: " + categoryEnum;
                MfLogger.INSTANCE.warn(LaunchManager.class, LogModule.CCMS, () -> wrapMessage(msg));
                Assertions.fail(msg, null);
                categoryId = "slots";
                break;
        }
        return categoryId;
    }

    private static String buildErrorCodeDescriptionMessage(int finalErrorCode, String errorMessage) {
        return "Mf - UGC - handleError() Casino Game Launch failed due to ERROR - CODE: " + finalErrorCode + " | DESCRIPTION: " + errorMessage;
    }

    private static String appendQueryParams(final String url, final Map<String, String> params) {
        String appendedUrl = "?";
        if (url.contains(appendedUrl)) {
            appendedUrl = "&";
        }
        final StringBuilder builder = new StringBuilder(url);
        String sep = appendedUrl;
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            final String key = entry.getKey();
            String value = entry.getValue();
            try {
                if (Assertions.checkNotEmpty(value)) {
                    value = URLEncoder.encode(value, StringUtils.getEncoding());
                    builder.append(sep).append(key).append("=").append(value);
                    sep = "&";
                }
            } catch (final UnsupportedEncodingException e) {
            }
        }
        return builder.toString();
    }

    /**
     * Unknown or null keys map to 1, the id of "slots".
     */
    private static synchronized int getCategoryId(final String categoryKey) {
        if (LaunchManager.categoryIds == null) {
            LaunchManager.categoryIds = new HashMap();
            LaunchManager.categoryIds.put("slots", 1);
            LaunchManager.categoryIds.put("table_games", 2);
            LaunchManager.categoryIds.put("video_poker", 3);
            LaunchManager.categoryIds.put("live_dealer", 4);
            LaunchManager.categoryIds.put("web_poker", 5);
            LaunchManager.categoryIds.put("casinoraces", 6);
        }
        final Integer id = (Integer) LaunchManager.categoryIds.get(StringUtils.nullToEmpty(categoryKey));
        return (id != null) ? id : 1;
    }

    private static String buildMissingDescriptionMessage(int finalErrorCode) {
        return "Mf - UGC - handleError() Casino Game Launch failed WITH missing error description ERROR - CODE: " + finalErrorCode;
    }

    /**
     * Wraps the caller's callback in StartGameCallback, which sends the launch request once the
     * GameLauncher reports back without error.
     */
    private static void startGame(final Map params, final MfGameLaunchArguments launchArgs, final ResultCallback completion) {
        final ResultCallback callback = createStartCallback(params, launchArgs, completion);
        instance.gameLauncher.start(callback);
    }

    private static String buildErrorLogMessage(final int code, final String content) {
        return "Mf - UGC - handleError() - ErrorCode: " + code + " ErrorMessage: " + content;
    }

    /**
     * Same as startGame but with ResumeGameCallback, which sends the resume request.
     */
    private static void resumeGame(final Map params, final MfGameLaunchArguments launchArgs, final ResultCallback completion) {
        final ResultCallback callback = createResumeCallback(params, launchArgs, completion);
        instance.gameLauncher.start(callback);
    }

    private static String buildUnknownErrorLogMessage(int finalErrorCode, String content) {
        return "Mf - UGC - handleError() |Unknown Error Type| - ErrorCode: " + finalErrorCode + " ErrorMessage: " + content;
    }

    /**
     * Ends a launch: startLaunch accepts new launches again and the GameLauncher is reset, while
     * the current game and launch stay recorded.
     */
    public static void clearLaunchState() {
        launchInProgress = false;
        instance.gameLauncher.reset();
    }

    /**
     * Result of a legacy-path retry: an error is reported with retrying suppressed, and a success
     * goes to the launch arguments' completion callback.
     */
    private static void dispatchLaunchResult(MfGameLaunchArguments launchArgs, String productTypeForTracking, Object paramsRequest, Object dataObj, Error error) {
        if (error != null) {
            handleLaunchFailure(launchArgs, error, dataObj, productTypeForTracking, true);
        } else if (launchArgs.getCompletion() != null) {
            launchArgs.getCompletion().callback(paramsRequest, dataObj, null);
        }
    }

    private static HashMap buildErrorTypeMap() {
        HashMap lookup = new HashMap();
        for (LaunchErrorType type : LaunchErrorType.values()) {
            lookup.put(type.getValue(), type);
        }
        return lookup;
    }

    private static String buildAlreadyPlayingMessage() {
        return "Mf - UGC - Already Playing a Game . Your game will be restored...";
    }

    /**
     * Builds the analytics error key from the lobby service's text for the code, prefixed with
     * "kErrCasinoMT_".
     */
    public static String getErrorKey(String codeAsText) {
        String errorCode = MfLobbyService.getInstance().getWebviewCasErrorText(codeAsText);
        return "kErrCasinoMT_" + errorCode;
    }

    private static String buildErrorDetailMessage(int finalErrorCode, Error error) {
        return "Mf - UGC - handleError() - ErrorCode: " + finalErrorCode + " ErrorMessage: " + error.getErrStr();
    }

    /**
     * Decides whether the player may launch the game; each later check runs only while the earlier
     * ones pass. Signed out gives false with no message, and an active migration starts the
     * migration and gives false. Failed checks may add message keys, and all collected keys are
     * localized and shown together in one dialog.
     */
    private static boolean canLaunchGame(CasinoGame game) {
        boolean canLaunchGame;
        MfRAMService ram = MfRAMService.getInstance();
        canLaunchGame = ram.isLoggedIn();

        if (canLaunchGame && ram.isMigrationActive()) {
            MfAppStateContext.getInstance().startMigration();
            canLaunchGame = false;
        }

        // When both CANADA flags are on and location is restricted, a game whose id is on the
        // restricted list is refused with a toast naming its category.
        if (FeatureFlag.CANADA_FIX.on() && canLaunchGame) {

            long casinoGameId = game.getGameId();

            if (FeatureFlag.CANADA_LOCATION_RULE.on() && FeatureFlags.isLocationRestricted() && !isGameNotRestricted(casinoGameId)) {
                String categoryName = game.getVariant().getName();
                if (StringUtils.isNotEmpty(categoryName)) {
                    String message = LocalizedStrings.getWithArg("TXTWCL_N0_is_not_available_in_your_lo_ELL", categoryName);
                    App.showToast(message, Toast.LENGTH_LONG);
                }

                canLaunchGame = false;
            }
        }

        if (canLaunchGame) {
            // The play option under categoryKey decides visibility: 5 is visible even when casino
            // is hidden, any other value needs casino to be visible, and 4 also needs live games
            // to be visible. For example, option 4 with casino visible but live games hidden is
            // refused with the first message key.
            long playoptn = MfJson.getLong(game.getOptions(), categoryKey, 0);
            int playopt = (int) playoptn;
            boolean isCasinoVisible = ram.isCasinoVisibleRaw();
            boolean isProductVisible = playopt == 5 || isCasinoVisible;

            if (isProductVisible && playopt == 4) {
                isProductVisible = ram.isCasinoLiveGamesVisible();
            }

            List<String> launchBlockerList = new LinkedList<>();

            // Real-money checks apply only to games that are not free play; the email check sends
            // the player to email verification without a message.
            if (isProductVisible) {
                if (!game.isFreePlay()) {
                    if (Regulator.checkAccountValidationMessageOnOpenGame()) {
                        canLaunchGame = false;
                    } else if (ram.isPlayMoneyOnly()) {
                        canLaunchGame = false;
                        launchBlockerList.add("TXTCLI_Real_money_casino_games_are_no_ELL");
                    } else if (!ram.isEmailVerified()) {
                        canLaunchGame = false;
                        String retryScreen = "sn.verify-email";
                        Navigator2.getInstance().navigate(null, ScreenActionHandler.createScreenActionWithMode(retryScreen, MfScreenNames.MfPresentationMode.ADAPT));
                    }
                }
            } else {
                canLaunchGame = false;
                String messageKey = isCasinoVisible ? "TXTCLI_WeXre_sorryX_casino_games_are__ELL" : "TXTCLI_Real_money_casino_games_are_no_ELL";
                launchBlockerList.add(messageKey);
            }

            // The blacklist, self-exclusion and regulator-ban checks apply to free-play games too;
            // the regulator ban adds no message.
            if (canLaunchGame && ram.isPlayerBlackListed()) {
                canLaunchGame = false;
                launchBlockerList.add("TXTCLI_Please_note_that_your_account__ELL");
                launchBlockerList.add("TXTCLI_You_are_only_able_to_access_yo_ELL");
            }

            if (canLaunchGame && (ram.isPlayerGamstopSelfExcluded() || SelfExclusionManager.INSTANCE.isSelfExcluded())) {
                canLaunchGame = false;
                launchBlockerList.add("TXTCLI_Your_account_is_currently_unde_ELL_1");
            }

            if (canLaunchGame && ram.isPlayerBannedByRegulator() && Navigator2.isRegulatorCheckEnabled()) {
                canLaunchGame = false;
            }

            List<String> localizedStringList = new LinkedList<>();
            for (String unlocalizedStr : launchBlockerList) {
                String localizedStr = LocalizedStrings.get(unlocalizedStr);
                localizedStringList.add(localizedStr);
            }

            // Messages are joined with blank lines, so two blockers show as one dialog; an empty
            // list shows nothing.
            String finalLocalizedStr = TextUtils.join("\n\n", localizedStringList);

            if(StringUtils.isNotEmpty(finalLocalizedStr))
                AnalyticsLogger.showMessage(finalLocalizedStr, null, true);
        }

        return canLaunchGame;
    }

    private static String buildRequestLogoutMessage() {
        return "Mf - UGC - Request Logout due to an error condition.";
    }

    /**
     * Unlike most calls here, a non-2xx status passes the response's toString text rather than the
     * Response object.
     */
    public static void saveSettings(Map params, ResultCallback completion) {
        getApi().saveSettings(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    completion.callback(null, response.body(), null);
                } else {
                    completion.callback(null, response.toString(), new Error((short) -1, ""));
                }
            }
        });
    }

    private static String buildErrorCodeMessage(int finalErrorCode) {
        return String.format("Mf - UGC - err: %s  - Please check what does this error code stands for?", finalErrorCode);
    }

    /**
     * Same response handling as saveSettings: any 2xx response passes its body, even a null one.
     */
    public static void fetchSettings(Map params, ResultCallback completion) {
        getApi().getSettings(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    completion.callback(null, response.body(), null);
                } else {
                    completion.callback(null, response.toString(), new Error((short) -1, ""));
                }
            }
        });
    }

    private static void handleRetryResult(MfGameLaunchArguments launchArgs, String productTypeForTracking, Object paramsRequest, Object dataObj, Error error) {
        if (error != null) {
            handleLaunchFailure(launchArgs, error, dataObj, productTypeForTracking, true);
        } else if (launchArgs.getCompletion() != null) {
            launchArgs.getCompletion().callback(paramsRequest, dataObj, null);
        }
    }

    /**
     * The base URL is passed to the API method along with the params. Success needs a 2xx status
     * and a non-null JsonArray body.
     */
    public static void fetchArrayData(Map params, String baseUrl, ResultCallback completion) {
        getApi().getArrayData(baseUrl, params).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonArray arrayData = (JsonArray) response.body();
                if (arrayData != null && response.isSuccessful()) {
                    completion.callback(null, arrayData, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }
        });
    }

    private static String buildAlreadyPlayingLogMessage() {
        return "Mf - UGC - handleError() Already Playing a Game . Your game will be restored...";
    }

    /**
     * Collects the playable variant codes named in the response. For each "gv" item in each "data"
     * entry, the "gId" and "vId" pair is turned into variant codes, and only codes LobbyRefresher
     * can find are kept, duplicates included. No codes gives null rather than an empty list.
     */
    public static ArrayList parseGameIds(final JsonObject jsonObject) {
        final ArrayList<String> gameCodes = new ArrayList<String>();
        if (jsonObject != null && jsonObject.size() > 0) {
            final JsonArray jsonArray = MfJson.getArray(jsonObject, "data");
            final JsonArray entryList = MfJson.toArray(jsonArray);
            for (final JsonElement entry : entryList) {
                final JsonArray itemArray = MfJson.getArray(entry, "gv");
                for (final JsonElement item : itemArray) {
                    final long gameId = MfJson.getLong(item, "gId", 0);
                    final long gameVariantId = MfJson.getLong(item, "vId", 0);
                    final LinkedHashSet<String> gameVariantCodes = (LinkedHashSet<String>) LobbyRefresher.getVariantCodes(gameId, gameVariantId);
                    for (final String gameCode : gameVariantCodes) {
                        if (LobbyRefresher.findGame(gameCode) != null) {
                            gameCodes.add(gameCode);
                        }
                    }
                }
            }
        }
        return (gameCodes.size() <= 0) ? null : gameCodes;
    }

    private static String buildCompleteWithArgsMessage(Error error) {
        return "Mf - UGC - handleError() Complete with GameLaunchArguments - ErrorCode: " + error.getCode() + " ErrorMessage: " + error.getErrStr();
    }

    /**
     * Common request params: platform "4", geo country, language under both "locale" and "l",
     * user, token and signature from the cookie JSON (empty when missing), device hash and site
     * id. The game id goes under the given key only when the key is non-empty and the id is
     * non-zero. getCcmsPath never returns empty, so "pathname" is always present.
     */
    public static Map buildRequestParams(final JsonObject playerDataJson, final long gameVarId, final String id) {
        final Map map = new HashMap();
        final int echoPartnerId = Configuration.getSiteId().swigValue();
        map.put("platform", Integer.toString(4));
        map.put("country", MfRAMService.getInstance().getGeoCountryCode());
        map.put("locale", App.getSimpleLanguage());
        map.put("l", App.getSimpleLanguage());
        map.put("u", StringUtils.nullToEmpty(MfJson.getString(playerDataJson, "u")));
        map.put("h", Integer.toString(DeviceIdentity.getHash()));
        map.put("site", Integer.toString(echoPartnerId));
        map.put("token", StringUtils.nullToEmpty(MfJson.getString(playerDataJson, "token")));
        map.put("signature", StringUtils.nullToEmpty(MfJson.getString(playerDataJson, "signature")));
        if (StringUtils.isNotEmpty(id) && gameVarId != 0) {
            map.put(id, Long.toString(gameVarId));
        }
        final String ccmsPath = getCcmsPath();
        if (StringUtils.isNotEmpty(ccmsPath)) {
            map.put("pathname", ccmsPath);
        }
        return map;
    }

    private static String buildErrorResponseMessage(Object responseOrData) {
        return "Mf - UGC - handleError() Complete with GameLaunchArguments - ERROR Response: " + responseOrData;
    }

    /**
     * Finds the category whose game type list holds the game's "gType"; the first matching entry
     * wins, in the HashMap's unspecified order. A null game or no match gives 1.
     */
    public static synchronized int getGameType(final JsonObject gameJson) {
        int type = 0;
        if (Assertions.checkNotNull(gameJson)) {
            final int gameTypeId = getGameTypeOf(gameJson);
            final HashMap machtypeMap = getCategoryMap();
            Iterator entries = machtypeMap.entrySet().iterator();
            while (entries.hasNext()) {
                final Map.Entry thisEntry = (Map.Entry) entries.next();
                final List list = (List) thisEntry.getValue();
                if (list.contains(gameTypeId)) {
                    type = (Integer) thisEntry.getKey();
                    break;
                }
            }
        }
        return (type != 0) ? type : 1;
    }

    private static String buildNullCallbackMessage(Error error) {
        return "Mf - UGC - handleError() GameLaunchArguments.completionFn is NULL - ErrorCode: " + error.getCode() + " ErrorMessage: " + error.getErrStr();
    }

    /**
     * Double-checked lazy creation: the second null check inside the lock keeps two threads from
     * both building the API.
     */
    public static CasinoApi getApi() {
        if (apiService == null) {
            synchronized (ApiInitLock.class) {
                if (apiService == null) {
                    initApi();
                }
            }
        }
        return apiService;
    }

    private static String buildNullCallbackResponseMessage(Object responseOrData) {
        return "Mf - UGC - handleError() GameLaunchArguments.completionFn is NULL - ERROR Response: " + responseOrData;
    }

    /**
     * When signed out, the caller gets all nulls without an Error, which handleFreeSpins treats as
     * no free spins.
     */
    private static void fetchCookiesThenSend(CasinoGame game, ResultCallback completion) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, true, (data, success, response) ->
                    sendGameRequest(game, completion, data, success, response));
        } else {
            completion.callback(null, null, null);
        }
    }

    private static String buildNullArgsMessage(Error error) {
        return "Mf - UGC - handleError() GameLaunchArguments is NULL - ErrorCode: " + error.getCode() + " ErrorMessage: " + error.getErrStr();
    }

    /**
     * When signed out, the caller gets an empty JsonObject and no Error instead of a request.
     */
    public static void fetchPlayerInfo(ResultCallback completion) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, true, (data, success, response) ->
                    sendPlayerInfo(completion, data, success, response));
        } else {
            completion.callback(null, new JsonObject(), null);
        }
    }

    private static String buildNullArgsResponseMessage(Object responseOrData) {
        return "Mf - UGC - handleError() GameLaunchArguments is NULL - ERROR: " + responseOrData;
    }

    private static int getGameTypeOf(final JsonObject gameJson) {
        return (int) MfJson.getLong(gameJson, "gType", 0);
    }

    private static String buildLaunchMessage(CasinoGame game, String category) {
        return String.format("Mf - UGC - launchGame: %s , vName: %s", game.getCode(), category);
    }

    /**
     * Built once from the lobby's game type mapping, keyed by getCategoryId of each category name;
     * later changes to the mapping are not picked up.
     */
    private static synchronized HashMap getCategoryMap() {
        if (LaunchManager.categoryGameIds == null) {
            LaunchManager.categoryGameIds = new HashMap();
            for (final Map.Entry<String, JsonElement> entry : MfLobbyService.getInstance().getGameTypeMapping().entrySet()) {
                final String category = entry.getKey();
                final int categoryId = getCategoryId(category);
                final JsonArray categoryGames = MfJson.toArray(entry.getValue());
                final List idList = new ArrayList();
                for (final JsonElement typeIdEl : categoryGames) {
                    // Entries that are not integers become -1 and are dropped.
                    final int typeId = MfJson.toInt(typeIdEl, -1);
                    if (typeId != -1) {
                        idList.add(typeId);
                    }
                }
                LaunchManager.categoryGameIds.put(categoryId, idList);
            }
        }
        return LaunchManager.categoryGameIds;
    }

    /**
     * Result of the DeferredAction in launchGame. An allowed launch still has to pass
     * canLaunchGame before the config loads; a refusal clears launch state and opens the "sn.rmf"
     * screen.
     */
    private static void continueLaunch(CasinoGame game, JsonObject gameData, String screenName, boolean isAllowed) {
        if (isAllowed) {
            if (canLaunchGame(game)) {
                loadLaunchConfig(gameData, screenName, 0);
            } else {
                clearLaunchState();
            }
        } else {
            clearLaunchState();
            Navigator2.getInstance().navigate(null, ScreenActionHandler.createScreenAction("sn.rmf"));
        }
    }

    public static String getTtRoomName(final JsonObject gameData) {
        return StringUtils.nullToEmpty(MfJson.getString(gameData, "ttRName"));
    }

    private static void invokeCallback(MfGameLaunchArguments launchArgs, Object params, Object data, Error error) {
        ResultCallback completion = launchArgs.getCompletion();
        if (completion != null) {
            completion.callback(params, data, error);
        }
    }

    /**
     * Fetches a lobby game list and reports each request to LobbyEventBus with its duration. While
     * MfUniClientService is active nothing happens and no callback runs. A body containing "_rc_"
     * is sent through sendCookieRequest when signed in and fails with an Error when signed out.
     * Other bodies go to the proxy when the category is proxy routed, else to the live casino or
     * the general games endpoint.
     */
    public static void getGamesForCategory(final String requestBody, final String categoryEnum, final ResultCallback resultCallback) {
        if (MfUniClientService.isActive()) {
            return;
        }

        final String lowerCaseCountryCode;
        final String categoryPath = getCcmsPath();
        // Only the "query." prefix is stripped for reporting; for example
        // "query.casino-live-games-stream" becomes "casino-live-games-stream".
        final String categoryId = categoryEnum.replace("query.", "");

        // When withVegasBrandingActive is true the country is fixed to "DE"; otherwise the geo
        // country is upper-cased with the root locale.
        if(MfRAMService.getInstance().withVegasBrandingActive())
            lowerCaseCountryCode = "DE";
        else
            lowerCaseCountryCode = MfRAMService.getInstance().getGeoCountryCode().toUpperCase(Locale.ROOT);

        final Callback apiCallback = new Callback() {
            // Stamped when the callback is created, so the reported duration includes any cookie
            // fetch and queueing before the round trip.
            public final long startTime = System.currentTimeMillis();

            @Override
            public void onFailure(Call call, Throwable t) {
                MfLogger.INSTANCE.warn(this, LogModule.CCMS, () -> buildFailureMessage(categoryId, t));
                LobbyEventBus.INSTANCE.reportRequest(call.request().method(), categoryId, call.request().url().toString(), System.currentTimeMillis(), new Error((short) -1, ""), startTime);
                resultCallback.callback(null, call.request().method(), new Error((short) -1, t.getLocalizedMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String requestMethod;
                // On success the request method is passed as the callback's first argument.
                if (call.request() != null) {
                    requestMethod = call.request().method();
                } else {
                    requestMethod = "";
                }
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = (JsonObject) response.body();
                    LobbyEventBus.INSTANCE.reportRequest(requestMethod, categoryId, call.request().url().toString(), System.currentTimeMillis(), null, startTime);
                    resultCallback.callback(requestMethod, jsonObject, null);
                } else {
                    LobbyEventBus.INSTANCE.reportRequest(requestMethod, categoryId, call.request().url().toString(),
                            System.currentTimeMillis(), new Error((short) -1, ""), startTime);
                    resultCallback.callback(requestMethod, response, new Error((short) -1, ""));
                }
            }

            private static String buildFailureMessage(String categoryId, Throwable t) {
                return "onFailure getGamesFor" + "| category = " + categoryId + " | message = " + t.getMessage();
            }
        };

        if (!requestBody.contains("_rc_")) {
            final String category;
            if (FeatureFlags.isProxyRouted(categoryEnum)) {
                MfLogger.INSTANCE.info(LaunchManager.class, LogModule.CCMS, () -> buildRoutingLogMessage(categoryEnum));

                fetchGamesWithConfig(requestBody, apiCallback);
            } else {
                if (categoryEnum.equals("query.casino-live-games-stream")) {
                    category = "livecasino";
                } else {
                    category = "all";
                }

                if (category.equals("livecasino")) {
                    getApi().getLiveCasinoGames(requestBody, lowerCaseCountryCode, categoryPath, App.getLanguage()).enqueue(apiCallback);
                } else {
                    getApi().getGames(requestBody, lowerCaseCountryCode, categoryPath, App.getLanguage()).enqueue(apiCallback);
                }
            }
        } else if (MfRAMService.getInstance().isLoggedIn()) {
            fetchCookieAndRequest(requestBody, apiCallback, lowerCaseCountryCode, categoryPath, resultCallback);
        } else {
            resultCallback.callback(null, null, new Error((short) -1, ""));
        }
    }

    /**
     * Direct free spins launch, run after the GameLauncher reports back. The game becomes the
     * helper's selected game with the free spins data. Launch arguments are built from the game
     * JSON with launch type 0, the game data as table data and the cached cookies. Without an
     * error the game opens with an empty token and its result goes through defaultCallback; with
     * one, the failure handler runs.
     */
    private static void launchWithConfig(CasinoGame game, JsonObject ttInfo, Object data, Object response, Error error) {
        final String categoryId = game.getCode();
        String category = game.getVariant().getName();
        if (category == null) {
            category = "";
        }

        CasinoLaunchHelper.getInstance().setSelectedGame(categoryId, ttInfo);

        JsonObject gameInfo = game.toJson();
        MfGameLaunchArguments launchArgs = new MfGameLaunchArguments(gameInfo, category, 0, defaultCallback());
        launchArgs.setTableData(launchArgs.getGameData());
        launchArgs.setCookies(MfJson.toObject(MfRAMService.getInstance().getCookiesCache(PYRWebTokenType.PYRT_RationalWebServices)));

        if (error == null) {
            CasinoLaunchHelper.getInstance().openGame(launchArgs, "", (responseParams, data2, error2) ->
                    invokeCallback(launchArgs, responseParams, data2, error2));
        } else {
            handleLaunchFailure(launchArgs, error, response, category, false);
        }
    }

    /**
     * Proxy-routed lobby request: the default params plus the request body as "config", sent to
     * the proxy URL through the API's get method.
     */
    private static void fetchGamesWithConfig(String requestBody, Callback apiCallback) {
        Map parameters = MfLobbyServiceExt.getDefaultParams();
        parameters.put("config", requestBody);
        String endpointPath = MfLobbyServiceExt.getProxyUrl();

        getApi().get(endpointPath, parameters).enqueue(apiCallback);
    }

    /**
     * With a JsonObject whose "data" array has an entry, the first entry either launches directly
     * or opens the free spins popup; it launches directly when the source is "free_spin_bonuses"
     * and the direct flag is on. No entry, an error or another response type launches the game
     * without extras.
     */
    private static void handleFreeSpins(boolean insideTestMode, boolean crossCampaignGathering, CasinoGame game, Object data, Object response, Error error) {
        JsonObject playerJson;

        if (response instanceof JsonObject) {
            playerJson = (JsonObject) response;
        } else {
            playerJson = null;
        }

        if (error == null && playerJson != null) {
            JsonArray gameDataArray = MfJson.toArray(playerJson.get("data"));

            if (gameDataArray.size() > 0) {
                JsonObject gameData = MfJson.toObject(gameDataArray.get(0));

                if (insideTestMode && crossCampaignGathering) {
                    launchWithMapAndObject(game, gameData);
                } else {
                    JsonObject payload = FreeSpinsPopupFragment.buildPopupPayload(gameData, game.getCode());
                    Navigator2.getInstance().navigate(null, payload);
                }
            } else {
                // no free spins available.
                launchWithoutExtras(game);
            }
        } else {
            // Unable to get free spins details.
            launchWithoutExtras(game);
        }
    }

    public static LaunchManager getInstance() {
        return instance;
    }

    /**
     * The lobby's aux state (a maintenance state among them), asked of the casino web services.
     */
    public Call<JsonObject> queryAuxState() {
        return getApi().queryAuxState();
    }

    /**
     * The name a game's loader animation is looked up by: the game's "name", empty when missing.
     */
    public static String getLoaderName(final JsonObject gameJson) {
        return StringUtils.nullToEmpty(MfJson.getString(gameJson, "name"));
    }

    /**
     * Decides how a launch without extra params continues after interrupted games are refreshed.
     * An error or a non-JSON response launches plainly. Otherwise the free spins flow runs only
     * for games with free spins, with the prompt flag on and a source other than
     * "internal.races-widget".
     */
    private static void handleInterruptedGames(PendingLaunch currentLaunch, Object paramsRequest, Object dataObj, Error error) {
        CasinoGame game = currentLaunch.getGame();

        if (error != null || !(dataObj instanceof JsonObject)) {
            launchWithoutExtras(game);
            return;
        }

        // Only the first "data" entry is read for "liveT" and "intGms".
        JsonElement gameDataElement = MfJson.firstElement(MfJson.getArray((JsonObject) dataObj, "data"));
        JsonArray liveTables = MfJson.getArray(gameDataElement, "liveT");
        JsonArray interruptedList = MfJson.getArray(gameDataElement, "intGms");

        // with live tables or interrupted games pending, the game launches without the free spins prompt
        boolean alreadyInTicketMode = liveTables.size() != 0 || interruptedList.size() != 0;

        if (alreadyInTicketMode) {
            launchWithoutExtras(game);
            return;
        }

        boolean scratchCardWidget = "internal.races-widget".equals(currentLaunch.getSource());
        boolean insideTestMode = FeatureFlag.FREE_SPINS_PROMPT.on();
        boolean inCampaignPhase = insideTestMode && !scratchCardWidget;

        if (game.hasFreeSpins && inCampaignPhase) {
            boolean crossCampaignGathering = FeatureFlag.FREE_SPINS_DIRECT.on();
            boolean insideTestMode1 = "free_spin_bonuses".equals(currentLaunch.getSource());
            fetchCookiesThenSend(game, (params, dataObj2, error2) ->
                    handleFreeSpins(insideTestMode1, crossCampaignGathering, game, params, dataObj2, error2));
        } else {
            launchWithoutExtras(game);
        }
    }

    /**
     * Generic request to the given URL; a non-2xx status passes the response's toString text with
     * the HTTP status message.
     */
    public static void fetchCcmsConfig(String endpointUrl, Map parameters, ResultCallback completion) {
        getApi().get(endpointUrl, parameters).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    completion.callback(null, response.body(), null);
                } else {
                    completion.callback(null, response.toString(), new Error((short) -1, response.message()));
                }
            }
        });
    }

    /**
     * Copies each "key" and "value" pair present in the config's "data" into the helper's launch
     * params. A failed fetch adds nothing, and the launch goes ahead anyway.
     */
    private static void loadLaunchConfigResult(Map ccmsParams, JsonObject gameData, String screenName, int retryCount, Object configParams, Object configData, Error configError) {
        if (configError == null && configData instanceof JsonObject) {
            JsonObject configJson = (JsonObject) configData;
            JsonArray dataArray = MfJson.getArray(configJson, "data");
            for (final JsonElement paramElement : dataArray) {
                final String paramKey = MfJson.getString(paramElement, "key");
                final String paramValue = MfJson.getString(paramElement, "value");
                if (paramKey != null && paramValue != null) {
                    ccmsParams.put(paramKey, paramValue);
                }
            }
        }

        CasinoLaunchHelper.getInstance().launch(gameData, screenName, retryCount, defaultCallback());
    }

    private static ResultCallback createResumeCallback(final Map params, final MfGameLaunchArguments launchArgs, final ResultCallback completion) {
        return new ResumeGameCallback(params, completion, launchArgs);
    }

    private static Unit hideLoading() {
        LoadingController.INSTANCE.hide();
        return null;
    }

    private static ResultCallback createStartCallback(final Map params, final MfGameLaunchArguments launchArgs, final ResultCallback completion) {
        return new StartGameCallback(params, completion, launchArgs);
    }

    private static String buildLiveLaunchMessage(final Map params) {
        // only the parameter names are logged, the values include the session token and signature
        return String.format("Mf - UGC - launchH5GameContainer.launchLive for: %s", params.keySet().toString());
    }

    public static boolean isLaunchInProgress() {
        return launchInProgress;
    }

    private static String buildTagNotFoundMessage() {
        return String.format("Mf - UGC - Could not resolve tag'%s'", "mc_casino_container");
    }

    /**
     * Fetches the launch config used by loadLaunchConfig; success needs a 2xx status and a
     * non-null JsonObject body.
     */
    private static void fetchLobbyConfig(ResultCallback completion) {
        getApi().getLaunchConfig().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject configData = (JsonObject) response.body();
                if (configData != null && response.isSuccessful()) {
                    completion.callback(null, configData, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }
        });
    }

    /**
     * Opens the container once its URL is resolved, and clears launch state first on both paths.
     * On success the URL is also stored as the UGC endpoint, and the launch params are appended as
     * the query string. On failure the error is reported and shown.
     */
    private static void onContainerTag(Map params, MfGameLaunchArguments launchArgs, Object tag, Object dataObj, Error error) {
        clearLaunchState();

        if (error == null) {
            String str = (String) dataObj;
            MfRAMService.getInstance().updateEndpoint_ugc(UrlUtils.safeParseUri("CCMSConfigurationClient", str));
            String url = appendQueryParams(str, params);
            GameContainerLauncher.open(url, launchArgs);
        } else {
            reportError(new LaunchError(error.getErrCode(), error.getErrStr()));
            AnalyticsLogger.showMessage(error.getErrStr(), null, true);
            MfLogger.INSTANCE.fail(LogModule.UGC, () -> buildTagNotFoundMessage());
        }
    }

    /**
     * Reads "pType", defaulting to 1; values outside 1 to 3 fail an assertion and become 1, so 7
     * gives 1.
     */
    public static int getPlayerType(final JsonObject gameJson) {
        int type = (int) MfJson.getLong(gameJson, "pType", 1);
        if (type != 1 && type != 2 && type != 3) {
            Assertions.check(false);
            type = 1;
        }
        return type;
    }

    /**
     * Target of defaultCallback: the first argument must be the launch arguments and the data the
     * launch params map, after which the "mc_casino_container" URL is resolved for onContainerTag.
     * An error is reported and clears launch state.
     */
    private static void launchWithMap(Object params, Object dataObj, Error error) {
        if (error == null) {
            Assertions.check(params instanceof MfGameLaunchArguments);
            final MfGameLaunchArguments launchArgs = (MfGameLaunchArguments) params;
            if (Assertions.check(dataObj instanceof Map)) {
                final Map paramsMap = (Map) dataObj;
                WebUrlResolver.getInstance().resolve("mc_casino_container", PYRWebTokenType.PYRT_RationalWebServices, true, (tag, resultParams, resultError) ->
                        onContainerTag(paramsMap, launchArgs, tag, resultParams, resultError));
            }
        } else {
            reportError(new LaunchError(error.getErrCode(), error.getErrStr()));
            clearLaunchState();
        }
    }

    /**
     * The config key depends on withPureVegasBrandingActive; a missing or empty path becomes "/".
     */
    public static String getCcmsPath() {
        String ccmsDefaultPath = MfJson.toStringOrNull(MfLobbyServiceExt.getConfigValue("cfg", MfRAMService.getInstance().withPureVegasBrandingActive()?"ccms_vegas_path":"ccms_path"));
        return (ccmsDefaultPath == null || !StringUtils.isNotEmpty(ccmsDefaultPath)) ? "/" : ccmsDefaultPath;
    }

    private static void sendCookieRequest(String requestBody, String countryCode, Callback apiCallback, ResultCallback resultCallback, Object data, Object response, Error error) {
        if (error == null) {
            JsonObject requestJson = MfJson.parseObject(requestBody);
            String remoteCcmsPath = MfJson.getString(requestJson, "_rc_");
            String remoteCcmsMethod = MfJson.getString(requestJson, "method");

            String jsonArrayString = MfJson.getObject(requestJson, "d").toString();

            // getApi builds the API when needed, and that sets endpointUrl.
            if (endpointUrl == null) {
                getApi();
            }

            String endpointUrl = LaunchManager.endpointUrl.substring(0, LaunchManager.endpointUrl.length() - 1);
            // The cookie JSON text supplies the auth params, and the given country replaces the
            // geo country set by buildRequestParams.
            Map requestParams = buildRequestParams(MfJson.parseObject((String) response), 0, null);
            requestParams.put("config", jsonArrayString);
            requestParams.put("country", countryCode);

            String endpointFullUrl = endpointUrl + remoteCcmsPath;

            if (remoteCcmsMethod == null || !remoteCcmsMethod.equals("get") && !remoteCcmsMethod.equals("post")) {
                remoteCcmsMethod = "get";
            }

            String lowerCaseRemoteMethod = remoteCcmsMethod.toLowerCase(Locale.ROOT);

            if (lowerCaseRemoteMethod.equals("get")) {
                getApi().get(endpointFullUrl, requestParams).enqueue(apiCallback);
            } else {
                getApi().post(endpointFullUrl, requestParams).enqueue(apiCallback);
            }
        } else {
            resultCallback.callback(null, null, new Error((short) -1, ""));
        }
    }

    public static void getPlayerAppData(Map params, ResultCallback completion) {
        getApi().getPlayerAppData(params).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final Throwable t) {
                MfLogger.INSTANCE.fail(this, LogModule.CCMS, () -> buildFailureMessage(t));
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String playerAppDataStr = (String) response.body();
                if (playerAppDataStr != null && response.isSuccessful()) {
                    completion.callback(null, playerAppDataStr, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }

            private static String buildFailureMessage(Throwable t) {
                return String.format("Mf - onFailure  - getPlayerAppData: %s", t.getMessage());
            }
        });
    }

    /**
     * Plain launch with no extra params, so launchGame adds nothing to the game JSON.
     */
    public static void launchWithoutExtras(CasinoGame game) {
        launchGame(game, null);
    }

    public static void fetchListData(Map params, ResultCallback completion) {
        getApi().getList(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                List dataList = (List) response.body();
                if (dataList != null && response.isSuccessful()) {
                    completion.callback(null, dataList, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }
        });
    }

    /**
     * Clears any parked launch and copies the extra params into the game JSON as string
     * properties. In play-money mode canLaunchGame is checked at once; otherwise a DeferredAction
     * decides first and continueLaunch follows.
     */
    public static void launchGame(CasinoGame game, final Map extraParamsMap) {
        getInstance().setPendingLaunch(null, 0);
        JsonObject gameData = game.toJson();

        // add the extra params to the launch data
        if (extraParamsMap != null) {
            for (final Map.Entry entry : (Set<Map.Entry>) extraParamsMap.entrySet()) {
                gameData.addProperty((String) entry.getKey(), (String) entry.getValue());
            }
        }

        String category = game.getVariant().getName();
        MfLogger.INSTANCE.info(LaunchManager.class, LogModule.UGC, () -> buildLaunchMessage(game, category));

        if (MfRAMService.getInstance().isPlayMoneyMode()) {
            if (canLaunchGame(game)) {
                loadLaunchConfig(gameData, category, 0);
            } else {
                clearLaunchState();
            }
        } else {
            (new DeferredAction()).run(isAllowed -> continueLaunch(game, gameData, category, isAllowed));
        }
    }

    /**
     * Starts the GameLauncher, then continues in launchWithConfig with the free spins data once
     * the launcher reports back.
     */
    public static void launchWithMapAndObject(CasinoGame game, JsonObject gameData) {
        instance.gameLauncher.start((data, response, error) -> launchWithConfig(game, gameData, data, response, error));
    }

    public static void fetchDetails(Map params, String baseUrl, ResultCallback completion) {
        getApi().getDetails(baseUrl, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonArray arrayData = (JsonArray) response.body();
                if (arrayData != null && response.isSuccessful()) {
                    completion.callback(null, arrayData, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }
        });
    }

    /**
     * Called for a launch parked until login. The launch is stamped as current again after
     * startLaunch, even when startLaunch ignored it.
     */
    public static void resumeGameFromInterrupted(PendingLaunch launchSettings) {
        startLaunch(launchSettings, null);
        setCurrentLaunch(launchSettings, launchSettings.getGame());
    }

    public static long getVariantId(JsonObject gameJson) {
        return MfJson.getLong(gameJson, "vId", 0L);
    }

    /**
     * Sends the same request as StartGameCallback but with plain forwarding: a non-2xx status or
     * null body passes the Response as data.
     */
    public static void launchGameRequest(Map params, ResultCallback completion) {
        getApi().launchGame(params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                MfLogger.INSTANCE.fail(this, LogModule.UGC, () -> buildFailureMessage(t));
                completion.callback(null, null, new Error((short) -1, ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject jsonObject = (JsonObject) response.body();
                if (jsonObject != null && response.isSuccessful()) {
                    completion.callback(null, jsonObject, null);
                } else {
                    completion.callback(null, response, new Error((short) -1, response.message()));
                }
            }

            private static String buildFailureMessage(Throwable t) {
                return String.format(" Mf - UGC - onFailure  - launchGame: %s", t.getMessage());
            }
        });
    }

    /**
     * Hands the failure to the launch arguments' completion callback when both exist, as null
     * params, the response and the Error. Every combination is logged, and without a callback
     * nothing else happens.
     */
    private static void completeLaunchCallback(MfGameLaunchArguments launchArgs, Error error, Object responseOrData) {
        if (launchArgs != null) {
            ResultCallback completion = launchArgs.getCompletion();
            if (completion != null) {
                completion.callback(null, responseOrData, error);
                if (error != null) {
                    MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildCompleteWithArgsMessage(error));
                } else {
                    MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildErrorResponseMessage(responseOrData));
                }
            } else if (error != null) {
                MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildNullCallbackMessage(error));
            } else {
                MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildNullCallbackResponseMessage(responseOrData));
            }
        } else if (error != null) {
            MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildNullArgsMessage(error));
        } else {
            MfLogger.INSTANCE.recInfo(LaunchManager.class, LogModule.UGC, () -> buildNullArgsResponseMessage(responseOrData));
        }
    }

    /**
     * Callback that continues every helper launch in launchWithMap.
     */
    private static ResultCallback defaultCallback() {
        return (o1, o2, e1) -> launchWithMap(o1, o2, e1);
    }

    /**
     * Without a list every game counts as unrestricted; otherwise a game is restricted when its id
     * equals an entry.
     */
    private static boolean isGameNotRestricted(long casinoGameId) {
        JsonArray gTypeArray = MfLobbyService.getInstance().getCanadaFixGameTypes();

        if (gTypeArray == null)
            return true;

        for (int index = 0; index < gTypeArray.size(); index++) {
            long restrictedCasinoGameId = gTypeArray.get(index).getAsLong();

            if (restrictedCasinoGameId == casinoGameId)
                return false;
        }

        return true;
    }
}
