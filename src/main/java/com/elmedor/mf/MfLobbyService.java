/*
 * Singleton that holds three JSON documents: the main configuration, the game loader document and
 * the legal document. Each is read from a versioned cache file, falls back to bundled raw
 * resources, and in content-API builds is downloaded again and replaced only when its md5 differs.
 * applyAcmsConfiguration publishes the main document through MfLobbyServiceExt, and most getters
 * then read one path from it with a built-in default. Changes reach AuxStateListener instances
 * through event objects passed to notify, mostly posted on App.sHandler. A handler-driven
 * aux-state poll guarded by auxUpdateCount and an optional RxJava refresh timer run beside them.
 */
package com.elmedor.mf;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.elmedor.AcmsApi;
import com.elmedor.ActiveLocalesProvider;
import com.elmedor.Analytics;
import com.elmedor.AppConfig;
import com.elmedor.AppHealthEvent;
import com.elmedor.Assertions;
import com.elmedor.AuxStateListener;
import com.elmedor.BrandCode;
import com.elmedor.ConsentFallback;
import com.elmedor.DeviceInfo;
import com.elmedor.DeviceScreenInfo;
import com.elmedor.DocNormalizer;
import com.elmedor.DocumentFetchInfo;
import com.elmedor.ErrorReporter;
import com.elmedor.ExtraStyleSwitch;
import com.elmedor.JsonFlagReader;
import com.elmedor.KeyedItem;
import com.elmedor.LaunchManager;
import com.elmedor.LoaderMatcher;
import com.elmedor.LocalizedStrings;
import com.elmedor.MainThreadRunner;
import com.elmedor.NavigationV2Config;
import com.elmedor.PokerStyleLoader;
import com.elmedor.PreRegMessage;
import com.elmedor.RawResources;
import com.elmedor.StartupTracer;
import com.elmedor.TransformMode;
import com.elmedor.UsnjCasinoConfig;
import com.elmedor.WebRamFragmentFactory;
import com.elmedor.casinog.App;
import com.elmedor.casinog.analytics.reporting.MfAppHealthClient;
import com.elmedor.casinog.models.ACMSConfigurationDoc;
import com.elmedor.casinog.models.GameLoaderDoc;
import com.elmedor.casinog.models.LegalDoc;
import com.elmedor.casinog.models.LobbyBaseItem;
import com.elmedor.casinog.models.LobbyDoc;
import com.elmedor.casinog.models.LobbyItem;
import com.elmedor.casinog.models.LobbySection;
import com.elmedor.casinog.models.StyleDoc;
import com.elmedor.casinog.models.VideoTilesConfig;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.OneTrustDelegate;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mpbba.api.components.WebRamFragment;
import com.elmedor.mpsrv.PYRLicense;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Responsible for maintaining the lobby metadata and making it available for the application.
 */
public class MfLobbyService extends MfObservable<AuxStateListener> {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MfLobbyService instance;

    /**
     * The three cache file names join a fixed prefix, the default app config code, the version
     * name and the version code with "_", so a build with a new version name or code does not read
     * cache files written by an earlier one.
     */
    private final String gameLoaderCacheName;
    private final String acmsCacheName;
    private final String legalCacheName;

    protected int tabState;
    /**
     * Starts at 0; setLobbyState only ever stores 1 or 3. getAuxUpdateCount returns this field.
     */
    private int lobbyState;
    /**
     * Either 0 or 1 between calls: it is 1 while one aux-state poll is posted on the handler.
     * scheduleAuxUpdateRequest raises it, and jumpStartRequestAuxUpdate lowers it again before
     * posting the next poll.
     */
    private int auxUpdateCount;

    private String storedTag;

    /**
     * Current main document, from the cache file, the bundled resources or a download; its md5
     * goes with each download request so an unchanged document can be detected.
     */
    protected ACMSConfigurationDoc acmsDoc;

    /**
     * Null until loaded; getLoadersJson and loadLoaderDocsIfNeeded fill it from bundled resources,
     * and a download replaces it only when the md5 differs.
     */
    private GameLoaderDoc gameLoaderDoc;
    /**
     * Filled from the cache file or the bundled default by loadLegalDocOrDefault, and replaced by
     * downloadLegalDoc when a document with a new md5 and non-null contents arrives.
     */
    private LegalDoc legalDoc;

    /**
     * Set only on the bundled-resource path of the constructor; when a cached document was found,
     * this stays null and maxTiles stays 0.
     */
    protected VideoTilesConfig videoTilesConfig;
    protected int maxTiles;

    /**
     * Layout key for the navigation bar, chosen on the first getNavigationItems call and reused
     * afterwards.
     */
    private String navigationKey;

    /**
     * Turned on only by readAutoRefreshSettings; while false, scheduleAcmsRefresh starts no timer.
     */
    private boolean autoRefreshEnabled;
    /**
     * The single pending refresh timer; scheduleAcmsRefresh disposes it before starting a new one,
     * so at most one refresh is pending.
     */
    private Disposable refreshSubscription;

    private int autoRefreshDelaySec; // 900sec
    private int rescheduleDelaySec;  // 300sec

    /**
     * Result of getLoaderForGame: a display duration in seconds-like units from the loader
     * document (4.0 by default) and a URI that is never null there, because nonNull turns a
     * missing value into an empty string.
     */
    public static class LoaderInfo {
        private final float duration;
        private final String uri;

        LoaderInfo(float duration, String uri) {
            this.duration = duration;
            this.uri = uri;
        }

        public float getDuration() {
            return duration;
        }

        public String getUri() {
            return uri;
        }
    }

    public enum GrmType {
        kGRM_MT,
        kGRM_Location,
        kGRM_Both
    }

    /**
     * Tries the cached ACMS document first, only in ACMS builds. Without a cached document, it
     * builds one from the bundled raw resources. A bundled document is handed to
     * MfLobbyServiceExt.setConfiguration here only so the video tile settings can be read;
     * applyAcmsConfiguration publishes it fully, and getInstance calls it after construction.
     */
    private MfLobbyService() {
        AppConfig defaultConfig = AppConfig.DEFAULT;
        // The license code comes from AppConfig.DEFAULT here, while download requests send
        // AppConfig.getCurrent, so the cache name does not follow a later change of the current
        // config.
        gameLoaderCacheName = TextUtils.join("_", new Object[]{"C859EC53FE3647959A9CEAC41EFA04E8", defaultConfig.getCode(), MfBuildConfig.getVERSION_NAME(), MfBuildConfig.getVERSION_CODE()});
        acmsCacheName = TextUtils.join("_", new Object[]{"274BABF0F386404F920FED50C572AEE3", defaultConfig.getCode(), MfBuildConfig.getVERSION_NAME(), MfBuildConfig.getVERSION_CODE()});
        legalCacheName = TextUtils.join("_", new Object[]{"38988209E6D54921B6A017387E2D5E8D", defaultConfig.getCode(), MfBuildConfig.getVERSION_NAME(), MfBuildConfig.getVERSION_CODE()});
        int maxNumberOfCasinoTiles = 0;
        this.tabState = 0;
        this.lobbyState = 0;
        this.auxUpdateCount = 0;
        this.acmsDoc = null;
        this.navigationKey = null;
        this.storedTag = "";
        this.autoRefreshEnabled = false;
        this.autoRefreshDelaySec = 900;
        this.rescheduleDelaySec = 300;
        // Reads the main, game loader and legal documents from cache. Outside content-API builds
        // nothing is read, and the legal and loader documents stay null until loaded on demand.
        if (MfBuildConfig.withAcms()) {
            loadCachedDocs();
        }
        // Runs when no cached main document exists: the document is assembled from bundled raw
        // resources in two parts, a layout-plus-config object and a style object.
        if (this.acmsDoc == null) {
            JsonObject combinedLayoutResources = new JsonObject();
            // if reading the layout resources fails, the combined layout also serves as style source
            JsonObject jsonObject = combinedLayoutResources;
            try {
                // The base layout is extended by layout additions and, with poker, by the poker
                // layout. Each merge replaces top-level keys, so a later resource wins for a key
                // both define.
                JsonObject layoutElement = (JsonObject) readRawResource(RawResources.baseLayout, JsonObject.class);
                if (layoutElement != null && layoutElement.isJsonObject()) {
                    mergeResourceInto(layoutElement, RawResources.layoutAdditions);
                    if (MfRAMService.getInstance().isWithPoker()) {
                        mergeResourceInto(layoutElement, RawResources.pokerLayout);
                    }
                }
                // The combined object has the layout under "layout", then gets the top-level keys
                // of the lobby config, its additions and the common config, in that order; for a
                // key present in two of them, the later one wins.
                combinedLayoutResources.add("layout", layoutElement);
                mergeResourceInto(combinedLayoutResources, RawResources.lobbyConfig);
                mergeResourceInto(combinedLayoutResources, RawResources.lobbyConfigAdditions);
                mergeResourceInto(combinedLayoutResources, RawResources.commonConfig);
                // The style starts from the base style, or from an empty object when the base
                // style is missing. Additions, then the poker styles and the extra style, are
                // layered on top of it.
                jsonObject = (JsonObject) readRawResource(RawResources.baseStyle, JsonObject.class);
                if (jsonObject == null || !jsonObject.isJsonObject()) {
                    jsonObject = new JsonObject();
                }
                mergeResourceInto(jsonObject, RawResources.styleAdditions);
                if (MfRAMService.getInstance().isWithPoker()) {
                    mergeResourceInto(jsonObject, RawResources.pokerStyle);
                    mergeResourceInto(jsonObject, RawResources.pokerStyleAdditions);
                }
                if (ExtraStyleSwitch.isEnabled()) {
                    mergeResourceInto(jsonObject, RawResources.extraStyle);
                }
            } catch (UnsupportedEncodingException e) {
                MfLogger.INSTANCE.debug(this, () -> MfLobbyService.fatalExceptionMessage(e));
            }
            // At this point acmsDoc is never null, so getInstance always has a document for
            // applyAcmsConfiguration to publish.
            this.acmsDoc = new ACMSConfigurationDoc(new LobbyDoc(combinedLayoutResources), new StyleDoc(jsonObject));
            // Reads through MfLobbyServiceExt, so this.acmsDoc is handed to it first.
            MfLobbyServiceExt.setConfiguration(this.acmsDoc);
            // Video tile settings come from cfg.mp4-tiles; if that object or its parsed config is
            // missing, maxTiles is 0.
            JsonObject videoTilesJson = MfJson.toObjectOrNull(MfLobbyServiceExt.getElement("cfg", "mp4-tiles"));
            if (Assertions.isNotNull(videoTilesJson)) {
                this.videoTilesConfig = new Gson().fromJson(videoTilesJson, VideoTilesConfig.class);
            }
            if (Assertions.isNotNull(this.videoTilesConfig)) {
                maxNumberOfCasinoTiles = this.videoTilesConfig.getMaxTiles();
            }
            this.maxTiles = maxNumberOfCasinoTiles;
        }
    }

