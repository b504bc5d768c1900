/*
 * Bridges a WebView page and a set of JavaScript-facing modules that are stored by object name.
 * After each navigation it resets its ready and token flags, creates the modules once, and injects
 * an API script that was read from assets into a static field. The page then sends "initStarsWeb",
 * which runs every module's init commands, requests an auth token and checks readiness. Incoming
 * messages are URL-decoded and routed to mini-game ticket handling, then to the modules, then to
 * the base class. Readiness is reported once per navigation, which updates the app module and
 * hides the loading view, optionally after a delay.
 */
package com.elmedor.mpbba.impl.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpbba.api.components.starsweb.AppModule;
import com.elmedor.mpbba.api.components.starsweb.AuthModule;
import com.elmedor.mpbba.api.components.starsweb.AuthModuleIDP;
import com.elmedor.mpbba.api.components.starsweb.ClientUtilsModule;
import com.elmedor.mpbba.api.components.starsweb.MinimalAuthModule;
import com.elmedor.mpbba.api.components.starsweb.MitIdModule;
import com.elmedor.mpbba.api.components.starsweb.SoundModule;
import com.elmedor.mpbba.api.components.starsweb.StarsWebModule;
import com.elmedor.mpbba.api.components.starsweb.StarsWebRootModule;
import com.elmedor.mpbba.impl.PlatformApplicationImpl;
import com.elmedor.mpbba.impl.utils.CfgUtils;
import com.elmedor.mpbba.impl.utils.LogUtils;
import com.elmedor.mpbba.impl.utils.MiniGamesUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
import com.elmedor.mpbba.impl.utils.ResourcesUtils;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.SrvDelegate;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that is the bridge between the WebView and Stars website
 * It is responsible for delivering notifications to Stars website, as well
 * as getting notifications from Stars website.
 */

public class StarsWebViewContainer extends BaseWebViewContainer {

    /**
     * Sends the event with a null payload.
     */
    protected void dispatchEventToStars(@NonNull String eventID) {
        dispatchEventToStars(eventID, null);
    }

    /**
     * The event is dropped when no client-utils module is registered, for example before the
     * modules are created or after destroyContainer has cleared the map.
     */
    public void dispatchEventToStars(@NonNull String eventID, @Nullable String payload) {
        ClientUtilsModule clientUtilsModule = getClientUtilsModule();
        if (clientUtilsModule != null) {
            clientUtilsModule.sendEventToStars(eventID, payload);
        }
    }

    /**
     * Asset that connectScreen reads into the shared init script.
     */
    private static final String STARS_WEB_JS_API_FILENAME = "starsweb_api.js";

    /**
     * Evaluated by onPageFinishLoadingAgain, and its result is compared with TRUE to decide
     * whether the API must be injected again.
     */
    public static final String CHECK_SW_ALREADY_AVAILABLE_COMMAND = "window.starsweb!=null&&window.starsweb.$client!=null";

    public static final String TRUE = "true";

    /**
     * Returned by getWebTag and set through the fluent setWebTag.
     */
    private String webTag;

    protected void injectClientJavaScriptCode(@Nullable String javascript) {
        this.injectClientJavaScriptCode(javascript, false);
    }

    /**
     * Nothing happens unless both the WebView and the script are non-null, so a navigation that
     * finishes before the asset has been read neither injects the API nor creates the modules.
     * When postInjection is set, the modules are registered before the script is loaded.
     */
    protected void injectClientJavaScriptCode(@Nullable String javascript, boolean postInjection) {
        WebView webView = getWebView();
        if (webView != null && javascript != null) {
            String jsCode = "javascript:" + javascript;
            webLog(true, "injectClientJavaScriptCode()", jsCode);
            if (postInjection) {
                initStarsWebModules();
            }
            webView.loadUrl(jsCode);
        }
    }

    public final static String INIT_STARS_WEB = "initStarsWeb";

    @Override
    protected final void processJavaScriptMessage(@NonNull String message, @NonNull String jsObjectName) {
        // Unhandled interfaces and empty messages go straight to the base class.
        if (isValidJScriptMsgHandler(jsObjectName) && message.length() > 0) {
            String[] pathTokens = WebViewScreenUtils.splitPath(message);

            // The path is split before the whole message is decoded, so an encoded slash stays
            // inside its token; for this interface each token is then decoded on its own. A
            // malformed escape leaves its token undecoded, and the catch only logs.
            if ("$encodedStars".equals(jsObjectName)) {
                for (int i = 0; i < pathTokens.length; i++) {
                    try {
                        pathTokens[i] = URLDecoder.decode(pathTokens[i], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        LogUtils.logException(false, e);
                    }
                }
            }

            try {
                // The whole message is decoded for every interface. A bad escape keeps the raw
                // text, so the later matching works on the undecoded form.
                message = URLDecoder.decode(message, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                LogUtils.logException(false, e);
            }

            // The ticket command may appear anywhere in the message and is cut out from its start.
            // Tokens 2, 3 and 4 become partner, ticket name and contest ID. A request with fewer
            // than five tokens is still consumed, so it never reaches the modules or the base
            // class.
            if (message.contains("minigames/ticket/")) {
                String miniGamesTicketRequest = message.substring(message.indexOf("minigames/ticket/"));
                String[] commandTokens = WebViewScreenUtils.splitPath(miniGamesTicketRequest);
                if (commandTokens.length >= 5) {
                    String partner = commandTokens[2];
                    String ticketName = commandTokens[3];
                    String contestID = commandTokens[4];
                    MiniGamesUtils.handleMiniGameTicketRequest(this, partner, ticketName, contestID);
                }
                return;
            }

            if (processJavaScriptMessage(message, pathTokens, jsObjectName)) {
                return;
            }
        }
        super.processJavaScriptMessage(message, jsObjectName);
    }

    /**
     * Only an exact "initStarsWeb" starts initialisation. Modules are asked in HashMap iteration
     * order, which is not insertion order, and the first module that claims a message stops the
     * search.
     */
    protected boolean processJavaScriptMessage(@NonNull String message, @NonNull String[] pathTokens, @NonNull String jsObjectName) {
        if (INIT_STARS_WEB.equals(message)) {
            onInitRequest();
            return true;
        }
        HashMap<String, StarsWebModule> modules = getStarsWebModules();
        for (StarsWebModule module : modules.values()) {
            if (module.processJavaScriptMessage(message, pathTokens, jsObjectName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The runnable is static and holds only a weak reference, so a pending delay does not keep a
     * destroyed container alive. It does nothing if the container is gone or the loading view is
     * already hidden.
     */
    private static Runnable createDelayedDismissalRunnable(WeakReference<StarsWebViewContainer> webContainerRef) {
        return () -> {
StarsWebViewContainer webContainer  = webContainerRef.get();
if (webContainer != null && webContainer.isLoadingViewVisible) {
webContainer.handleLoadingOff();
}
};
}

/**
 * These four flags are cleared by didFinishNavigation on every page. authenticatedContainer is
 * never cleared.
 */
private boolean readySent = false;
private boolean authUpdated = false;
private boolean authenticatedContainer = false;
private boolean idpTokenUpdated = false;
private boolean rationalWebServiceTokenUpdated = false;

/**
 * Subclasses can return false to keep the loading view after the bridge becomes ready.
 */
protected boolean isScreenLoadedOnBridgeReady() {
return true;
}

/**
 * When set, hiding the loading view is posted through the application with
 * screenLoadedDismissalDelay instead of being done at once.
 */
protected boolean screenLoadedDismissalDelayed = false;
protected int screenLoadedDismissalDelay = 0;

/**
 * Runs at most once per navigation. If the bridge is not ready yet, a later token update calls it
 * again.
 */
protected void updateReadyState() {
if (!readySent && isStarsWebBridgeReady()) {
readySent = true;

AppModule appModule = getAppModule();
if (appModule != null) {
appModule.updateReady(true);
}

if (isScreenLoadedOnBridgeReady()) {
if (screenLoadedDismissalDelayed) {
PlatformApplication.getInstance().postDelayed(createDelayedDismissalRunnable(new WeakReference<>(this)), screenLoadedDismissalDelay);
} else {
handleLoadingOff();
}
}
}
}

@Override
protected boolean withIDPTokenRequired() {
    // The rule comes from app configuration and is false when no service delegate exists.
    final SrvDelegate srvDelegate = PlatformApplication.getInstance().getSrvDelegate();
    if (srvDelegate != null) {
        return srvDelegate.getAppCfgBool("ram2.defaultRule.idpToken", false);
    }
    return false;
}

public boolean isStarsWebBridgeReady() {
// Ready when the container supports both modes, when a token has been applied, or when no auth is
// required at all.
return hasSupportForAuthAndNonAuthMode() || authUpdated || !isAuthRequired();
}

public boolean isResumed() {
Fragment fragment = getFragment();
if (fragment != null) {
return fragment.isResumed();
}
return false;
}

@Override
public void connectScreen(@NonNull WebComponentVisualInterface webComponentVisualInterface) {
// The script field is static, so the asset is read only by the first container that connects
// before the read succeeds. The read is asynchronous and finishes in fileReaderListener.
super.connectScreen(webComponentVisualInterface);

//if no init js environment already set - set it
if (starsWebJavaInitScriptFile == null) {
Context context = webComponentVisualInterface.getVisualInterfaceContext();
if (context != null) {
//start reading the StarsWeb_API.js file
ResourcesUtils.readAssetFile(context, STARS_WEB_JS_API_FILENAME, fileReaderListener);
}
}
}

@Override
public void onResume() {
super.onResume();
// The page hears about the resume before the modules are notified.
dispatchEventToStars("starsresume");

for (StarsWebModule module : starsWebModuleMap.values()) {
module.onResume();
}
}

@Override
public void onPause() {
super.onPause();
dispatchEventToStars("starspause");
}

@Override
public boolean shouldClose() {
// If the bridge is ready and a client-utils module exists, the page is asked to handle closing and
// false is returned, so the caller does not close now. Otherwise true is returned.
if (isStarsWebBridgeReady()) {
ClientUtilsModule clientUtilsModule = getClientUtilsModule();
if (clientUtilsModule != null) {
clientUtilsModule.sendBeforeClose();
return false;
}
}
return true;
}

@Override
public void destroyContainer() {
//destroy modules
HashMap<String, StarsWebModule> modules = getStarsWebModules();
for (StarsWebModule starsWebModule : modules.values()) {
starsWebModule.destroy();
}
// Clearing the map lets a later initStarsWebModules build fresh modules.
starsWebModuleMap.clear();

super.destroyContainer();
}

/**
 * Shared by all instances; it stays null until the asset read succeeds.
 */
private static String starsWebJavaInitScriptFile;

public static StarsWebViewContainer getStarsWebViewContainer() {
return new StarsWebViewContainer();
}

@Override
protected void didFinishNavigation() {
super.didFinishNavigation();

// Every navigation starts a new readiness cycle, so tokens must be applied again before ready is
// sent.
readySent = false;
authUpdated = false;
idpTokenUpdated = false;
rationalWebServiceTokenUpdated = false;
// Injection comes first because it creates the modules, which getClientUtilsModule needs below.
injectClientJavaScriptCode(starsWebJavaInitScriptFile, true);
injectOTConsentScript();
ClientUtilsModule clientUtilsModule = getClientUtilsModule();
if (clientUtilsModule != null) {
clientUtilsModule.enableForceClose();
}
}

protected boolean smartReinjectOnLoadingAgain() {
// On by default; the configuration can turn it off.
return CfgUtils.getBool("smartReinjectOnLoadingAgain.on", true);
}

@Override
protected void onPageFinishLoadingAgain() {
//try cooking the stars web api only if it is supported
if (smartReinjectOnLoadingAgain()) {
// A result of "true" means the API survived, so nothing is done. Any other result, such as "false"
// or null, runs the full navigation setup again, which also resets the ready and token flags.
executeCommand(CHECK_SW_ALREADY_AVAILABLE_COMMAND, result -> {
//if the api result is not true, try cooking it
if (!TRUE.equals(result)) {
didFinishNavigation();
}
});
} else {
//try cooking it, regardless if not already cooked
didFinishNavigation();
}
}

private void injectOTConsentScript() {
// The consent script is injected only in app mode with web consent on, and only when it is
// non-empty. It is injected without creating modules.
if (PlatformApplication.getInstance().isAppMode() && PlatformApplication.getInstance().withOneTrustWebConsent()) {
String oTScript = PlatformApplication.getInstance().getOneTrustConsentJSForWebView();
if (oTScript != null && !oTScript.isEmpty()) {
injectClientJavaScriptCode(oTScript);
}
}
}

@Override
protected String getWebTag() {
return webTag;
}

@Nullable
private ClientUtilsModule getClientUtilsModule() {
// The client-utils module is stored under the key "starsweb.$client".
StarsWebModule module = getStarsWebModules().get("starsweb.$client");
if (module instanceof ClientUtilsModule) {
return (ClientUtilsModule) module;
}
return null;
}

/**
 * A successful read fills the shared script. On error only a log line is written and the field
 * stays null, so the next connectScreen tries again.
 */
private final ResourcesUtils.FileReaderListener fileReaderListener = new ResourcesUtils.FileReaderListener() {

@Override
public void onResult(String fileContents) {
    //we got the StarsWeb_API.js file - store the environment
    setStarsWebJavaInitScriptFile(fileContents);
}

@Override
public void onError(Exception exception) {
    webLog(true, "readAssetFile()", exception.getMessage());
}

};

static void setStarsWebJavaInitScriptFile(String file) {
StarsWebViewContainer.starsWebJavaInitScriptFile = file;
}

private void updateAuthFunction(@NonNull String webToken, @NonNull String callbackEvent, @NonNull String payloadSet) {
AuthModule module = getAuthModule();
if (module != null) {
// Forwards the token with the final flag always true.
module.updateAuthToken(webToken, callbackEvent, payloadSet, true);
}
}

private void updateAuthIDPToken(@NonNull String idpToken) {
AuthModuleIDP module = getAuthModuleIDP();
if (module != null) {
module.updateIDPToken(idpToken);
}
}

@Override
protected void onWebTokenUpdated(@NonNull String webToken, @NonNull String callbackEvent, @NonNull String payloadSet) {
super.onWebTokenUpdated(webToken, callbackEvent, payloadSet);
authUpdated = true;

updateAuthFunction(webToken, callbackEvent, payloadSet);

updateReadyState();
}

@Override
protected void onWebTokenUpdated(@NonNull String webToken, @NonNull String callbackEvent, @NonNull String payloadSet, PYRWebTokenType type) {
if (withIDPTokenRequired()) {
// if IDP flag on, set just 1 or 2 tokens - separately handle them and only if all updated then set them
switch (type) {
case PYRT_IDP:
idpTokenUpdated = true;
updateAuthIDPToken(webToken);
break;

case PYRT_RationalWebServices:
    rationalWebServiceTokenUpdated = true;
    updateAuthFunction(webToken, callbackEvent, payloadSet);
    break;

default:
    break;
}

// An IDP token is always needed. Without withBothIDPAndWebTokens it is enough alone, and a
// web-services token alone never makes the bridge ready.
boolean readyToUpdate = idpTokenUpdated;
if (readyToUpdate && withBothIDPAndWebTokens()){
    readyToUpdate = rationalWebServiceTokenUpdated;
}

if (readyToUpdate) {
    authUpdated = true;
    updateReadyState();
}

}
}

@Override
protected void onBroadcastMessage(@NonNull String className, @Nullable Fragment fragment) {
// Broadcasts from this container's own fragment are not echoed back, but a null fragment is
// forwarded. The payload looks like {"message":"<className>"}.
if (fragment == null || fragment != getFragment()) {
JSONObject finalJsonObject = createSimpleJsonObject("message", className);
dispatchEventToStars("starsbroadcast", finalJsonObject.toString());
}
}

@NonNull
protected JSONObject addValueToJsonObject(@NonNull JSONObject jsonObject, @NonNull String key, @NonNull String value) {
// A failed put is ignored, and the same object is returned either way.
try {
jsonObject.put(key, value);
} catch (JSONException ex) {
        /* ignore */
    }
    return jsonObject;
}

    @NonNull
    protected JSONObject createSimpleJsonObject(@NonNull String key, @NonNull String value) {
        return addValueToJsonObject(new JSONObject(), key, value);
    }

    /**
     * Read only when StarsWebRootModule is created, so a payload set after the modules exist does
     * not reach that module.
     */
    @Nullable
    private String payload;

    @Nullable
    protected String getPayload() {
        return payload;
    }

    /**
     * The screen's payload for starsweb.root.
     */
    public void setPayload(@Nullable String payload) {
        this.payload = payload;
    }

    protected void addStarsWebModule(@NonNull StarsWebModule module) {
        // The module gets its container before createModule runs. A module with an existing object
        // name replaces the earlier one.
        module.setWebContainer(this);
        module.createModule();
        starsWebModuleMap.put(module.objectName(), module);
    }

    /**
     * Holds the modules by object name. The map is filled by initStarsWebModules, read by every
     * lookup, and emptied by destroyContainer.
     */
    private final HashMap<String, StarsWebModule> starsWebModuleMap = new HashMap<>();

    protected HashMap<String, StarsWebModule> getStarsWebModules() {
        return starsWebModuleMap;
    }

    @Nullable
    protected AppModule getAppModule() {
        StarsWebModule module = getStarsWebModules().get("starsweb.app");
        if (module instanceof AppModule) {
            return (AppModule) module;
        }
        return null;
    }

    @Nullable
    protected AuthModule getAuthModule() {
        StarsWebModule module = getStarsWebModules().get("starsweb.auth");
        if (module instanceof AuthModule) {
            return (AuthModule) module;
        }
        return null;
    }

    protected AuthModuleIDP getAuthModuleIDP() {
        // Uses the same "starsweb.auth" key as getAuthModule, so it returns non-null only when the
        // registered auth module is an AuthModuleIDP.
        StarsWebModule module = getStarsWebModules().get("starsweb.auth");
        if (module instanceof AuthModuleIDP) {
            return (AuthModuleIDP) module;
        }
        return null;
    }

    @Nullable
    protected MitIdModule getMitIdModule() {
        StarsWebModule module = getStarsWebModules().get("starsweb.mitid");
        if (module instanceof MitIdModule) {
            return (MitIdModule) module;
        }
        return null;
    }

    @NonNull
    protected StringBuilder getInitStarsWebCommands() {
        // The commands are joined in HashMap iteration order.
        StringBuilder sb = new StringBuilder();
        HashMap<String, StarsWebModule> modules = getStarsWebModules();
        for (StarsWebModule module : modules.values()) {
            sb.append(module.getInitStarsWebCommands());
        }
        return sb;
    }

    protected void initStarsWebModules() {
        // Modules are built only while the map is empty. For example, if auth is required with
        // IDP, AuthModuleIDP is added; with no auth and addMinimalAuthModule true,
        // MinimalAuthModule is added. MitIdModule is added whenever the configuration enables it.
        if (starsWebModuleMap.size() == 0) {
            addStarsWebModule(new ClientUtilsModule());
            addStarsWebModule(new AppModule());
            addStarsWebModule(new StarsWebRootModule(getPayload()));
            addStarsWebModule(new SoundModule());
            if (isAuthRequired()) {
                if (withIDPTokenRequired()) {
                    addStarsWebModule(new AuthModuleIDP());
                } else {
                    addStarsWebModule(new AuthModule());
                }
            } else if (addMinimalAuthModule()) {
                addStarsWebModule(new MinimalAuthModule());
            }

            if (Configuration.withMitId()) {
                addStarsWebModule(new MitIdModule());
            }
        }
    }

protected boolean addMinimalAuthModule() {
// Subclasses override this to add the minimal auth module when no auth is required.
return false;
}

@Override
public void onDetachFromActivity() {
// Each module is detached; the map itself stays unchanged.
HashMap<String, StarsWebModule> modules = getStarsWebModules();
for (StarsWebModule module : modules.values()) {
module.detachFromActivity();
}
}

@Override
protected void createJsObjectInterfaces() {
super.createJsObjectInterfaces();
// Adds the second JavaScript interface, whose path tokens are decoded one by one.
addJsObjectInterface("$encodedStars");
}

public void onInitRequest() {
// Token request comes before the readiness check. When auth is not required, updateReadyState
// succeeds at once.
executeCommand(getInitStarsWebCommands().toString());
requestAuthToken(false);
updateReadyState();
}

@Override
protected boolean webTokenUpdateRequired() {
return true;
}

@Override
protected boolean webTokenUpdateWithAuthParamsRequired() {
return false;
}

public void setAuthenticatedContainer() {
// Marks the page as needing the player's token, which selects the token type and close-on-logout
// behaviour.
authenticatedContainer = true;
}

/**
 * A page that needs the player's token closes when it resumes after a logout.
 */
@Override
public boolean closeOnNonLoggedInResume() {
return authenticatedContainer;
}

@Override
@Nullable
public PYRWebTokenType getTokenType() {
// Example: an authenticated container with the IDP rule on asks for PYRT_IDP, and with it off asks
// for PYRT_RationalWebServices. Other containers use the base choice.
if (authenticatedContainer) {
return withIDPTokenRequired() ? PYRWebTokenType.PYRT_IDP : PYRWebTokenType.PYRT_RationalWebServices;
}

return super.getTokenType();
}

@Override
public void navigateToPage(@NonNull String path) {
// Navigation is delegated to the page as an event instead of loading a URL.
dispatchEventToStars("starsnavigate", path);
}

/**
 * Holds what to show when an external scheme cannot be opened: an error message and an optional
 * fallback URL.
 */
public static class ExternalSchemeData {

    @NonNull
    private final String errorMessage;

    @Nullable
    private final String fallbackUrl;

    public ExternalSchemeData(@NonNull String msg, @Nullable String fallback) {
        errorMessage = msg;
        fallbackUrl = fallback;
    }

}

/**
 * Keyed by URI scheme. Registering the same scheme again replaces its data.
 */
private final HashMap<String, ExternalSchemeData> externalSchemeDataMap = new HashMap<>();

public void registerFallbackUrlForScheme(@NonNull String scheme, @NonNull String errorMessage, @Nullable String fallbackUrl) {
externalSchemeDataMap.put(scheme, new ExternalSchemeData(errorMessage, fallbackUrl));
}

@Override
protected boolean handleApplicationUrl(@NonNull Uri uri) {
// For a registered scheme the URL is always consumed. If it cannot be opened externally, the
// fallback URL is loaded when it is non-empty and the error message is shown.
ExternalSchemeData data = externalSchemeDataMap.get(uri.getScheme());
if (data != null) {
Fragment fragment = getFragment();
if (!PlatformApplicationImpl.getInstance().openExternalUrl(uri, false)) {
if (webView != null && !TextUtils.isEmpty(data.fallbackUrl)) {
webView.loadUrl(data.fallbackUrl);
}
Notifications.notifyShowGenericMessage(null, data.errorMessage, "PYRScreenId_Unknown", false, fragment);
}
return true;
}
return super.handleApplicationUrl(uri);
}

public boolean handleExecuteMessage(@NonNull List<String> fragment, @NonNull String commandAfterAppEx) {//solution with smart appex commands
// The first path fragment and the full command are matched in order, and every call returns true.
// Commands that match no branch go to the single-argument processJavaScriptMessage.
if (fragment.size() >= 1 && "close".equals(fragment.get(0))) {
closeWebScreen();

} else if ("menu/requests/responsible-gaming/deposit-limit".equals(commandAfterAppEx)) {
notifyPresentationRequestWithParam(Notifications.PresentationActions.DEPOSIT_LIMIT, null, true);

} else if ("cashier/history".equals(commandAfterAppEx)) {
notifyPresentationRequestWithParam(Notifications.PresentationActions.CASHIER_HISTORY, null, false);

} else if (fragment.size() >= 1 && "ice".equals(fragment.get(0))) {
if (fragment.size() >= 2 && "clear".equals(fragment.get(1))) {

} else {
notifyPresentationRequestWithParam(Notifications.PresentationActions.OPEN_ICE, commandAfterAppEx, false);
}
} else {
processJavaScriptMessage(commandAfterAppEx);
}
return true;
}

public boolean isReadySent() {
return readySent;
}

@Override
protected void setLoadingViewVisible(boolean visible) {
// Mirrors the loading state to the page through the app module when it exists.
super.setLoadingViewVisible(visible);
AppModule moduleSN = getAppModule();
if (moduleSN != null) {
moduleSN.updateLoading(visible);
}
}

@Override
protected void onMitIdUpdated(@NonNull String idToken) {
super.onMitIdUpdated(idToken);

// The new ID token is forwarded only when a MitId module is registered.
MitIdModule module = getMitIdModule();
if (module != null) {
module.updateMitIdToken(idToken);
}
}

@Override
protected void handleLogin(long siteId, String userId) {
super.handleLogin(siteId, userId);
// A fresh token is requested for the newly logged-in user.
requestAuthToken(false);
}

@Override
protected void handleLogout() {
// The page's auth module hears about the logout before the base handling runs.
AuthModule module = getAuthModule();
if (module != null) {
module.handleLogout();
}
super.handleLogout();
}

@NonNull
public StarsWebViewContainer setWebTag(@Nullable String webTag) {
this.webTag = webTag;
return this;
}

}