    /**
     * Shallow merge of one raw JSON resource into the target: each top-level key is added,
     * replacing the existing value. Example: target {"a":1,"b":2} plus resource {"b":3,"c":4}
     * gives {"a":1,"b":3,"c":4}. Nested objects are replaced whole, not merged. A resource that
     * parses to null changes nothing.
     */
    private static void mergeResourceInto(JsonObject jsonObject, int resourceId) throws UnsupportedEncodingException {
        JsonObject jsonObject2 = (JsonObject) readRawResource(resourceId, JsonObject.class);
        if (jsonObject2 != null) {
            for (Map.Entry<String, JsonElement> entry : jsonObject2.entrySet()) {
                jsonObject.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private JsonObject getSearchConfig() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "search"));
    }

    /**
     * Arrays of more than two entries are cut to two consecutive entries that start at index 0 in
     * portrait and at index 2 otherwise, wrapping with modulo. Example: [a,b,c] in landscape gives
     * [c,a], and in portrait gives [a,b]. Null arrays and arrays of two or fewer entries go to
     * MfJson.toArray unchanged.
     */
    private JsonArray selectRotatingPair(JsonArray array) {
        if (Assertions.isNotNull(array)) {
            int size = array.size();
            if (size > 2) {
                JsonArray jsonArray = new JsonArray();
                int i = 2;
                if (DeviceScreenInfo.isPortrait()) {
                    i = 0;
                }
                jsonArray.add(array.get(i % size));
                jsonArray.add(array.get((i + 1) % size));
                array = jsonArray;
            }
        }
        return MfJson.toArray(array);
    }

    /**
     * Order matters: applyAcmsConfiguration publishes the document to MfLobbyServiceExt before
     * readAutoRefreshSettings reads cfg.acms from it. On the cached-document path, the constructor
     * has not published anything, so reversing these calls would read no settings.
     */
    public static MfLobbyService getInstance() {
        if (instance == null) {
            UUID startTrace = StartupTracer.begin("startUp_mfLobbyService");
            instance = new MfLobbyService();
            instance.applyAcmsConfiguration(true);
            instance.readAutoRefreshSettings();
            // StartupTracer.begin can return null, and only a non-null trace is ended.
            if (startTrace != null) {
                StartupTracer.end(startTrace);
            }
        }
        return instance;
    }

    /**
     * Maps the icon type to the ratio key inside tt_altV2 ("icnStandard" to "2x1", "icnSquare" to
     * "1x1", "icnWide" to "16x9") and returns the "mp4" object under that ratio.
     */
    private JsonObject getTtAltIconSpec(String iconType) {
        JsonObject ttAltConfig = getConfigObject("tt_altV2");
        String ratio;
        switch (iconType) {
            case "icnStandard":
                ratio = "2x1";
                break;
            case "icnSquare":
                ratio = "1x1";
                break;
            case "icnWide":
                ratio = "16x9";
                break;
            default:
                ratio = null;
                break;
        }
        return MfJson.toObject(MfJson.toObject(ttAltConfig.get(ratio)).get("mp4"));
    }

    /**
     * Without a cws endpoint, no request is made and the poll is re-armed at once. Otherwise each
     * response or failure ends in jumpStartRequestAuxUpdate, so polling continues whatever the
     * outcome.
     */
    private void requestAuxStateUpdate() {
        if (!Assertions.isNotNull(MfRAMService.getInstance().getEndpoint_cws())) {
            jumpStartRequestAuxUpdate();
            return;
        }
        LaunchManager.getInstance().queryAuxState().enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                MfLogger.INSTANCE.debug(this, () -> MfLobbyService.auxSuccessMessage(apiResponse));
                if (apiResponse.isSuccessful()) {
                    // The first entry of the "data" array is read as the new state, with the
                    // current state as default for a non-numeric entry; setLobbyState then filters
                    // it.
                    JsonArray data = MfJson.getArray((JsonObject) apiResponse.body(), "data");
                    if (Assertions.check(data.size() > 0)) {
                        setLobbyState(MfJson.toInt(data.get(0), lobbyState));
                    }
                }
                jumpStartRequestAuxUpdate();
            }

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                jumpStartRequestAuxUpdate();
            }
        });
    }

    /**
     * Expects exactly one posted poll, counted as 1. Resetting to 0 first is needed because
     * scheduleAuxUpdateRequest only posts when it finds 0; with the count left at 1, polling would
     * stop.
     */
    private void jumpStartRequestAuxUpdate() {
        Assertions.check(1 == this.auxUpdateCount);
        this.auxUpdateCount = 0;
        scheduleAuxUpdateRequest();
    }

    /**
     * Publishes acmsDoc: the raw document is set and the old normalized one cleared, localized
     * strings are reset, and the normalized document is built and stored. The style is then
     * applied from it, and the poker style is loaded, reading through MfLobbyServiceExt, so it has
     * to come after setConfiguration. Locales are refreshed and a lobby reload is scheduled. When
     * acmsDoc is null, nothing is done.
     */
    private void applyAcmsConfiguration(boolean startUp) {
        UUID trace = StartupTracer.begin("processACMSConfigurationDoc" + (startUp ? "_startUp" : ""));
        if (this.acmsDoc != null) {
            MfLobbyServiceExt.setConfiguration(this.acmsDoc);
            MfLobbyServiceExt.setNormalizedConfiguration(null);
            LocalizedStrings.INSTANCE.reset();
            ACMSConfigurationDoc normalizeACMSConfiguration = DocNormalizer.normalizeConfiguration(this.acmsDoc);
            MfLobbyServiceExt.setNormalizedConfiguration(normalizeACMSConfiguration);
            RemoteConfigService.getInstance().applyStyle(normalizeACMSConfiguration.getStyle());
            if (MfRAMService.getInstance().isWithPoker()) {
                PokerStyleLoader.load(getConfigObject("poker_config"), getConfigObject("poker_styling"));
            }
            // The personalized-lobby toast is shown only on later applications, never during
            // startup.
            if (!startUp && FeatureFlag.PERSONALIZED_LOBBY_MSG.on()) {
                App.showToast(LocalizedStrings.get("TXTMOB_Creating_your_personalized_lob_ELL"), Toast.LENGTH_SHORT);
            }
            OneTrustDelegate oneTrustDelegate = Library.getDependencyProvider().getOneTrustDelegate();
            if (oneTrustDelegate != null) {
                oneTrustDelegate.createOneTrustInstance();
            }
            ActiveLocalesProvider.refresh();
            scheduleLobbyReload(false);
            if (trace != null) {
                StartupTracer.end(trace);
            }
        }
    }

    /**
     * reschedule picks the shorter delay (300 s by default instead of 900 s). The timer runs on
     * the computation scheduler and delivers its tick on the main thread to onAutoRefreshTick.
     */
    private void scheduleAcmsRefresh(boolean reschedule) {
        if (this.autoRefreshEnabled) {
            disposeRefreshTimer();
            int delaySec = reschedule ? this.rescheduleDelaySec : this.autoRefreshDelaySec;
            MfLogger.INSTANCE.info(this, () -> MfLobbyService.autoRefreshLogMessage(delaySec));
            this.refreshSubscription = Observable.timer(delaySec, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> onAutoRefreshTick((Long) tick));
        }
    }

    /**
     * Cache first (only in content-API builds), otherwise the bundled default legal resource. If
     * that resource fails with an encoding error, the error is reported and null is returned.
     */
    private LegalDoc loadLegalDocOrDefault() {
        UUID trace = StartupTracer.begin("getLegalDocFromFile");
        LegalDoc loadCachedLegalDoc = loadCachedLegalDoc();
        if (loadCachedLegalDoc == null) {
            try {
                loadCachedLegalDoc = new LegalDoc(new LobbyDoc((JsonObject) readRawResource(RawResources.defaultLegal, JsonObject.class)), null);
            } catch (UnsupportedEncodingException e) {
                ErrorReporter.report(e);
            }
        }
        StartupTracer.end(trace);
        return loadCachedLegalDoc;
    }

    /**
     * Looks up key and falls back to the "*" entry. Example: {"US":x,"*":y} with key "CA" gives y,
     * and with "US" gives x.
     */
    public static JsonElement getElementOrWildcard(JsonElement jsonElement, String key) {
        JsonElement element = MfJson.getElement(jsonElement, key);
        return element == null ? MfJson.getElement(jsonElement, "*") : element;
    }

    /**
     * Auto-refresh is enabled by build type and feature flag alone; cfg.acms.auto_refresh only
     * tunes the delays. Each missing "interval" or "reschedule" key keeps 900 or 300 seconds.
     */
    private void readAutoRefreshSettings() {
        if (MfBuildConfig.withAcms() && FeatureFlag.ACMS_AUTO_REFRESH.on()) {
            this.autoRefreshEnabled = true;
            JsonElement acmsConfig = MfLobbyServiceExt.getElement("cfg", "acms");
            if (acmsConfig != null) {
                JsonElement autoRefresh = MfJson.getElement(acmsConfig, "auto_refresh");
                if (autoRefresh != null) {
                    this.autoRefreshDelaySec = MfJson.getInt(autoRefresh, "interval", 900);
                    this.rescheduleDelaySec = MfJson.getInt(autoRefresh, "reschedule", 300);
                }
            }
        }
    }

    /**
     * Sends one DocumentFetched health event with success, updated flag, document name and elapsed
     * milliseconds.
     */
    private void reportDocumentFetched(String docName, boolean successful, boolean updated, long durationMillis) {
        DocumentFetchInfo fetchInfo = new DocumentFetchInfo(successful, updated, docName, durationMillis);
        MfAppHealthClient.withClient(client -> reportDocumentFetchedEvent(fetchInfo, client));
    }

    /**
     * Only a change to 1 or 3 is stored and announced. Example: from 0, a state of 2 is ignored; 3
     * is stored and listeners are notified; a second 3 notifies nobody.
     */
    private void setLobbyState(int state) {
        if (state != this.lobbyState && (state == 1 || state == 3)) {
            this.lobbyState = state;
            notify(new AuxStateUpdatedEvent(this));
        }
    }

    /**
     * The action is "spin." plus the currency code in lower case, for example "spin.usd"; the
     * label is the game name in lower case, empty when the name is null.
     */
    private void trackSpinEvent(LobbyGame game, long value) {
        Analytics.trackEvent("user", ("spin." + MfCashier.INSTANCE.getCurrency().getCode()).toLowerCase(Locale.ROOT), StringUtils.nonNull(game.getDetails().getName()).toLowerCase(Locale.ROOT), value);
    }

    /**
     * The bundled loader document is normalized just as downloaded ones are, so getLoadersJson
     * reads the same shape from both sources.
     */
    private GameLoaderDoc loadGameLoaderDocFromResources() {
        try {
            return DocNormalizer.normalizeGameLoaderDoc(new GameLoaderDoc(new LobbyDoc((JsonObject) readRawResource(RawResources.defaultGameLoader, JsonObject.class)), null));
        } catch (UnsupportedEncodingException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * The md5 of the current document is captured before the request so the response can be
     * compared with it. The timing starts before enqueue, so the reported duration includes the
     * network wait.
     */
    private void downloadAcmsConfiguration() {
        long currentTimeMillis = System.currentTimeMillis();
        final String currentMd5 = this.acmsDoc != null ? StringUtils.nonNull(this.acmsDoc.getMd5()) : "";
        AcmsApi.get().fetchConfiguration(buildAcmsParams(currentMd5, MfBuildConfig.getACMSKIND())).enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                boolean successful = apiResponse.isSuccessful();
                boolean z = false;
                if (apiResponse.isSuccessful()) {
                    MfLogger.INSTANCE.debug(this, LogModule.ACMS, LogEmoji.SUCCESS, () -> MfLobbyService.acmsFetchedMessage(apiCall));
                    ACMSConfigurationDoc fetchedDoc = (ACMSConfigurationDoc) apiResponse.body();
                    // Counts as unchanged, so only a reload with true is posted, when the body is
                    // null, its md5 is null, or its md5 matches the current one ignoring case.
                    // Example: current "ABC" and fetched "abc" means no replacement.
                    if (fetchedDoc == null || fetchedDoc.getMd5() == null || (MfLobbyService.this.acmsDoc != null && currentMd5.equalsIgnoreCase(fetchedDoc.getMd5()))) {
                        MfLobbyService.this.postLobbyReloadAsync(true);
                    } else {
                        // acmsDoc is replaced before the cache write, so the new document is
                        // applied even when writing fails.
                        MfLobbyService.this.acmsDoc = fetchedDoc;
                        try {
                            File acmsCacheFile = MfLobbyService.this.getAcmsCacheFile();
                            acmsCacheFile.createNewFile();
                            JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new FileOutputStream(acmsCacheFile)));
                            new Gson().toJson(MfLobbyService.this.acmsDoc, new TypeToken<ACMSConfigurationDoc>() {
                            }.getType(), jsonWriter);
                            jsonWriter.close();
                            // The updated flag in the health report is true only when the cache
                            // file was written completely.
                            z = true;
                        } catch (Exception ignored) {
                        }
                        MfLobbyService.this.applyAcmsConfiguration(false);
                        if (MfRAMService.getInstance().isWithCasino()) {
                            LobbyEventBus.INSTANCE.notifyRefresh(true);
                        }
                    }
                } else {
                    // Unsuccessful HTTP responses still trigger a reload with the current
                    // document, posted on the handler.
                    MfLobbyService.this.postLobbyReloadAsync(true);
                }
                MfLobbyService.this.reportDocumentFetched("mainDoc", successful, z, System.currentTimeMillis() - currentTimeMillis);
            }

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                // On a transport failure the reload goes through scheduleLobbyReload, which waits
                // 125 ms first.
                MfLobbyService.this.scheduleLobbyReload(true);
                MfLobbyService.this.reportDocumentFetched("mainDoc", false, false, System.currentTimeMillis() - currentTimeMillis);
            }
        });
    }

    /**
     * Replaces the loader document only when a body with md5 arrives and no document is held or
     * the md5 differs ignoring case. The new document is normalized, then cached. Failures are
     * ignored, with no retry and no listener notification.
     */
    private void downloadGameLoaderDoc() {
        final String md5 = (this.gameLoaderDoc == null || this.gameLoaderDoc.getMd5() == null) ? "" : this.gameLoaderDoc.getMd5();
        AcmsApi.get().fetchGameLoaderDoc(buildAcmsParams(md5, "gameloader")).enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (apiResponse.isSuccessful()) {
                    GameLoaderDoc fetchedDoc = (GameLoaderDoc) apiResponse.body();
                    if (fetchedDoc != null && fetchedDoc.getMd5() != null && (MfLobbyService.this.gameLoaderDoc == null || !md5.equalsIgnoreCase(fetchedDoc.getMd5()))) {
                        MfLobbyService.this.gameLoaderDoc = DocNormalizer.normalizeGameLoaderDoc(fetchedDoc);
                        MfLobbyService.this.saveGameLoaderDocToCache();
                    }
                }
            }

            @Override
            public void onFailure(Call apiCall, Throwable th) {
            }
        });
    }

    /**
     * The raw resource stream is closed in finally whatever the parse outcome, and close errors
     * are ignored.
     */
    private static Object readRawResource(int resourceId, Class cls) throws UnsupportedEncodingException {
        Resources resources = App.getContext().getResources();
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            return parseJsonStream(inputStream, cls);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Besides a new md5, the downloaded legal document must have non-null contents. Only then is
     * it stored, cached and announced on the handler, and reported as updated.
     */
    private void downloadLegalDoc() {
        long currentTimeMillis = System.currentTimeMillis();
        final String md5 = (this.legalDoc == null || this.legalDoc.getMd5() == null) ? "" : this.legalDoc.getMd5();
        AcmsApi.get().fetchLegalDoc(buildAcmsParams(md5, "legal")).enqueue(new Callback() {
            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                LegalDoc fetchedDoc;
                boolean successful = apiResponse.isSuccessful();
                boolean z = false;
                if (apiResponse.isSuccessful() && (fetchedDoc = (LegalDoc) apiResponse.body()) != null && fetchedDoc.getMd5() != null && (MfLobbyService.this.legalDoc == null || !md5.equalsIgnoreCase(fetchedDoc.getMd5())) && fetchedDoc.getLegal().getContents() != null) {
                    MfLobbyService.this.legalDoc = fetchedDoc;
                    MfLobbyService.this.saveLegalDocToCache();
                    MfLobbyService.this.postLegalDocUpdatedAsync();
                    z = true;
                }
                MfLobbyService.this.reportDocumentFetched("legalDoc", successful, z, System.currentTimeMillis() - currentTimeMillis);
            }

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                MfLobbyService.this.reportDocumentFetched("legalDoc", false, false, System.currentTimeMillis() - currentTimeMillis);
            }
        });
    }

    /**
     * A missing file throws FileNotFoundException, which callers treat as "no cache yet". The
     * stream is closed on both the failure and the success path.
     */
    private static Object readJsonFile(File file, Class cls) throws FileNotFoundException, UnsupportedEncodingException {
        FileInputStream fileInputStream = null;
        Object parsed;
        try {
            fileInputStream = new FileInputStream(file);
            parsed = parseJsonStream(fileInputStream, cls);
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
        }
        return parsed;
    }

    /**
     * Decodes with the charset named by StringUtils.charsetName, then reads through MfJson. The
     * startup trace is ended on both paths, and both readers are closed, with close errors
     * ignored.
     */
    private static Object parseJsonStream(InputStream inputStream, Class cls) throws UnsupportedEncodingException {
        UUID trace = StartupTracer.begin("parseObject");
        JsonReader jsonReader = null;
        InputStreamReader inputStreamReader = null;
        Object parsed;
        try {
            inputStreamReader = new InputStreamReader(inputStream, StringUtils.charsetName());
            jsonReader = new JsonReader(inputStreamReader);
            parsed = MfJson.read(jsonReader, cls);
        } catch (Throwable th) {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            StartupTracer.end(trace);
            throw th;
        }
        try {
            jsonReader.close();
        } catch (IOException e) {
        }
        try {
            inputStreamReader.close();
        } catch (IOException e) {
        }
        StartupTracer.end(trace);
        return parsed;
    }

    private JsonObject getUuidMappingJson() {
        return getConfigObject("uuidMapping");
    }

    /**
     * The three reapply entry points all take the non-startup path, so each may show the
     * personalized-lobby toast and always schedules a lobby reload.
     */
    void reapplyAcmsConfigurationOnSwitch() {
        applyAcmsConfiguration(false);
    }

    public void reapplyAcmsConfiguration() {
        applyAcmsConfiguration(false);
    }

    /**
     * Caps the configured total (default 4) at the sum of what is visible. Example: casino visible
     * (default 1), poker on (default 3) and the mini game visible sum to 5, so min(4, 5) = 4; with
     * casino only the result is min(4, 1) = 1.
     */
    public int getMaxTotalGames() {
        int maxTotal = MfJson.toInt(MfLobbyServiceExt.getElement("maxNumberOfTotalGames"), 4);
        MfRAMService ramService = MfRAMService.getInstance();
        return Math.min(maxTotal,
                (ramService.isCasinoVisible() ? getMaxCasinoGames() : 0) + (ramService.isWithPoker() ? getMaxPokerGames() : 0)
                + (ramService.isTheDealMiniGameVisible() ? 1 : 0));
    }

    public int getMaxPokerGames() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("maxNumberOfPokerGames"), 3);
    }

    public int getMaxCasinoGames() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("maxNumberOfCasinoGames"), 1);
    }

    /**
     * Outage poll bounds default to 10 for the maximum and 1 for the minimum.
     */
    public int getCasinoOutageUpdateIntervalMax() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "casinoDisabled", "updateIntervalMax"), 10);
    }

    public int getCasinoOutageUpdateIntervalMin() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "casinoDisabled", "updateIntervalMin"), 1);
    }

    public String getSalesforceDeveloperName(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "salesforce.config.developerName"), fallback);
    }

    public String getSalesforceOrganizationId(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "salesforce.config.organizationId"), fallback);
    }

    /**
     * Unlike buildGameItems, every key of every object in the games array is listed, whatever its
     * visibility flag, after a leading "free_spin_bonuses"; duplicate keys stay.
     */
    public List getFreeSpinBonusKeys() {
        List list = new ArrayList<>();
        if (MfRAMService.getInstance().isWithCasino()) {
            list.add("free_spin_bonuses");
            Iterator<JsonElement> it = getGamesArray().iterator();
            while (it.hasNext()) {
                for (Map.Entry<String, JsonElement> entry : MfJson.toObject(it.next()).entrySet()) {
                    list.add((String) entry.getKey());
                }
            }
        }
        return list;
    }

    public JsonArray getStackedLayout() {
        return MfJson.toArray(MfLobbyServiceExt.getElement("stackedLayout"));
    }

    public String getL10nString(String key) {
        return MfJson.toStringOrNull(getL10nObject().get(key));
    }

    public JsonObject getCanadaFixRules() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "canada_fix", "rules"));
    }

    /**
     * Gson's getAsJsonArray gives null when the rules object has no "gType" entry.
     */
    public JsonArray getCanadaFixGameTypes() {
        return getCanadaFixRules().getAsJsonArray("gType");
    }

    public String getCdnBuildNumber() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "cdnBuildNumber"), "1");
    }

    /**
     * The path is appended after "cfg." as one dotted string and passed as a single path element.
     */
    public String getCasinoConfigString(String path) {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg." + path));
    }

    public String getConfigString(String path, String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg." + path), fallback);
    }

    /**
     * Clamps only when cfg.starsWidgetHeight is an object and the feature is enabled. min defaults
     * to the given height and max defaults to min. Example: min 100 and max 200 turn 250 into 200
     * and 50 into 100; with only min 100 every height becomes 100; with neither, the height is
     * unchanged.
     */
    public int clampStarsWidgetHeight(int height) {
        JsonElement element = MfLobbyServiceExt.getElement("cfg", "starsWidgetHeight");
        if (MfJson.isObject(element) && FeatureFlags.isEnabled("starsWidgetHeight")) {
            int min = (int) MfJson.getNumber(element, "min", height);
            int max = (int) MfJson.getNumber(element, "max", min);
            height = Math.min(Math.max(min, height), max);
        }
        return height;
    }

    /**
     * The configured value is in minutes (default 20 or 10, depending on the banner policy),
     * negative values become 0, and the result is floored in milliseconds. Example: 1.5 gives
     * 90000.
     */
    public long getAutoLogoutMillis() {
        float defaultMinutes = BannerPolicy.isLongAutoLogout() ? 20.0f : 10.0f;
        return (long) Math.floor(Math.max(0.0f, MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "auto_logout"), defaultMinutes)) * 60.0f * 1000.0f);
    }

    /**
     * Two handler hops: after 125 ms reloadLobby posts once more through postLobbyReloadAsync
     * before listeners are notified.
     */
    private void scheduleLobbyReload(boolean z) {
        App.sHandler.postDelayed(() -> reloadLobby(z), 125L);
    }

    void reapplyAcmsConfigurationOnResume() {
        applyAcmsConfiguration(false);
    }

    private void reloadLobby(boolean z) {
        postLobbyReloadAsync(z);
    }

    private void disposeRefreshTimer() {
        Disposable subscription = this.refreshSubscription;
        if (subscription != null && !subscription.isDisposed()) {
            this.refreshSubscription.dispose();
        }
    }

    private JsonElement getLicenseElement(String license) {
        return MfLobbyServiceExt.getElement("cfg", "licenses", license);
    }

    /**
     * The Async variants run notify on App.sHandler instead of on the calling thread, for example
     * a network callback.
     */
    public void postLegalDocUpdatedAsync() {
        App.sHandler.post(() -> postLegalDocUpdated());
    }

    public void postLobbyReloadAsync(boolean z) {
        App.sHandler.post(() -> postLobbyReload(z));
    }

    public void postBecauseYouPlayedAsync() {
        App.sHandler.post(() -> postBecauseYouPlayedUpdate());
    }

    /**
     * Unlike the Async variants, listeners are notified synchronously on the caller's thread.
     */
    public void postShowAll(JsonObject jsonObject) {
        notify(new LobbyShowAllEvent(this, jsonObject));
    }

    /**
     * The spin event is sent 1250 ms later through the main handler.
     */
    public void scheduleSpinTracking(LobbyGame game, long value) {
        App.sHandler.postDelayed(() -> delayedTrackSpinEvent(game, value), 1250L);
    }

    private void delayedTrackSpinEvent(LobbyGame game, long value) {
        trackSpinEvent(game, value);
    }

    /**
     * createNewFile followed by FileOutputStream overwrites any earlier cache content. Every write
     * error is swallowed, so the in-memory document stays in use either way.
     */
    private void saveLegalDocToCache() {
        try {
            File legalCacheFile = getLegalCacheFile();
            legalCacheFile.createNewFile();
            JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new FileOutputStream(legalCacheFile)));
            new Gson().toJson(this.legalDoc, new TypeToken<LegalDoc>() {
            }.getType(), jsonWriter);
            jsonWriter.close();
        } catch (Exception ignored) {
        }
    }

    private void saveGameLoaderDocToCache() {
        try {
            File gameLoaderCacheFile = getGameLoaderCacheFile();
            gameLoaderCacheFile.createNewFile();
            JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new FileOutputStream(gameLoaderCacheFile)));
            new Gson().toJson(this.gameLoaderDoc, new TypeToken<GameLoaderDoc>() {
            }.getType(), jsonWriter);
            jsonWriter.close();
        } catch (Exception ignored) {
        }
    }

    private void postLegalDocUpdated() {
        notify(new LegalDocUpdatedEvent(this));
    }

    private void postBecauseYouPlayedUpdate() {
        notify(new BecauseYouPlayedEvent(this));
    }

    private void postLobbyReload(boolean z) {
        notify(new LobbyReloadEvent(this, z));
    }

    public void postNpsInactivity() {
        notify(new NpsInactivityEvent(this));
    }

    public void postLobbyTabChanged() {
        notify(new LobbyTabChangedEvent(this));
    }

    /**
     * While an important screen is shown or the app is not resumed, the refresh waits for the
     * shorter reschedule delay. Otherwise refreshAcms runs, and it arms the next regular timer
     * itself.
     */
    private void onAutoRefreshTick(Long tick) {
        boolean inBackground = !App.getInstance().isApplicationResumed();
        if (FeatureFlags.isImportantScreenShown() || inBackground) {
            MfLogger.INSTANCE.info(this, () -> MfLobbyService.autoRefreshRescheduledMessage());
            scheduleAcmsRefresh(true);
            return;
        }
        MfLogger.INSTANCE.info(this, () -> MfLobbyService.autoRefreshStartMessage());
        refreshAcms();
    }

    private File getLegalCacheFile() {
        return new File(App.getContext().getCacheDir().getPath(), this.legalCacheName);
    }

    private File getGameLoaderCacheFile() {
        return new File(App.getContext().getCacheDir().getPath(), this.gameLoaderCacheName);
    }

    private File getAcmsCacheFile() {
        return new File(App.getContext().getCacheDir().getPath(), this.acmsCacheName);
    }

    /**
     * Any read or parse failure, including a missing file, gives null, and so does every build
     * without the content API.
     */
    private LegalDoc loadCachedLegalDoc() {
        if (MfBuildConfig.withAcms()) {
            try {
                return (LegalDoc) readJsonFile(getLegalCacheFile(), LegalDoc.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Example request values: platform "android33", size "1080x2400", iso3166 "US-NJ", or just the
     * country code when the region is empty. The calendar uses GMT, but the formatter uses the
     * default zone, so "tz" holds the device zone's short name. The starsid parameter is added
     * only for a logged-in user.
     */
    private Map buildAcmsParams(String md5, String kind) {
        MfRAMService ramService = MfRAMService.getInstance();
        Point screenSize = DeviceScreenInfo.getScreenSize();
        String geoCountryCode = ramService.getGeoCountryCode();
        String geoRegionCode = ramService.getGeoRegionCode();
        String iso3166 = StringUtils.isNotEmpty(geoRegionCode) ? geoCountryCode + "-" + geoRegionCode : geoCountryCode;
        Date time = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        String timeZone = new SimpleDateFormat("z", Locale.getDefault()).format(time);
        Map<String, String> params = new HashMap<>();
        params.put("license", AppConfig.getCurrent().getCode());
        Locale locale = Locale.US;
        params.put("platform", String.format(locale, "android%d", Integer.valueOf(Build.VERSION.SDK_INT)));
        params.put("appv", MfBuildConfig.getVERSION_NAME());
        params.put("mem", String.valueOf(DeviceInfo.getMemory()));
        params.put("kind", kind);
        params.put("md5", md5);
        params.put("size", String.format(locale, "%1$dx%2$d", Integer.valueOf(screenSize.x), Integer.valueOf(screenSize.y)));
        params.put("language", App.getLanguage());
        params.put("iso3166", iso3166);
        params.put("tz", timeZone);
        // In staging builds every request built here adds env=staging and shows the warning toast
        // again.
        if (MfBuildConfig.isStagingBuild()) {
            params.put("env", "staging");
            MfLogger.INSTANCE.debug(this,
                    () -> "Mf - Staging Enabled! IMPORTANT: This version MUST NOT be deployed to production!");
            App.showToast("Mf - Staging Enabled! IMPORTANT: This version MUST NOT be deployed to production!", Toast.LENGTH_LONG);
        }
        if (ramService.isLoggedIn()) {
            params.put("starsid", ramService.getStarsId());
        }
        return params;
    }

    /**
     * Message builders are passed to the logger as lambdas rather than as prebuilt strings.
     */
    private static String acmsFetchedMessage(Call apiCall) {
        return "Mf - downloadACMSConfiguration - ACMS doc fetched from: " + apiCall.request().url();
    }

    private static String auxSuccessMessage(Response apiResponse) {
        return "Mf - query.onAuxStateUpdated success: " + apiResponse.isSuccessful();
    }

    private static String fatalExceptionMessage(UnsupportedEncodingException e) {
        return "Mf - Exception fatal: " + e;
    }

    private static String loaderDescMessage(float duration, String path) {
        return "Mf - loader desc: " + duration + ", path: " + path;
    }

    private static String emptyArrayMessage(String[] path) {
        return "Mf - accessing " + Arrays.toString(path) + " returned an empty array.";
    }

    /**
     * Returns null only to satisfy the function type that MfAppHealthClient.withClient expects.
     */
    private static Object reportDocumentFetchedEvent(DocumentFetchInfo fetchInfo, MfAppHealthClient client) {
        client.report(AppHealthEvent.DocumentFetched, 1L, fetchInfo.toAttributes(), null, System.currentTimeMillis());
        return null;
    }

    private static String autoRefreshLogMessage(int delaySec) {
        return "Setting ACMS auto-refresh with interval of " + delaySec + " sec";
    }

    private static String autoRefreshStartMessage() {
        return "ACMS auto-refresh - Calling startACMSConfigRefresh()";
    }

    private static String autoRefreshRescheduledMessage() {
        return "User is busy with important screen or app is in background -> ACMS auto-refresh is rescheduled";
    }

    private static Unit applyConsentFallback() {
        ConsentFallback.INSTANCE.apply();
        return null;
    }

    private static String acmsDownloadMessage() {
        return "Mf - Initiating ACMS Documents Download";
    }

    public int getRateMyAppQuota() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "rate_my_app", "quota"), 30);
    }

    public float getRateMyAppPercentGain() {
        return MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "rate_my_app", "percentGain"), 7.5f);
    }

    /**
     * Looks up vendor_bmbtn_vpos by vendor id. Positions come from the variant-key entry, else
     * from a vType match, else from the vendor's "*" entry. A vType.ar entry matches when it is an
     * array range with 0 < from < to containing the variant id, or a number equal to it; vType.d
     * then supplies the positions. Example: {"vType":{"ar":[[100,200]],"d":[3,5]},"*":[1,2]} gives
     * 3 or 5 for variant 150 and 1 or 2 for variant 300. A missing or non-numeric position gives
     * 0.
     */
    public int getGameVisibilityCount(boolean first, LobbyGame game) {
        int position = 0;
        if (Assertions.isNotNull(game)) {
            long vendorId = game.getVendorId();
            JsonObject vendorConfig = MfJson.getObject(getVendorBmbtnVpos(), String.valueOf(vendorId));
            if (MfJson.isObject(vendorConfig)) {
                String variantKey = LobbyGame.toVariantKey(StringUtils.nonNull(game.getVariantName()));
                JsonElement variantPositions = null;
                JsonElement positions;
                if (StringUtils.isNotEmpty(variantKey)) {
                    positions = MfJson.getElement(vendorConfig, variantKey);
                } else {
                    positions = null;
                }
                if (positions == null) {
                    long variantId = game.getVariantId();
                    // A variant id of 0 skips the vType search and goes straight to the wildcard
                    // entry.
                    if (0L != variantId) {
                        JsonElement variantTypes = MfJson.getObject(vendorConfig, "vType");
                        if (MfJson.isObject(variantTypes)) {
                            JsonElement match = null;
                            for (JsonElement candidate : MfJson.getArray(variantTypes, "ar")) {
                                if (MfJson.isArray(candidate)) {
                                    JsonArray range = selectRotatingPair(candidate.getAsJsonArray());
                                    long from = MfJson.toLong(MfJson.first(range), 0L);
                                    long to = MfJson.toLong(MfJson.last(range), from);
                                    if (from > 0L && from < to && variantId >= from && variantId <= to) {
                                        match = candidate;
                                    }
                                } else if (MfJson.toLong(candidate, 0L) == variantId) {
                                    match = candidate;
                                }
                                if (match != null) {
                                    break;
                                }
                            }
                            if (match != null) {
                                JsonElement matchedPositions = MfJson.getElement(variantTypes, "d");
                                // A match whose "d" is not an array leaves vendorConfig set, so
                                // the wildcard entry is used.
                                if (MfJson.isArray(matchedPositions)) {
                                    vendorConfig = null;
                                    variantPositions = matchedPositions;
                                }
                            }
                        }
                    }
                    // without a matching variant the wildcard entry of the vendor applies
                    if (vendorConfig != null) {
                        positions = MfJson.getElement(vendorConfig, "*");
                    } else {
                        positions = variantPositions;
                    }
                }
                if (MfJson.isArray(positions)) {
                    // The chosen array is cut to a pair as in selectRotatingPair; first picks its
                    // first entry, otherwise its last.
                    JsonArray pair = selectRotatingPair(MfJson.toArray(positions));
                    position = MfJson.toInt(first ? MfJson.first(pair) : MfJson.last(pair), 0);
                }
            }
        }
        return position;
    }

    public long getRateMyAppTotalGain() {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "rate_my_app", "totalGain"), 250L);
    }

    /**
     * Result order follows cfg.search.priority, with exact, case-sensitive key matches. A key that
     * matches several items adds all of them. The items are rebuilt on every call from the visible
     * categories only.
     */
    List getPriorityGames() {
        List list = new ArrayList<>();
        List gameItems = buildGameItems();
        for (JsonElement element : MfJson.getArray(getSearchConfig(), "priority")) {
            String key = MfJson.toStringOrNull(element);
            if (StringUtils.isNotEmpty(key)) {
                for (Object gameItem : gameItems) {
                    KeyedItem item = (GameCategory) gameItem;
                    if (item.getKey().equals(key)) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same matching as getPriorityGames, driven by the "sticky" list of the search config.
     */
    List getStickyGames() {
        List list = new ArrayList<>();
        List gameItems = buildGameItems();
        for (JsonElement element : MfJson.getArray(getSearchConfig(), "sticky")) {
            String key = MfJson.toStringOrNull(element);
            if (StringUtils.isNotEmpty(key)) {
                for (Object gameItem : gameItems) {
                    KeyedItem item = (GameCategory) gameItem;
                    if (item.getKey().equals(key)) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    public String getGameLegalText(LobbyGame game, int type) {
        // Only legal text types 0, 1 and 2 are expected; a null text comes back as "".
        Assertions.check(type == 1 || type == 2 || type == 0);
        return StringUtils.nonNull(game.getDetails().getLegalText(type));
    }

    /**
     * Dots become dashes for the lookup, and "sn." is removed from the result. Example: "sn.lobby"
     * looks up "sn-lobby"; without an entry, the result is "lobby".
     */
    public String getAnalyticsScreenName(String screen) {
        String name = MfJson.getString(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "analytics", "screen")), screen.replace(".", "-"));
        if (name == null) {
            name = screen;
        }
        return name.replace("sn.", "");
    }

    /**
     * Layers three maps, later keys overriding earlier ones: the "*" map, then the "brand"/"VS"
     * map when that branding is active, then the map for the current app config code.
     */
    public Map getI18nMap() {
        Map map = new HashMap<>();
        JsonObject i18n = MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "i18n"));
        if (Assertions.isNotNull(i18n)) {
            map.putAll(MfJson.toMap(i18n.get("*")));
            if (MfRAMService.getInstance().withVegasBrandingActive()) {
                map.putAll(MfJson.toMap(MfJson.getPath(i18n, "brand", "VS")));
            }
            map.putAll(MfJson.toMap(i18n.get(AppConfig.getCurrent().getCode())));
        }
        return map;
    }

    public String getHelpCenterResolverTag() {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "help_center_resolver_tag"));
    }

    public String getSumSubReportPath(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "sumSub", "reportPath"), fallback);
    }

    public String getSumSubTokenPath(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "sumSub", "tokenPath"), fallback);
    }

    public int getNativePokerSliderThreshold() {
        return MfJson.getInt(getConfigObject("native_poker"), "slider_threshold", 12);
    }

    public int getSumSubRetryNumber() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "sumSub", "retryNumber"), 0);
    }

    /**
     * The uuid mapping wins. Otherwise the first gTypeMapping key whose array holds the id is
     * returned, then "slots" if that key exists, else null. Example: {"table":[12,15],"slots":[]}
     * gives "table" for id 15 and "slots" for id 99.
     */
    String getGameTypeForId(long gameId, String uuid) {
        String mapped = MfJson.toStringOrNull(getUuidMappingJson().get(uuid));
        if (StringUtils.isNotEmpty(mapped)) {
            return mapped;
        }
        for (Map.Entry<String, JsonElement> entry : getGameTypeMapping().entrySet()) {
            for (JsonElement element : MfJson.toArray(entry.getValue())) {
                if (MfJson.toLong(element, -1L) == gameId) {
                    return entry.getKey();
                }
            }
        }
        if (getGameTypeMapping().has("slots")) {
            return "slots";
        }
        return null;
    }

    String getAcmsEndpoint() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "acms", "endpoint"), "https://acms.example/content/v1/doc");
    }

    /**
     * Play-money mode always uses the fixed key; real money may override it through the
     * configuration path.
     */
    public String getPokerHomeRowsKey() {
        return !MfRAMService.getInstance().isPlayMoneyMode() ? getConfigTextByPath("rows_poker_home", "rows_poker_home") : "rows_poker_home";
    }

    public String getIdpEndpoint(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "IDP", "endpoint"), fallback);
    }

    public String getIdpPath(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "IDP", "path"), fallback);
    }

    public boolean useWebFlowForIdp() {
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "IDP", "useWebFlow"), false);
    }

    public String getIdpRedirectUrl(String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "IDP", "redirectUrl"), fallback);
    }

    public Long getIdpRefreshOffset(long fallback) {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "IDP", "refreshOffset"), fallback);
    }

    public String getCasinoOutageDescription() {
        return getCasinoConfigString("casinoDisabled.casino-outage-description");
    }

    /**
     * Lookup order: the lower-cased loader name as a direct key, then LoaderMatcher, each narrowed
     * to "portrait" when requested. If no uri is found (always the case when skipLoaderLookup is
     * set), the entry for the game's category id is used instead. An empty or missing loader
     * document gives duration 4.0 and an empty uri.
     */
    public LoaderInfo getLoaderForGame(JsonObject jsonObject, boolean portrait, boolean skipLoaderLookup) {
        JsonObject loadersJson = getLoadersJson();
        JsonObject jsonObject2 = new JsonObject();
        if (!(loadersJson == null || loadersJson.size() == 0)) {
            String lowerCase = LaunchManager.getLoaderName(jsonObject).toLowerCase(Locale.US);
            if (StringUtils.isNotEmpty(lowerCase)) {
                if (!skipLoaderLookup) {
                    jsonObject2 = MfJson.getObject(loadersJson, LobbyGame.toLoaderKey(lowerCase));
                    if (jsonObject2.size() == 0) {
                        jsonObject2 = LoaderMatcher.INSTANCE.match(loadersJson, jsonObject);
                    }
                    if (portrait) {
                        jsonObject2 = MfJson.getObject(jsonObject2, "portrait");
                    }
                }
                if (!StringUtils.isNotEmpty(MfJson.getString(jsonObject2, "uri"))) {
                    jsonObject2 = MfJson.getObject(MfJson.toObject(loadersJson), LaunchManager.categoryEnumToId(LaunchManager.getGameType(jsonObject)));
                    if (portrait) {
                        jsonObject2 = MfJson.getObject(jsonObject2, "portrait");
                    }
                }
            }
        }
        // A missing "duration" gives 4.0, and a missing "uri" becomes "" in the returned
        // LoaderInfo.
        float duration = MfJson.getFloat(jsonObject2, "duration", 4.0f);
        String uri = MfJson.getString(jsonObject2, "uri");
        MfLogger.INSTANCE.debug(this, () -> MfLobbyService.loaderDescMessage(duration, uri));
        return new LoaderInfo(duration, StringUtils.nonNull(uri));
    }

    public String getCasinoBannerLanguage() {
        return getConfigString("casinoDisabled.banner_language", "en");
    }

    /**
     * True only strictly between start and end, both in "HH.mm" form such as "09.30"; a parse
     * failure gives false.
     */
    protected boolean isWithinTimeWindow(String start, String end) {
        DateFormat simpleDateFormat = new SimpleDateFormat("HH.mm", Locale.getDefault());
        boolean z = false;
        try {
            Date parse = simpleDateFormat.parse(start);
            Date parse2 = simpleDateFormat.parse(end);
            // The current time is built as hour and minute without zero padding, for example "9.5"
            // at 09:05, which the format parses as 09:05.
            Date parse3 = simpleDateFormat.parse(Calendar.getInstance().get(11) + "." + Calendar.getInstance().get(12));
            if (parse3 != null && parse3.before(parse2) && parse3.after(parse)) {
                z = true;
            }
        } catch (ParseException e) {
            if (MfLogger.INTERNAL_LOGS) {
                e.printStackTrace();
            }
        }
        return z;
    }

    public String getStoredTag() {
        return this.storedTag;
    }

    public void setStoredTag(String str) {
        this.storedTag = str;
    }

    public JsonArray getCasinoFilters() {
        return getArrayConfig("category_casino_filters");
    }

    public JsonArray getCasinoLegalFooters() {
        return getArrayConfig("casino_game_category_legal_footers");
    }

    public boolean isSnowplowAnonymized() {
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "snowplow", "anonymized"), false);
    }

    public float getSnowplowCleanupDelay() {
        return MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "snowplow", "detailsHandlerCleanupDelay"), 2.5f);
    }

    public long getSnowplowTimeout() {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "snowplow", "timeoutInMinutes"), 10L);
    }

    /**
     * Works on a deep copy so the transform leaves the held legal document untouched, then returns
     * the entry for the current app config code, or null.
     */
    public JsonObject getLegalContentForLocale() {
        LegalDoc legalDocOrLoad = getLegalDocOrLoad();
        if (legalDocOrLoad == null || legalDocOrLoad.getLegal().getContents() == null) {
            return null;
        }
        JsonObject deepCopy = legalDocOrLoad.getLegal().getContents().deepCopy();
        DocNormalizer.transformContents(deepCopy, TransformMode.BOTH_TRANSFORM);
        String code = AppConfig.getCurrent().getCode();
        if (deepCopy.has(code)) {
            return MfJson.getObject(deepCopy, code);
        }
        return null;
    }

    public String getFsbUsePrompt() {
        return MfLobbyServiceExt.getLocalizedText("fsb_use_prompt");
    }

    public JsonObject getTier1Countries() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "tier1-countries"));
    }

    public int getPppPlayers() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "ppp-info-data.players"), 4);
    }

    public String getPppTarget() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "ppp-info-data.target"), "$100.00");
    }

    public String getResolveUrlRegex() {
        return MfJson.toText(MfLobbyServiceExt.getElement("cfg", "resolveURLRegex"));
    }

    /**
     * The configured value is multiplied by 1000, so the default 60 gives 60000; the threshold
     * below follows the same rule (900 gives 900000).
     */
    public int getTourneyPushTrigger() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "tourney-push.trigger"), 60) * 1000;
    }

    public int getTourneyPushThreshold() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "tourney-push.threshold"), 900) * 1000;
    }

    String getNgcCmt() {
        return MfJson.toText(MfLobbyServiceExt.getElement("cfg", "ngc_cmt"));
    }

    String getAdultTag() {
        return StringUtils.nonNull(MfJson.getString(getConfigObject("cfg", "tags"), "adult"));
    }

    public String getExtendedErrorDescription(String key) {
        return MfJson.getString(MfJson.toObject(MfJson.getObject(getAamsErrorExtendedInfo(), "extendedErrorDescriptions")), key);
    }

    public String getPlpZone() {
        return getConfigString("plpv2.zone", "POKERSTARSCASINONGTOPV2");
    }

    public long getPlpThreshold() {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "plpv2", "threshold"), 100L);
    }

    public int getAuxUpdateCount() {
        return this.lobbyState;
    }

    /**
     * Default 10 gives 10000 ms, which scheduleAuxUpdateRequest uses directly as its handler
     * delay.
     */
    public int getCasinoAuxStateIntervalMillis() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "casino-aux-state.time"), 10) * 1000;
    }

    public String getSportsNaText() {
        return MfLobbyServiceExt.getLocalizedText("sports_na");
    }

    public JsonObject getDeeplinks() {
        return getConfigObject("deeplinks");
    }

    public String getDeepTouchRoot() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "deep_touch_info", "root"), "https://deep-info.example/");
    }

    public String getLicenceText(String key, String section) {
        return MfJson.getString(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", section, "licences")), key);
    }

    public int getCasinoTagsLimit() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "casino_tags_limit"), 1);
    }

    public JsonObject getPokerGameInfo(String gameName) {
        if (gameName != null) {
            // Every "poker-" in the name is removed before lookup. Example: "poker-holdem" looks
            // up "holdem".
            String key = gameName.replace("poker-", "");
            JsonObject pokerGameInfo = getConfigObject("poker-game-info");
            if (pokerGameInfo.has(key)) {
                return pokerGameInfo.getAsJsonObject(key);
            }
        }
        return null;
    }

    public JsonObject getLicensesConfig() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "licenses"));
    }

    public String getNewGamesPromo() {
        return MfLobbyServiceExt.getLocalizedText("new_games");
    }

    /**
     * Null unless the configuration gives the new games page; the CRM is asked then.
     */
    public String getNewGamesUrl() {
        return getConfigString("new_games_url", null);
    }

    public boolean allowsTablesInLimitedLogin() {
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "limited_login", "allow_tables"), false);
    }

    public int getOpenTablesMode() {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "open_tables_mode"), 0);
    }

    public String getWebviewCasErrorText(String code) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "webviewCASCodes", "errors", code), code);
    }

    public String getWebTag() {
        return MfJson.getString(getAamsErrorExtendedInfo(), "webTag");
    }

    public JsonObject getAamsErrorExtendedInfo() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "dialogAamsErrorExtendedInfo"));
    }

    public JsonObject getWebPopup(String name) {
        return getConfigObject("web-popup", name);
    }

    /**
     * When several games entries contain the key, the last one wins, and its "data" array is
     * returned as a list.
     */
    ArrayList getPokerGameData(String key) {
        JsonArray jsonArray = null;
        JsonObject jsonObject = null;
        for (JsonElement element : getGamesArray()) {
            if (element.getAsJsonObject().has(key)) {
                jsonObject = MfJson.toObject(MfJson.toObject(element).get(key));
            }
        }
        return MfJson.toList(MfJson.isObject(jsonObject) ? MfJson.getArray(jsonObject, "data") : jsonArray);
    }

    /**
     * Casino builds only. The counter is raised and, when it was already non-zero, put back, so a
     * second call while one poll is pending posts nothing. Example: 0 becomes 1 and a poll is
     * posted; another call sees 1, briefly makes it 2, restores 1.
     */
    public void scheduleAuxUpdateRequest() {
        if (MfRAMService.getInstance().isWithCasino()) {
            int previousCount = this.auxUpdateCount;
            this.auxUpdateCount = previousCount + 1;
            if (previousCount == 0) {
                // With connection state 0 the real poll runs after the configured interval;
                // otherwise jumpStartRequestAuxUpdate retries after 1 second, finding the count at
                // 1 as it expects.
                if (App.getInstance().getConnectionState() == 0) {
                    App.sHandler.postDelayed(() -> requestAuxStateUpdate(), getCasinoAuxStateIntervalMillis());
                } else {
                    App.sHandler.postDelayed(() -> jumpStartRequestAuxUpdate(), 1000L);
                }
            } else {
                this.auxUpdateCount = previousCount;
            }
        }
    }

    /**
     * True when any navigation section holds an item whose variant is exactly "casinoraces".
     */
    public boolean hasCasinoRacesItem() {
        List<LobbySection> navigationItems = getNavigationItems();
        if (navigationItems == null) {
            return false;
        }
        for (int i = 0; i < navigationItems.size(); i++) {
            List<LobbyItem> lobbyItems = navigationItems.get(i).getLobbyItems();
            if (lobbyItems != null) {
                for (int i2 = 0; i2 < lobbyItems.size(); i2++) {
                    LobbyItem lobbyItem = lobbyItems.get(i2);
                    if (lobbyItem.getVariant() != null && lobbyItem.getVariant().equals("casinoraces")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Needs both the page id "sn.casinoraces" and a visible item; getLayoutSections never returns
     * null, so no null check is needed here.
     */
    public boolean hasCasinoRacesMenuItem() {
        List<LobbySection> layoutSections = getLayoutSections("pkr-lobby-menu");
        for (int i = 0; i < layoutSections.size(); i++) {
            List<LobbyItem> lobbyItems = layoutSections.get(i).getLobbyItems();
            if (lobbyItems != null) {
                for (int i2 = 0; i2 < lobbyItems.size(); i2++) {
                    LobbyBaseItem lobbyItem = lobbyItems.get(i2);
                    if ("sn.casinoraces".equals((lobbyItem == null || lobbyItem.getDetail() == null) ? null : lobbyItem.getDetail().getPageId()) && lobbyItem.getVisibility()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public long getTournInPlayUpdatesDelay() {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "tourn_in_play_updates_delay"), 1000L);
    }

    public long getTournInPlayPlayersDelay() {
        return MfJson.toLong(MfLobbyServiceExt.getElement("cfg", "tourn_in_play_players_list_updates_delay"), 1000L);
    }

    String getAvatarService() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "avatar_service"), "https://avatar.example/");
    }

    public JsonObject getPrHubLinks() {
        return getConfigObject("deeplinks.pr_hub_links");
    }

    public String getJackpotMustGoUrl() {
        return getConfigTextByPath("cfg.jackpot_must_go_url", "");
    }

    public float getPinCollapsingDuration() {
        return MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "pin-effects", "pinCollapsingDuration"), 0.5f);
    }

    public String getMigrationString(AppConfig appConfig) {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "migration", appConfig.getCode()));
    }

    public String getWebPopupMigration(AppConfig appConfig, String name) {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("web-popup", name, "migration", appConfig.getCode()));
    }

    public int getMinChromiumVersionForHwAcceleration(int fallback) {
        return MfJson.toInt(MfLobbyServiceExt.getElement("cfg", "webViewSettings", "minChromiumVersionForHwAcceleration"), fallback);
    }

    /**
     * Without a configured "max" the list is effectively unlimited.
     */
    public int getMyGamesMax() {
        return MfJson.toInt(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "my_games")).get("max"), Integer.MAX_VALUE);
    }

    public String getOneLinkUrl(String license) {
        String region = BannerPolicy.getRegionCode();
        JsonObject oneLinks = MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "one-link"));
        // For the brand's own code with region "SC", the lookup uses region "PS", and with the
        // feature flag on, the USNJ casino code as license.
        if (license.equals(BrandCode.INSTANCE.getCode()) && "SC".equals(region)) {
            if (FeatureFlag.UNICLIENT_USNJ_CASINO_FIX.on()) {
                license = UsnjCasinoConfig.INSTANCE.getCode();
            }
            region = "PS";
        }
        // Reads cfg.one-link[region][license].
        return MfJson.getString(MfJson.getElement(oneLinks, region), license);
    }

    public String getElapsedPlayedTime() {
        return MfJson.toText(MfLobbyServiceExt.getElement("cfg", "elapsedPlayedTime"));
    }

    public JsonObject getResponsibleGamingInfo() {
        return MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "responsibleGamingInfo"));
    }

    public PreRegMessage getTournamentPreRegMessage() {
        return new PreRegMessage(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "tournamentPreRegMessage")));
    }

    /**
     * Quoted "true", "false" and "%s" strings are unquoted after serialisation. Example:
     * {"a":"true","b":"%s"} becomes {"a":true,"b":%s}, which is a template rather than strict
     * JSON. Gson writes a missing promo as "null".
     */
    public String getPromoConfigJson() {
        JsonObject promo = MfJson.toObjectOrNull(MfLobbyServiceExt.getElement("cfg", "promo"));
        return new Gson().toJson(promo).replace("\"true\"", "true").replace("\"false\"", "false")
                .replace("\"%s\"", "%s");
    }

    public boolean shouldShowOneTrustBanner() {
        // When restricted or the feature flag is off, the consent fallback is applied on the main
        // thread and no banner is shown.
        if (MfAppStateContext.getInstance().isRestricted() || !FeatureFlag.ONE_TRUST.on()) {
            MainThreadRunner.run(() -> applyConsentFallback());
            return false;
        }
        OneTrustDelegate oneTrustDelegate = Library.getDependencyProvider().getOneTrustDelegate();
        if (oneTrustDelegate != null) {
            return oneTrustDelegate.shouldShowBanner();
        }
        return false;
    }

    /**
     * Outside content-API builds only a delayed reload happens. Otherwise the next auto-refresh
     * timer is armed before downloading, so refreshing continues whatever the download result.
     * Loader documents are fetched only for a logged-in casino user.
     */
    public void refreshAcms() {
        if (!MfBuildConfig.withAcms()) {
            scheduleLobbyReload(true);
        } else {
            MfLogger.INSTANCE.info(this, LogModule.ACMS, () -> MfLobbyService.acmsDownloadMessage());
            scheduleAcmsRefresh(false);
            downloadAcmsConfiguration();
        }
        if (MfRAMService.getInstance().isWithCasino() && MfRAMService.getInstance().isLoggedIn()) {
            loadLoaderDocsIfNeeded();
        }
    }

    /**
     * A local legal document is ensured first; in content-API builds a download always follows,
     * and its md5 decides whether the document is replaced.
     */
    public void loadLegalDocIfNeeded() {
        if (this.legalDoc == null) {
            this.legalDoc = loadLegalDocOrDefault();
        }
        if (MfBuildConfig.withAcms()) {
            downloadLegalDoc();
        }
    }

    public void loadLoaderDocsIfNeeded() {
        if (this.gameLoaderDoc == null) {
            this.gameLoaderDoc = loadGameLoaderDocFromResources();
        }
        if (MfBuildConfig.withAcms()) {
            downloadGameLoaderDoc();
        }
    }

    /**
     * Each document is read independently, so a corrupt main cache does not block the loader
     * cache; missing files leave the fields null, while the legal document falls back to the
     * bundled default.
     */
    private void loadCachedDocs() {
        try {
            this.acmsDoc = (ACMSConfigurationDoc) readJsonFile(getAcmsCacheFile(), ACMSConfigurationDoc.class);
        } catch (Exception ignored) {
        }
        try {
            this.gameLoaderDoc = (GameLoaderDoc) readJsonFile(getGameLoaderCacheFile(), GameLoaderDoc.class);
        } catch (Exception ignored) {
        }
        this.legalDoc = loadLegalDocOrDefault();
    }

    public boolean isLmPendingGames() {
        return MfJson.toBoolean(MfLobbyServiceExt.getElement("cfg", "lm-pending-games"), false);
    }

    /**
     * A fragment built from the configuration wins; the given fragment is only the fallback when
     * the factory returns null.
     */
    public WebRamFragment resolveWebFragment(WebRamFragment webRamFragment, String str, JsonObject jsonObject) {
        WebRamFragment createRamFragment = createRamFragment(str, MfJson.toObject(jsonObject));
        return createRamFragment != null ? createRamFragment : webRamFragment;
    }

    public WebRamFragment createWebFragment(WebRamFragment webRamFragment, String str) {
        return resolveWebFragment(webRamFragment, str, null);
    }

    public WebRamFragment createRamFragment(String str, JsonObject jsonObject) {
        return new WebRamFragmentFactory().create(str, jsonObject, MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "ram2")));
    }

    public JsonObject getPokerBrandedLobbies() {
        return getConfigObject("poker_branded_lobbies");
    }

    public float getTableSwipeThreshold() {
        return MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "table_swipe", "threshold"), 300.0f);
    }

    public float getTableSwipeVelocity() {
        return MfJson.toFloat(MfLobbyServiceExt.getElement("cfg", "table_swipe", "velocityThreshold"), 300.0f);
    }

    public JsonObject getStaticDeeplinks() {
        return getConfigObject("deeplinksV2").getAsJsonObject("static");
    }

    public JsonArray getDynamicDeeplinks() {
        return getConfigObject("deeplinksV2").getAsJsonArray("dynamic");
    }

    public String getAnjContactUrl() {
        return MfJson.toText(MfLobbyServiceExt.getElement("cfg", "anj_contact_url"));
    }

    JsonObject getQueryConfig() {
        return getConfigObject("query");
    }

    public List getPortraitButtonsPriority() {
        return MfJson.toList(MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "with-poker-portrait", "buttons-priority")));
    }

    public JsonObject getVendorBmbtnVpos() {
        return getConfigObject("vendor_bmbtn_vpos");
    }

    /**
     * An empty result is logged as a warning and still returned, so callers iterate over nothing.
     */
    public JsonArray getArrayConfig(String... path) {
        JsonArray array = MfJson.toArray(MfLobbyServiceExt.getElement(path));
        if (array.size() == 0) {
            MfLogger.INSTANCE.warn(this, LogModule.ACMS, () -> MfLobbyService.emptyArrayMessage(path));
        }
        return array;
    }

    public JsonObject getPokerProgressivePlus() {
        return getConfigObject("poker_progressive_plus");
    }

    String getTtAltIconValue(String key, String iconType) {
        return MfJson.toStringOrNull(getTtAltIconSpec(iconType).get(key));
    }

    public LegalDoc getLegalDocOrLoad() {
        if (this.legalDoc == null) {
            this.legalDoc = loadLegalDocOrDefault();
        }
        return this.legalDoc;
    }

    /**
     * Loads and keeps the bundled loader document on first use when none is held, so later calls
     * skip the resource read.
     */
    private JsonObject getLoadersJson() {
        GameLoaderDoc currentDoc = this.gameLoaderDoc;
        if (currentDoc != null) {
            return currentDoc.getLoadersJson();
        }
        GameLoaderDoc loadGameLoaderDocFromResources = loadGameLoaderDocFromResources();
        this.gameLoaderDoc = loadGameLoaderDocFromResources;
        if (loadGameLoaderDocFromResources != null) {
            return loadGameLoaderDocFromResources.getLoadersJson();
        }
        return null;
    }

    /**
     * Deserialises layout.<section> into LobbySection objects; a null result becomes an empty
     * list, so callers can always iterate.
     */
    public List getLayoutSections(String section) {
        UUID trace = StartupTracer.begin("getSectionsList_" + section);
        JsonArray sectionArray = MfJson.toArray(getLayoutElement(section));
        Type type = new TypeToken<ArrayList<LobbySection>>() {
        }.getType();
        List list = (List) MfJson.read(new JsonTreeReader(sectionArray), type);
        List sections = list == null ? new ArrayList<>() : list;
        StartupTracer.end(trace);
        return sections;
    }

    public JsonElement getLayoutElement(String section) {
        return MfLobbyServiceExt.getElement("layout", section);
    }

    /**
     * Phones use "navigation-bar" and tablets "navigation-bar-tablet"; a NavigationV2Config
     * switches to the V2 names. The key is chosen once and reused.
     */
    public List getNavigationItems() {
        if (this.navigationKey == null) {
            String str = "navigation-bar";
            if (DeviceScreenInfo.isTablet()) {
                str = "navigation-bar-tablet";
            }
            if (AppConfig.getCurrent() instanceof NavigationV2Config) {
                str = DeviceScreenInfo.isTablet() ? "navigation-bar-tabletV2" : "navigation-barV2";
            }
            this.navigationKey = str;
        }
        return getLayoutSections(this.navigationKey);
    }

    /**
     * Matches keys ignoring case, unlike the priority and sticky lookups, and returns the first
     * match or null.
     */
    public GameCategory findGameItem(String key) {
        Iterator iterator = buildGameItems().iterator();
        while (iterator.hasNext()) {
            GameCategory category = (GameCategory) iterator.next();
            if (category.getKey().equalsIgnoreCase(key)) {
                return category;
            }
        }
        return null;
    }

    /**
     * The free spin category always comes first. Each games entry is an object whose keys are
     * category keys; only entries with a true visibility flag that parse to a category are added.
     */
    List buildGameItems() {
        List list = new ArrayList<>();
        if (MfRAMService.getInstance().isWithCasino()) {
            list.add(FreeSpinBonusCategory.create());
            Iterator<JsonElement> it = getGamesArray().iterator();
            while (it.hasNext()) {
                for (Map.Entry<String, JsonElement> entry : MfJson.toObject(it.next()).entrySet()) {
                    String key = entry.getKey();
                    JsonElement value = entry.getValue();
                    if (JsonFlagReader.readFlag(MfJson.getElement(value, "visibility"))) {
                        GameCategory category = GameCategory.fromJson(key, value);
                        if (category != null) {
                            list.add(category);
                        }
                    }
                }
            }
        }
        return list;
    }

    public JsonArray getGamesArray() {
        return getArrayConfig("games");
    }

    public JsonArray getRegulatoryArray() {
        return MfJson.toArrayOrNull(MfLobbyServiceExt.getElement("cfg", "regulatory"));
    }

    public JsonObject getConfigObject(String... path) {
        return MfJson.toObject(MfLobbyServiceExt.getElement(path));
    }

    public JsonObject getClassifications() {
        return getConfigObject("classifications");
    }

    public String getConfigTextByPath(String path, String fallback) {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement(path), fallback);
    }

    public JsonObject getBduaConfig() {
        return getConfigObject("bdua");
    }

    public JsonObject getL10nObject() {
        return getConfigObject("l10n");
    }

    /**
     * cfg.licenses.<LICENSE> is either a string or an object keyed by upper-cased region with "*"
     * as fallback. The value V is turned into PYRL_V; an unknown name is reported and PYRL_NONE
     * returned. Example: {"RE":"A","*":"B"} with region "re" tries PYRL_A.
     */
    public PYRLicense getPyrLicense(String license, String region) {
        String upperCase = StringUtils.nonNull(license).toUpperCase(Locale.ROOT);
        String upperCase2 = StringUtils.nonNull(region).toUpperCase(Locale.ROOT);
        PYRLicense pyrLicense = PYRLicense.PYRL_NONE;
        JsonElement licenseElement = getLicenseElement(upperCase);
        String value = MfJson.toStringOrNull(licenseElement);
        if (value == null && MfJson.isObject(licenseElement)) {
            JsonObject licenseObject = MfJson.toObject(licenseElement);
            if (!TextUtils.isEmpty(upperCase)) {
                value = MfJson.getString(licenseObject, upperCase2);
                if (value == null) {
                    value = MfJson.getString(licenseObject, "*");
                }
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                pyrLicense = PYRLicense.valueOf("PYRL_" + value);
            } catch (IllegalArgumentException e) {
                ErrorReporter.reportWithMessage(e, "PYRLicense was unable to match an enum with PYRL_" + value);
            }
        }
        return pyrLicense;
    }

    public String getDatabricksEndpoint() {
        return getConfigString("snowplow.databricks-endpoint", "collector-qa.example");
    }

    public String getSnowplowProdEndpoint() {
        return getConfigString("snowplow.prod-endpoint", "collector-prod.example");
    }

    public String getKibanaEndpoint() {
        return getConfigString("snowplow.kibana-endpoint", "collector-mini.example");
    }

    public ArrayList getVegasRtwList() {
        return MfJson.toList(MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "vegas_rtw", BannerPolicy.getRegionCode())));
    }

    /**
     * Strings are read from the "play" or "real" branch of native_poker, depending on play-money
     * mode.
     */
    public String[] getNativePokerStrings(String key) {
        String str2;
        if (MfRAMService.getInstance().isPlayMoneyMode()) {
            str2 = "play";
        } else {
            str2 = "real";
        }
        return MfJson.getStringArray(getConfigObject("native_poker"), str2, key);
    }

    public JsonObject getGameTypeMapping() {
        return getConfigObject("gTypeMapping");
    }
}
