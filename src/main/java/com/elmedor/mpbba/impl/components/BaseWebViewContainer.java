/*
 * Hosts one WebView that shows a web component and runs it from URL resolution through token
 * delivery to teardown. connectScreen creates the WebView once, on a MutableContextWrapper, so the
 * same view can move between screens by rebasing that wrapper. loadUrl asks UrlResolver for a URL;
 * the answer comes back through UrlResolverListener into setUrl, which drives the State machine
 * and load(). Authentication callbacks arrive through AuthenticationListener, which acts only on
 * responses whose request IDs match the ones it stored. JavaScript messages from the registered
 * bridges are moved to the main thread, parsed into URIs and routed to the application's URL
 * handling, and destroyContainer unregisters listeners and releases the WebView.
 */
package com.elmedor.mpbba.impl.components;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.MfBusinessEventsWebViewDelegate;
import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpbba.api.utils.UrlUtils;
import com.elmedor.mpbba.impl.PlatformApplicationImpl;
import com.elmedor.mpbba.impl.activities.BaseActivityImpl;
import com.elmedor.mpbba.impl.utils.LogUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
import com.elmedor.mpbba.impl.utils.WebViewHelper;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.StarsRewardInfo;
import com.elmedor.mpsrv.UrlResolver;
import com.elmedor.mpsrv.UserInfo;
import com.elmedor.mpsrv.api.SrvWebViewClient;
import com.elmedor.mpsrv.impl.Log;
import com.elmedor.mpsrv.impl.SrvApplicationImpl;
import com.elmedor.mpsrv.impl.WebViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewContainer {
    /**
     * Time in milliseconds after initWebView during which the vertical scrollbar stays disabled.
     */
    public static final int SCROLL_BAR_DELAY_MILLIS = 1000;
    /**
     * One reused object holding the size limits the page last reported through handleSetSize;
     * setSize pushes it to the screen, and connectScreen pushes it again to each newly connected
     * screen.
     */
    protected final WebComponentVisualInterface.SetSizeData setSizeData = new WebComponentVisualInterface.SetSizeData();
    /**
     * Error code used when onError(String) wraps a plain message in an Error.
     */
    public static final short GENERAL_ERROR_CODE = -1;
    /**
     * Null until initWebView runs, and null again after destroyContainer or after the
     * activity-destroyed listener releases the view, so every use checks for null first.
     */
    @Nullable
    protected WebView webView;
    /**
     * Screen that currently shows the WebView; it receives errors, size, loading, title and
     * navigation updates, which are dropped while it is null.
     */
    @Nullable
    protected WebComponentVisualInterface webComponentVisualInterface;
    /**
     * The three notification listeners are kept as fields so the same instances registered in the
     * constructor can be removed in destroyContainer.
     */
    @NonNull
    private final Notifications.Listener permissionsNotificationListener;
    @Nullable
    private final Notifications.Listener broadcastMessageNotificationListener;
    @Nullable
    private final Notifications.Listener activityDestroyedListener;
    /**
     * Holds the IDs of pending token and auth-params requests; destroyContainer sets it to null,
     * and every helper that touches it checks for null first.
     */
    @Nullable
    private AuthenticationListener authenticationListener;
    /**
     * Holds the ID of the pending URL resolution so answers to older requests are ignored.
     */
    @Nullable
    private UrlResolverListener urlResolverListener;
    /**
     * Context the WebView is built on; created once by connectScreen and then rebased onto each
     * new screen's context, so the WebView need not be rebuilt when it moves between activities.
     */
    @Nullable
    private MutableContextWrapper mutableContextWrapper;
    /**
     * URL set by setUrl or setBaseUrl; load() loads it only while the state is READY.
     */
    @Nullable
    private String baseUrl;
    @NonNull
    private State state = State.NO_URL;
    /**
     * Page title, or an empty string when the page's title looks like a URL.
     */
    @Nullable
    private String webViewTitle = null;
    /**
     * Set when loadUrl starts a load and reset to 0 when the state becomes LOADED.
     */
    protected long startLoadingTimestamp = 0;
    protected boolean isLoadingViewVisible = false;
    /**
     * Set by destroyContainer and never cleared.
     */
    private boolean isDestroyed = false;
    private boolean depositBonusVisibility = true;
    @NonNull
    private BackButtonState forceShowLeftBackButton = BackButtonState.DEFAULT;

    /**
     * Web tag seen by the previous loadUrl call; when the next call sees a different tag, the
     * WebView is rebuilt.
     */
    @Nullable
    private String lastWebTag = null;
    /**
     * When set, getNavigatorFragment looks up the fragment under this tag in the navigator instead
     * of using the screen's own fragment.
     */
    @Nullable
    protected String navigatorTag = null;

    /**
     * Logs only in internal builds, at INFO level under the log tag "WVL", formatted as class
     * simple name, dot, tag, " - ", text; for example tag "load()" and text "x" from this class
     * give "BaseWebViewContainer.load() - x".
     */
    public static void webLog(boolean printAll, @NonNull Class<?> clazz, String tag, String text) {
        if (PlatformApplicationImpl.isInternalBuild()) {
            Log.log(Log.Level.INFO, "WVL", "%s.%s - %s", clazz.getSimpleName(), tag, text);
        }
    }

    /**
     * Uses the runtime class, so log lines from a subclass carry the subclass name.
     */
    public void webLog(boolean printAll, String tag, String text) {
        webLog(printAll, this.getClass(), tag, text);
    }

    /**
     * Only the exception's message is logged, not its stack trace.
     */
    public void webLog(boolean printAll, String tag, @NonNull Throwable exception) {
        webLog(printAll, tag, exception.getMessage());
    }

    /**
     * Hook that AuthenticationListener calls when the container's token type is PYRT_IDP and a
     * response matched a pending request; by default it does nothing.
     */
    protected void onWebTokenUpdated(@NonNull String token, @NonNull String type, @NonNull String params, PYRWebTokenType webTokenType) {
        // empty
    }

    /**
     * Queues work through SrvApplicationImpl; the bridge's comment and destroyContainer's looper
     * check rely on this running on the main thread.
     */
    protected static void post(@NonNull Runnable r) {
        SrvApplicationImpl.getInstance().post(r);
    }

    protected void onStarsRewardStatusUpdated(StarsRewardInfo starsRewardInfoUpdated) {
        // do nothing by default
    }

    /**
     * Adds each non-empty value to the given json string, replacing the value of an existing key.
     * Returns the original string if it cannot be parsed as json.
     */
    @SafeVarargs
    @NonNull
    public static String addValuesToParams(@NonNull final String json, @NonNull final Pair<String, String>... params) {
        try {
            JSONObject jo = new JSONObject(json);
            for (Pair<String, String> p : params) {
                // Null or empty values are skipped, so an existing key keeps its old value; for
                // example "{\"a\":\"1\"}" with pairs (a,"2") and (b,"") gives "{\"a\":\"2\"}".
                if (TextUtils.isEmpty(p.second)) {
                    continue;
                }
                jo.put(p.first, p.second);
            }
            return jo.toString();
        } catch (JSONException ignored) {
        }
        // Reached only when parsing or put throws JSONException; the input is returned unchanged.
        return json;
    }

    /**
     * Wraps the message in an Error with GENERAL_ERROR_CODE (-1).
     */
    protected void onError(@NonNull String errStr) {
        onError(new Error(GENERAL_ERROR_CODE, errStr));
    }

    protected void onError(@NonNull Error error) {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.onError(error);
        }
    }

    /**
     * Removes the view from its parent before destroying it, so the destroyed view is not left in
     * a layout.
     */
    private void destroyWebView(WebView webViewToDestroy) {
        if (webViewToDestroy != null) {
            removeWebViewFromParentView(webViewToDestroy);
            WebViewHelper.destroyWebView(webViewToDestroy);
        }
    }

    private void removeWebViewFromParentView(View webViewToDetach) {
        if (webViewToDetach != null) {
            ViewParent parent = webViewToDetach.getParent();
            // Only a ViewGroup parent can remove a child; any other parent type leaves the view
            // where it is.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webViewToDetach);
            }
        }
    }

    /**
     * Hook returning JavaScript that injects the token into the page; the default null makes
     * login() reload the whole page instead.
     */
    protected String composeAuthTokenCommand(String token) {
        return null;
    }

    public void executeCommand(@NonNull String command) {
        executeCommand(command, null);
    }

    /**
     * Does nothing when there is no WebView, and then the caller's callback is never called;
     * otherwise the result goes to the logging callback first and then to the caller's callback.
     */
    public void executeCommand(@NonNull final String command, @Nullable final ValueCallback<String> callback) {
        if (webView != null) {
            webLog(false, "executeCommand()", command);

            ValueCallback<String> c = result -> webLog(false, "onReceiveValue()", "result of executeCommand(" + command + ") = " + result);
            webView.evaluateJavascript(command, result -> {
                safeExecuteValueCallback(result, c);
                safeExecuteValueCallback(result, callback);
            });
        }
    }

    /**
     * Lets a null callback be passed without a check at each call site.
     */
    private static void safeExecuteValueCallback(@Nullable String result, @Nullable ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }

    /**
     * Default null means the component needs no authentication, so isAuthRequired,
     * requestAuthToken and resolveUrl all take their non-auth paths.
     */
    @Nullable
    public PYRWebTokenType getTokenType() {
        return null;
    }

    protected boolean isAuthRequired() {
        PYRWebTokenType tokenType = getTokenType();
        // PYRT_None counts the same as no token type.
        return tokenType != null && tokenType != PYRWebTokenType.PYRT_None;
    }

    protected void onMitIdUpdated(@NonNull String mitId) {
        // empty
    }

    /**
     * Matches an incoming response against the stored IDs for its token type and clears the
     * matched slot to 0, so a repeated response with the same ID is rejected; for example, with 42
     * stored for PYRT_IDP, a PYRT_IDP response with ID 42 returns true and the slot becomes 0.
     * Returns false once the listener has been released.
     */
    private boolean validateAndResetRequestID(long requestId, PYRWebTokenType webTokenType) {
        if (authenticationListener != null) {
            if (authenticationListener.currentWebTokenRequestId_IDP == requestId && webTokenType == PYRWebTokenType.PYRT_IDP) {
                webLog(false, "validateAndResetRequestID", "reset PYRT_IDP");
                setCurrentWebTokenRequestId_IDP(0);
                return true;
            }
            if (authenticationListener.currentWebTokenRequestId == requestId && webTokenType == PYRWebTokenType.PYRT_RationalWebServices) {
                webLog(false, "validateAndResetRequestID", "reset PYRT_RationalWebServices");
                setCurrentWebTokenRequestId(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the three notification listeners and registers them right away; they stay registered
     * until destroyContainer removes them.
     */
    public BaseWebViewContainer() {
        // Forwards each permission together with the grant result at the same index, reporting
        // granted only for PERMISSION_GRANTED.
        permissionsNotificationListener = (extras, fragment) -> {
            if (extras != null) {
                final String[] permissions = extras.getStringArray("PERMISSIONS_KEY");
                final int[] grantResults = extras.getIntArray("GRANT_RESULTS_KEY");
                if (permissions != null && grantResults != null) {
                    int i = 0;
                    for (String permission : permissions) {
                        onPermissionResult(permission, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                        i++;
                    }
                }
            }
        };
        // Forwards the string under PARAMS_KEY along with the fragment; notifications without it
        // are ignored.
        broadcastMessageNotificationListener = (extras, fragment) -> {
            if (extras != null) {
                final String webToken = extras.getString("PARAMS_KEY");
                if (webToken != null) {
                    onBroadcastMessage(webToken, fragment);
                }
            }
        };
        // Finds the activity behind the WebView, either as its direct context or as the base of
        // its MutableContextWrapper, and compares it to the destroyed activity by hash code.
        activityDestroyedListener = (bundle, fragment) -> {
            if (bundle != null) {
                int activityHashCode = bundle.getInt("DESTROYED_ACTIVITY_HASH_KEY", 0);
                View webViewToDestroy = webView;
                if (webViewToDestroy != null) {
                    Activity activityToDestroy = null;
                    MutableContextWrapper mutableContextWrapperToClear = null;
                    Context context = webViewToDestroy.getContext();
                    if (context instanceof Activity) {
                        activityToDestroy = (Activity) context;
                    } else if (context instanceof MutableContextWrapper) {
                        mutableContextWrapperToClear = (MutableContextWrapper) context;
                        Context baseContext = mutableContextWrapperToClear.getBaseContext();
                        if (baseContext instanceof Activity) {
                            activityToDestroy = (Activity) baseContext;
                        }
                    }

                    // A WebView built on a wrapper survives by rebasing the wrapper onto the
                    // lowest remaining navigator activity; a WebView built directly on the
                    // activity, or one with no activity left to move to, is destroyed and the
                    // state goes back to NO_URL, and onResume later rebuilds it.
                    if (activityToDestroy != null && activityToDestroy.hashCode() == activityHashCode) {
                        Activity lowerActivity = PlatformApplicationImpl.navigator().getBottomMostNonDestroyedNavigatorActivity();
                        if (lowerActivity != null && mutableContextWrapperToClear != null) {
                            mutableContextWrapperToClear.setBaseContext(lowerActivity);
                        } else {
                            destroyWebView(webView);
                            webView = null;
                            setStateAfterActivityDestroyed(State.NO_URL);
                        }
                    }
                }
            }
        };
        // Both listeners hold this container weakly, so they do not keep it alive.
        authenticationListener = new AuthenticationListener(this);
        urlResolverListener = new UrlResolverListener(this);
        Notifications.addListener(Notifications.NotificationType.PERMISSION_RESPONSE, permissionsNotificationListener);
        Notifications.addListener(Notifications.NotificationType.BROADCAST_MESSAGE, broadcastMessageNotificationListener);
        Notifications.addListener(Notifications.NotificationType.ACTIVITY_DESTROYED, activityDestroyedListener);
    }

    protected boolean setSupportMultipleWindowsInWebChromeClient() {
        return false;
    }

    /**
     * Hook that decides whether web tokens are requested and whether token responses are passed on
     * to the container.
     */
    protected boolean webTokenUpdateRequired() {
        return false;
    }

    /**
     * Default true makes requestAuthToken request auth params first; the token follows only if
     * webTokenUpdateRequired is also true.
     */
    protected boolean webTokenUpdateWithAuthParamsRequired() {
        return true;
    }

    protected boolean withIDPTokenRequired() {
        return false;
    }

    /**
     * When the token type is PYRT_IDP, true makes requestWebToken also request a
     * PYRT_RationalWebServices token.
     */
    protected boolean withBothIDPAndWebTokens() {
        return false;
    }

    protected void handleLogin(long accountID, String difGts) {
        // empty
    }

    @Nullable
    protected Fragment getFragment() {
        return webComponentVisualInterface != null ? webComponentVisualInterface.getFragment() : null;
    }

    /**
     * The navigatorTag lookup takes priority. Otherwise the screen's fragment is returned only
     * when the navigator lists its tag among its screens or pending screens; a null fragment is
     * returned as null.
     */
    @Nullable
    protected Fragment getNavigatorFragment() {
        if (navigatorTag != null) {
            return PlatformApplicationImpl.navigator().getFragmentByTag(navigatorTag);
        }

        Fragment fragment = getFragment();
        return fragment == null || PlatformApplicationImpl.navigator().tagInScreensOrPendingScreens(fragment.getTag()) ? fragment : null;
    }

    /**
     * Unless the subclass supports both logged-in and logged-out modes, the WebView is rebuilt,
     * which also resets the URL and state.
     */
    protected void handleLogout() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.onLogout();
        }
        if (webView != null && !hasSupportForAuthAndNonAuthMode()) {
            recreateWebView();
        }
    }

    public boolean closeOnNonLoggedInResume() {
        return false;
    }

    /**
     * Hook; true keeps the page in place on logout instead of rebuilding the WebView.
     */
    protected boolean hasSupportForAuthAndNonAuthMode() {
        return false;
    }

    /**
     * Object exposed to page JavaScript under a name; it holds the container weakly so the
     * interface registered on the WebView does not keep the container alive.
     */
    private static class JsObject {
        @NonNull
        private final WeakReference<BaseWebViewContainer> container;
        @NonNull
        private final String name;

        private JsObject(@NonNull final BaseWebViewContainer container, @NonNull final String name) {
            this.container = new WeakReference<>(container);
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Called by page JavaScript; throwables are reported instead of being thrown back into the
         * WebView's bridge thread.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                BaseWebViewContainer parent = container.get();
                if (parent != null) {
                    if (message != null) {
                        parent.webLog(false, "processJavaScriptMessage()", name + " message: " + message);
                        // JS messages arrive on a background thread; handle them on the main thread
                        post(new PostMessageRunnable(this, message, name));
                    }
                }
            } catch (Throwable t) {
                WebViewUtils.reportWebViewException(t, "BaseWebViewContainer.postMessage()");
            }
        }

        /**
         * Also holds the JsObject weakly; if it or the container has been collected before run,
         * the message is dropped.
         */
        private static class PostMessageRunnable implements Runnable {
            private final WeakReference<JsObject> jsObjectWeakReference;
            private final String message;
            private final String name;

            private PostMessageRunnable(@NonNull JsObject jsObject, @NonNull String message, @NonNull String name) {
                this.jsObjectWeakReference = new WeakReference<>(jsObject);
                this.message = message;
                this.name = name;
            }

            @Override
            public void run() {
                final JsObject jsObject = jsObjectWeakReference.get();
                if (jsObject != null) {
                    final BaseWebViewContainer parent = jsObject.container.get();
                    if (parent != null) {
                        parent.processJavaScriptMessage(message, name);
                    }
                }
            }
        }
    }

    /**
     * Registers the default bridge names; subclasses can override to add more through
     * addJsObjectInterface.
     */
    protected void createJsObjectInterfaces() {
        addJsObjectInterface("interOp");
        addJsObjectInterface("stars");
    }

    /**
     * Does nothing without a WebView, so it only takes effect after initWebView has created the
     * view.
     */
    protected void addJsObjectInterface(String name) {
        if (webView != null) {
            webView.addJavascriptInterface(new JsObject(this, name), name);
        }
    }

    /**
     * Messages from bridge names not accepted by isValidJScriptMsgHandler are dropped.
     */
    protected void processJavaScriptMessage(@NonNull final String message, @NonNull String tag) {
        if (isValidJScriptMsgHandler(tag)) {
            processJavaScriptMessage(message);
        }
    }

    /**
     * Tries the message as a URI first; if that fails or there is no scheme, it prefixes the
     * configured scheme, so a message such as "deposit?amount=5" becomes the scheme name followed
     * by "://deposit?amount=5". The URI then goes through handleApplicationURLRequest, and
     * handleApplicationUrl is tried only if that returns false.
     */
    protected void processJavaScriptMessage(@NonNull final String message) {
        Uri uri = null;
        try {
            uri = UrlUtils.safeParseUri("processJavaScriptMessage()", message);
        } catch (Throwable t) {
            LogUtils.logExceptionWithMessage(true, "BaseWebViewContainer.processJavaScriptMessage(1) could not parse message " + message + " to URI", t);
        }
        if ((uri == null) || (TextUtils.isEmpty(uri.getScheme()))) {
            final String cashierEmbeddedUri = String.format("%s://%s", Configuration.getUrlSchemeName(), message);
            try {
                uri = UrlUtils.safeParseUri("processJavaScriptMessage()", cashierEmbeddedUri);
            } catch (Throwable t) {
                LogUtils.logExceptionWithMessage(true, "BaseWebViewContainer.processJavaScriptMessage(2) could not parse message " + message + " to URI", t);
            }
        }
        if (uri != null) {
            if (!handleApplicationURLRequest(uri)) {
                handleApplicationUrl(uri);
            }
        }
    }

    /**
     * Names whose messages are processed; the set can be widened by overriding.
     */
    protected boolean isValidJScriptMsgHandler(final String tag) {
        switch (tag) {
            case "interOp":
            case "$encodedStars":
            case "stars":
            case "interOpLog":
                return true;
            default:
                return false;
        }
    }

    /**
     * Passes the URI to the platform together with the navigator fragment, which may be null.
     */
    protected boolean handleApplicationUrl(@NonNull final Uri uri) {
        return PlatformApplication.getInstance().handleApplicationURL(uri, getNavigatorFragment());
    }

    /**
     * Returns false when no UriDetails could be built from the URI.
     */
    public boolean handleApplicationURLRequest(@Nullable Uri uri) {
        WebViewScreenUtils.UriDetails uriDetails = WebViewScreenUtils.UriDetails.build(uri);

        if (uriDetails != null) {
            return processURL(uriDetails);
        }

        return false;
    }

    protected boolean processURL(WebViewScreenUtils.UriDetails uriDetails) {
        if ("browser://close".equalsIgnoreCase(uriDetails.uri.toString())) {
            closeWebScreen();
            return true;
        }
        return uriDetails.scheme != null && handleApplicationUrl(uriDetails.uri);
    }

    /**
     * After each navigation, window.alert is replaced by a no-op, history is cleared so Back
     * cannot return to earlier pages, and the title is refreshed.
     */
    protected void didFinishNavigation() {
        executeCommand("window.alert=function () { return undefined; };");
        if (webView != null) {
            webView.clearHistory();
            setWebViewTitle(webView.getTitle());
        }
    }

    /**
     * READY loads baseUrl, with custom headers if there are any, and moves to LOADING even without
     * a WebView; NO_URL loads a blank page; LOADING, LOADED and ERROR do nothing.
     */
    protected void load() {
        webLog(true, "load()", baseUrl);
        switch (getState()) {
            case READY:
                if (webView != null) {
                    if (getCustomHeaders() != null) {
                        webView.loadUrl(baseUrl, getCustomHeaders());
                    } else {
                        webView.loadUrl(baseUrl);
                    }
                }
                setState(State.LOADING);
                break;
            case NO_URL:
                if (webView != null) {
                    webView.loadUrl("about:blank");
                }
                break;
        }
    }

    /**
     * Hook; when true, resolveUrl asks for a URL that carries the token, and loadUrl resolves
     * nothing while the user is logged out.
     */
    public boolean loadInitialURLWithToken() {
        return false;
    }

    /**
     * With no inject command, the page is rebuilt and reloaded, but only when a baseUrl is set;
     * otherwise the token is delivered by running the command in the page.
     */
    public void login(@NonNull String webToken) {
        String inject = composeAuthTokenCommand(webToken);
        if (inject == null) {
            if (baseUrl != null) {
                reloadWebPage();
            }
        } else {
            executeCommand(inject);
        }
    }

    /**
     * Passes the screen's fragment only when withFragment is true, and null otherwise.
     */
    public void notifyPresentationRequest(Notifications.PresentationActions action, @Nullable Bundle params, boolean withFragment) {
        Notifications.notifyPresentationRequest(action, params, withFragment ? getFragment() : null);
    }

    /**
     * A bundle is always sent; it stays empty when params is null.
     */
    public void notifyPresentationRequestWithParam(Notifications.PresentationActions action, @Nullable String params, boolean withFragment) {
        Bundle bundle = new Bundle();
        if (params != null) {
            Notifications.addParamsToBundle(bundle, params);
        }
        notifyPresentationRequest(action, bundle, withFragment);
    }

    protected void handleLoadingOff() {
        setState(State.LOADED);
        hideLoadingView();
    }

    /**
     * Expects six consecutive values from startIndex: min width, min height, max width, max
     * height, requested width and requested height; with fewer values the call is ignored. For
     * example, ["x","0","100","","","300","200"] with startIndex 1 gives min 0x100, max 0x0 and
     * requested 300x200. A parse failure is logged and setSize is skipped, but fields parsed
     * before the failure keep their new values.
     */
    public void handleSetSize(String[] params, int startIndex) {
        if (params.length >= startIndex + 6) {
            try {
                setSizeData.minWidth = parseSetSizeValue(params[startIndex]);
                setSizeData.minHeight = parseSetSizeValue(params[startIndex + 1]);
                setSizeData.maxWidth = parseSetSizeValue(params[startIndex + 2]);
                setSizeData.maxHeight = parseSetSizeValue(params[startIndex + 3]);
                setSizeData.requestedWidth = parseSetSizeValue(params[startIndex + 4]);
                setSizeData.requestedHeight = parseSetSizeValue(params[startIndex + 5]);
                setSize();
            } catch (Throwable t) {
                LogUtils.logException(true, t);
            }
        }
    }

    /**
     * A null or empty value becomes 0; any other value that is not a number throws
     * NumberFormatException.
     */
    private float parseSetSizeValue(String paramValue) {
        if (TextUtils.isEmpty(paramValue)) {
            return 0;
        } else {
            return Float.parseFloat(paramValue);
        }
    }

    private void setSize() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.onSetSize(setSizeData);
        }
    }

    public void navigateToPage(@NonNull String path) {
        // do nothing by default
    }

    protected void onConnectTwitch(long requestId) {
        // do nothing by default
    }

    protected void onConnectTwitchError(@NonNull Error e) {
        // do nothing by default
    }

    protected void handleExpandRequest() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.onExpandRequest();
        }
    }

    public void onStarsReadyCallback() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.onStarsReadyCallback();
        }
    }

    /**
     * Builds the WebView on mutableContextWrapper, so connectScreen must have created the wrapper
     * first. It then installs this container's clients, event tracking, JavaScript bridges and
     * settings.
     */
    protected void initWebView() {
        webView = new SrvWebViewClient.SrvWebView(mutableContextWrapper);
        PlatformApplication.getInstance().onWebViewCreated(webView);

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0 is a fully transparent color, so the screen's background shows until the page paints.
        webView.setBackgroundColor(0);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        webView.setVerticalScrollBarEnabled(false);
        // Re-checks the field because the WebView may have been destroyed during the delay.
        webView.postDelayed(() -> {
            if (webView != null) {
                webView.setVerticalScrollBarEnabled(true);
            }
        }, SCROLL_BAR_DELAY_MILLIS);

        MfBusinessEventsWebViewDelegate webViewDelegate = PlatformApplication.getInstance().getWebViewTrackerController();
        if (webViewDelegate != null) {
            webViewDelegate.trackWebViewEvents(webView);
        }

        createJsObjectInterfaces();
        // Runs after createJsObjectInterfaces and reads the settings of the WebView just created.
        initWebSettings(webView.getSettings());

        if (WebViewUtils.setSoftwareLayerForOldChrome(webView)) {
            webLog(false, "initWebView()", "Using SoftwareLayer For Old Chrome");
        }
    }

    /**
     * Appends marker tokens to the WebView's default user agent; JavaScript must be enabled for
     * the bridges and for executeCommand to work.
     */
    protected void initWebSettings(@NonNull WebSettings webSettings) {
        String ua = webView.getSettings().getUserAgentString();
        ua += " (PSMobile3) (PSWebCashierEmbedded)";
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (setSupportMultipleWindowsInWebChromeClient()) {
            webSettings.setSupportMultipleWindows(true);
        }
    }

    protected void showLoadingView() {
        showLoadingViewVisible(true);
    }

    protected void hideLoadingView() {
        showLoadingViewVisible(false);
    }

    protected boolean ignoreErrorOnLoaded() {
        return false;
    }

    /**
     * An ERROR arriving after LOADED is dropped when the subclass opts in through
     * ignoreErrorOnLoaded, leaving the state at LOADED; reaching LOADED resets the load timestamp.
     */
    protected void setState(State inState) {
        if ((inState == State.ERROR) && (state == State.LOADED) && ignoreErrorOnLoaded()) {
            webLog(false, "setState()", "ignore error when loaded");
            return;
        }
        this.state = inState;
        webLog(true, "setState()", inState.toString());

        if (inState == State.LOADED) {
            startLoadingTimestamp = 0;
        }
    }

    /**
     * Hook through which subclasses can react differently when the activity-destroyed listener
     * resets the state.
     */
    protected void setStateAfterActivityDestroyed(@NonNull State state) {
        setState(state);
    }

    protected boolean shouldSetStateToLoadedWhenPageLoadFinished() {
        return true;
    }

    protected void onPageFinishLoadingAgain() {

    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    @Nullable
    public WebComponentVisualInterface getWebComponentVisualInterface() {
        return webComponentVisualInterface;
    }

    /**
     * The previous screen is disconnected first. The wrapper and WebView are created only on the
     * first connection; later connections just rebase the wrapper, then the WebView is attached
     * and the current size data pushed to the new screen.
     */
    public void connectScreen(@NonNull WebComponentVisualInterface webComponentVisualInterface) {
        Context context = webComponentVisualInterface.getVisualInterfaceContext();

        disconnectWebView(this.webComponentVisualInterface);

        this.webComponentVisualInterface = webComponentVisualInterface;
        if (mutableContextWrapper == null) {
            mutableContextWrapper = new MutableContextWrapper(context);
            initWebView();
        }
        mutableContextWrapper.setBaseContext(context);
        attachWebViewToVisualInterface();
        setSize();
    }

    /**
     * Detaches only when the caller is the current screen, so a stale screen that disconnects late
     * cannot pull the WebView out of the new screen.
     */
    public void disconnectWebView(@Nullable WebComponentVisualInterface visualInterface) {
        if (webComponentVisualInterface != null && visualInterface == webComponentVisualInterface) {
            removeWebViewFromParentView(webView);
        }
    }

    protected void attachWebViewToVisualInterface() {
        if (webComponentVisualInterface != null && webView != null) {
            webComponentVisualInterface.attach(webView);
        }
    }

    @SuppressWarnings("SameReturnValue")
    protected boolean closeOnBackPressed() {
        return false;
    }

    /**
     * Back moves through WebView history unless the subclass closes on back; returns false when
     * nothing was consumed, so the caller handles it. History is cleared after each navigation.
     */
    public boolean onBackPressed() {
        WebView webView = getWebView();
        if (!closeOnBackPressed() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    protected boolean interceptBackClicked() {
        return false;
    }

    public void showLoadingViewVisible(boolean show) {
        setLoadingViewVisible(show);
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.showLoadingViewVisible(show);
        }
    }

    public boolean showLeftBackButton() {
        switch (forceShowLeftBackButton) {
            case FORCE_VISIBLE:
                return true;
            case DEFAULT:
            default:
                return false;
        }
    }

    /**
     * True only when the screen's activity is a BaseActivityImpl showing its left back button.
     */
    public boolean isBackButtonVisible() {
        Activity activity = getVisualInterfaceActivity();

        if (activity instanceof BaseActivityImpl) {
            BaseActivityImpl baseActivity = (BaseActivityImpl) activity;

            return baseActivity.isLeftBackButtonVisible();
        }
        return false;
    }

    /**
     * Subclasses can turn recycling off through allowRecycling to keep the container alive.
     */
    public void recycleContainer() {
        if (allowRecycling()) {
            destroyContainer();
        }
    }

    protected boolean allowRecycling() {
        return true;
    }

    /**
     * Captures the WebView before the field is cleared, so a destroy posted from another thread
     * still reaches the view that existed at call time; WebView teardown always happens on the
     * main thread.
     */
    public void destroyContainer() {
        WebView webViewToDestroy = webView;
        isDestroyed = true;
        Notifications.removeListener(Notifications.NotificationType.PERMISSION_RESPONSE, permissionsNotificationListener);
        Notifications.removeListener(Notifications.NotificationType.BROADCAST_MESSAGE, broadcastMessageNotificationListener);
        Notifications.removeListener(Notifications.NotificationType.ACTIVITY_DESTROYED, activityDestroyedListener);
        if (authenticationListener != null) {
            authenticationListener.delete();
            authenticationListener = null;
        }

        if (urlResolverListener != null) {
            urlResolverListener.delete();
            urlResolverListener = null;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (webViewToDestroy != null) {
                post(() -> destroyWebView(webViewToDestroy));
            }
        } else {
            destroyWebView(webViewToDestroy);
        }
        webView = null;
    }

    /**
     * Calls destroyContainer when the container is collected, so the listeners are unregistered
     * even if destroyContainer was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            destroyContainer();
        } finally {
            super.finalize();
        }
    }

    public boolean shouldClose() {
        return true;
    }

    protected void setLoadingViewVisible(boolean loadingViewVisible) {
        this.isLoadingViewVisible = loadingViewVisible;
    }

    public boolean getDepositBonusVisibility() {
        return depositBonusVisibility;
    }

    /**
     * Both setters refresh the screen's navigation elements right after changing the flag.
     */
    public void setDepositBonusVisibility(boolean visible) {
        this.depositBonusVisibility = visible;
        updateNavigationElements();
    }

    public void forceLeftBackButton(boolean forceBack) {
        this.forceShowLeftBackButton = forceBack ? BackButtonState.FORCE_VISIBLE : BackButtonState.DEFAULT;
        updateNavigationElements();
    }

    public void forceCloseWebScreen() {
        closeWebScreen();
    }

    public void closeWebScreen() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.close();
        }
    }

    private void updateNavigationElements() {
        if (webComponentVisualInterface != null) {
            webComponentVisualInterface.updateNavigationElements();
        }
    }

    /**
     * A URL equal to baseUrl while LOADED only clears the loading view; anything else stores the
     * URL, sets READY (or NO_URL for null) and loads, so setUrl(null) loads a blank page.
     */
    public void setUrl(@Nullable String url) {
        webLog(true, "setUrl() ", url + " state before " + getState().name());
        if ((getState() == State.LOADED) && (url != null) && (url.equals(baseUrl))) {
            handleLoadingOff();
        } else {
            baseUrl = url;
            setState(url == null ? State.NO_URL : State.READY);
            load();
        }
    }

    public void setNavigatorTag(@Nullable String navigatorTag) {
        this.navigatorTag = navigatorTag;
    }

    protected void onWebTokenUpdated(@NonNull String token, @NonNull String type, @NonNull String params) {
        // by default nothing
    }

    /**
     * Works only while logged in and when auth is required. The auth-params request is preferred,
     * and the token is requested directly only when auth params are not needed but the token is;
     * returns true when a request was sent.
     */
    public boolean requestAuthToken(final boolean forceRefresh) {
        if (Authentication.isLoggedIn()) {
            final PYRWebTokenType webTokenType = getTokenType();
            if ((webTokenType != null) && (isAuthRequired())) {
                if (webTokenUpdateWithAuthParamsRequired()) {
                    final long requestID = Authentication.requestWebAuthParams(webTokenType, forceRefresh);
                    setCurrentWebAuthParamsRequestId(requestID);
                    return true;
                } else if (webTokenUpdateRequired()) {
                    requestWebToken(forceRefresh);
                    return true;
                }
            }
        }
        return false;
    }

    public static void requestUserInfo(boolean forceRefresh) {
        if (Authentication.isLoggedIn()) {
            Authentication.requestUserInfo(forceRefresh);
        }
    }

    protected void onUserInfoUpdated(long accountID, UserInfo userInfo) {
        // do nothing by default
    }

    /**
     * For PYRT_IDP the IDs are stored straight into the listener and nothing is requested once the
     * listener is gone; any other token type requests a PYRT_RationalWebServices token.
     */
    private void requestWebToken(final boolean forceRefresh) {
        final PYRWebTokenType webTokenType = getTokenType();
        if ((webTokenType != null) && (isAuthRequired())) {
            if (webTokenType == PYRWebTokenType.PYRT_IDP) {
                if (authenticationListener != null) {
                    final long requestIDP = Authentication.requestWebToken(webTokenType, forceRefresh);
                    authenticationListener.currentWebTokenRequestId_IDP = requestIDP;
                    if (withBothIDPAndWebTokens()) {
                        final long requestID = Authentication.requestWebToken(PYRWebTokenType.PYRT_RationalWebServices, forceRefresh);
                        authenticationListener.currentWebTokenRequestId = requestID;
                    }
                }
            } else {
                final long requestID = Authentication.requestWebToken(PYRWebTokenType.PYRT_RationalWebServices, forceRefresh);
                setCurrentWebTokenRequestId(requestID);
            }
        }
    }

    /**
     * Returns the resolver's request ID, which loadUrl stores so that only the matching answer is
     * used.
     */
    protected long resolveUrl() {
        final PYRWebTokenType webTokenType = getTokenType();
        return (webTokenType != null) && isAuthRequired() && loadInitialURLWithToken() ?
                UrlResolver.resolveUrlWithToken(getWebTag(), webTokenType) :
                UrlResolver.resolveUrl(getWebTag());
    }

    protected void onBroadcastMessage(@NonNull final String message, @Nullable final Fragment fragment) {
        // implementation can be added, where needed
    }

    /**
     * setUrl(null) first moves the state to NO_URL and blanks the old view; the new WebView is
     * built on the existing wrapper and attached to the current screen.
     */
    protected void recreateWebView() {
        webLog(false, "recreateWebView()", "");
        setUrl(null);
        destroyWebView(webView);
        webView = null;
        initWebView();
        attachWebViewToVisualInterface();
    }

    public void onPause() {

    }

    /**
     * Closes the screen when it needs a login and the user is neither logged in nor reconnecting;
     * otherwise a WebView released while in the background is rebuilt and reloaded.
     */
    public void onResume() {
        if (closeOnNonLoggedInResume() && !Authentication.isLoggedIn() && !Authentication.isReconnecting()) {
            closeWebScreen();
        } else if (webView == null) {
            reloadWebPage();
        }
    }

    protected void reloadWebPage() {
        recreateWebView();
        loadUrl();
    }

    /**
     * A changed web tag rebuilds the WebView, which resets the state to NO_URL. With a tag, a
     * LOADED page just clears the loading view and a LOADING page is left alone; otherwise
     * resolution starts when logged in or when no token is needed. Without a tag, load() uses
     * baseUrl. The timestamp is set only when a load or resolution actually starts.
     */
    public void loadUrl() {
        final String webTag = getWebTag();
        if (!TextUtils.equals(lastWebTag, webTag)) {
            // Recreate the web component when the web tag changes.
            recreateWebView();
        }
        lastWebTag = webTag;
        if (webTag != null) {
            showLoadingView();
            switch (state) {
                case LOADED:
                    hideLoadingView();
                    return;
                case LOADING:
                    return;
            }
            // When the initial URL needs a token and the user is logged out, nothing is resolved;
            // handleLogin in a subclass can restart loading later.
            if (Authentication.isLoggedIn() || (!loadInitialURLWithToken())) {
                final long requestId = resolveUrl();
                if (urlResolverListener != null) {
                    urlResolverListener.setUrlResolverRequestId(requestId);
                }
            } else {
                hideLoadingView();
                return;
            }
        } else {
            load();
        }
        startLoadingTimestamp = System.currentTimeMillis();
    }

    public void onSoundSettingUpdated(boolean soundMuted) {
        // empty
    }

    public void onDetachFromActivity() {
        // empty
    }

    @NonNull
    protected State getState() {
        return state;
    }

    @Nullable
    public String getBaseUrl() {
        return baseUrl;
    }

    @Nullable
    protected String getWebTag() {
        return null;
    }

    /**
     * Unlike setUrl, this does not load anything; it only moves NO_URL to READY so the next load()
     * uses the new URL.
     */
    public void setBaseUrl(@Nullable String baseUrl) {
        this.baseUrl = baseUrl;
        if (getState() == State.NO_URL) {
            state = State.READY;
        }
    }

    @Nullable
    protected Map<String, String> getCustomHeaders() {
        return null;
    }

    protected void setWebViewBgColor(int color) {
        final WebView webView = getWebView();
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    public boolean isLoadingViewVisible() {
        return isLoadingViewVisible;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isLoaded() {
        return state.equals(State.LOADED);
    }

    @Nullable
    public String getWebViewTitle() {
        return webViewTitle;
    }

    /**
     * The screen is notified only when the title changes; a title that matches Patterns.WEB_URL,
     * such as a bare host name, is stored as an empty string.
     */
    protected void setWebViewTitle(String webViewTitle) {
        if (this.webViewTitle == null || !this.webViewTitle.equals(webViewTitle)) {
            this.webViewTitle = webViewTitle != null && isUrl(webViewTitle) ? "" : webViewTitle;
            if (webComponentVisualInterface != null) {
                webComponentVisualInterface.onWebViewTitleUpdated();
            }
        }
    }

    /**
     * A failure in the matcher counts as a URL, so a doubtful title is hidden.
     */
    private boolean isUrl(@NonNull final String title) {
        try {
            return Patterns.WEB_URL.matcher(title).matches();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Looks through a MutableContextWrapper to find the real activity; returns null when there is
     * no screen or its context is not an activity.
     */
    @Nullable
    protected Activity getVisualInterfaceActivity() {
        Context context = webComponentVisualInterface != null ? webComponentVisualInterface.getVisualInterfaceContext() : null;

        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }

        return (context instanceof Activity) ? (Activity) context : null;
    }

    protected void onPermissionResult(@NonNull String permission, boolean granted) {
        // empty
    }

    public enum BackButtonState {
        DEFAULT,
        FORCE_VISIBLE
    }

    public enum State {
        NO_URL, READY, LOADING, LOADED, ERROR
    }

    private void setCurrentWebAuthParamsRequestId(long requestId) {
        if (authenticationListener != null) {
            authenticationListener.currentWebAuthParamsRequestId = requestId;
        }
    }

    private void setCurrentWebTokenRequestId(long requestId) {
        if (authenticationListener != null) {
            authenticationListener.currentWebTokenRequestId = requestId;
        }
    }

    private void setCurrentWebTokenRequestId_IDP(long requestId) {
        if (authenticationListener != null) {
            authenticationListener.currentWebTokenRequestId_IDP = requestId;
        }
    }

    /**
     * Keeps the last request ID for each kind of request; 0 means nothing is pending, and a slot
     * is cleared back to 0 once its response or error has been handled.
     */
    static private class AuthenticationListener extends Authentication.Listener {
        private long currentWebAuthParamsRequestId = 0;
        private long currentWebTokenRequestId = 0;
        private long currentWebTokenRequestId_IDP = 0;
        private final WeakReference<BaseWebViewContainer> container;

        private AuthenticationListener(@NonNull final BaseWebViewContainer parent) {
            container = new WeakReference<>(parent);
        }

        @Override
        public void onLogout(long accountID) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.handleLogout();
            }
        }

        @Override
        public void onLogin(long accountID, @NonNull String serialKey) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.handleLogin(accountID, serialKey);
            }
        }

        /**
         * For a PYRT_IDP container, either token kind is accepted through
         * validateAndResetRequestID and passed on with its type; for other containers, the type
         * must equal the container's and the ID must match currentWebTokenRequestId. Both paths
         * also require webTokenUpdateRequired.
         */
        @Override
        public void onWebTokenUpdated(long requestId, @NonNull PYRWebTokenType webTokenType, @NonNull String scope, @NonNull String webToken, @NonNull String webId) {
            final BaseWebViewContainer parent = container.get();
            if (parent == null) {
                return;
            }
            if (PYRWebTokenType.PYRT_IDP == parent.getTokenType()) {
                if (parent.webTokenUpdateRequired() && parent.validateAndResetRequestID(requestId, webTokenType)) {
                    parent.onWebTokenUpdated(webToken, webId, scope, webTokenType);
                }
            } else if (parent.webTokenUpdateRequired() && (webTokenType == parent.getTokenType()) && (requestId == currentWebTokenRequestId)) {
                parent.setCurrentWebTokenRequestId(0);
                parent.onWebTokenUpdated(webToken, webId, scope);
            }
        }

        @Override
        public void onWebTokenError(@NonNull Error error, @NonNull PYRWebTokenType webTokenType) {
            handleWebTokenError(error, webTokenType, false);
        }

        @Override
        public void onMitIdUpdated(@NonNull String mitId) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.onMitIdUpdated(mitId);
            }
        }

        @Override
        public void onStarsRewardInfoUpdated(@NonNull StarsRewardInfo starsRewardInfo) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.onStarsRewardStatusUpdated(starsRewardInfo);
            }
        }

        @Override
        public void onUserInfoUpdated(long accountID, @NonNull UserInfo userInfo) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.onUserInfoUpdated(accountID, userInfo);
            }
        }

        @Override
        public void onConnectTwitch(long accountID) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.onConnectTwitch(accountID);
            }
        }

        @Override
        public void onConnectTwitchError(@NonNull Error error) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                parent.onConnectTwitchError(error);
            }
        }

        /**
         * Accepts only the latest auth-params request for the container's type, delivers the
         * params through login, and then requests the web token if the subclass needs one.
         */
        @Override
        public void onWebAuthParamsUpdated(long requestID, @NonNull final PYRWebTokenType webTokenType, @NonNull final String webAuthParams) {
            final BaseWebViewContainer parent = container.get();
            if (parent != null) {
                if (parent.webTokenUpdateWithAuthParamsRequired() && (webTokenType == parent.getTokenType()) && (requestID == currentWebAuthParamsRequestId)) {
                    parent.setCurrentWebAuthParamsRequestId(0);
                    parent.login(webAuthParams);
                    if (parent.webTokenUpdateRequired()) {
                        parent.requestWebToken(false);
                    }
                }
            }
        }

        @Override
        public void onWebAuthParamsError(@NonNull final Error error, @NonNull final PYRWebTokenType webTokenType) {
            handleWebTokenError(error, webTokenType, true);
        }

        /**
         * Errors carrying request ID 0 are ignored. A PYRT_IDP container reports only token
         * errors, never auth-params errors; other containers report an error only when its type is
         * their own, checking auth-params errors against the stored auth-params ID and token
         * errors through validateAndResetRequestID.
         */
        private void handleWebTokenError(@NonNull final Error error, @NonNull final PYRWebTokenType webTokenType, final boolean isAuthParams) {
            final BaseWebViewContainer parent = container.get();
            final long requestID = error.getRequestId();
            if ((parent != null) && requestID != 0) {
                if (PYRWebTokenType.PYRT_IDP == parent.getTokenType()) {
                    if (!isAuthParams) {
                        if (parent.validateAndResetRequestID(requestID, webTokenType)) {
                            parent.onError(error);
                        }
                    }
                } else if (webTokenType == parent.getTokenType()) {
                    if (isAuthParams) {
                        if (requestID == currentWebAuthParamsRequestId) {
                            parent.setCurrentWebAuthParamsRequestId(0);
                            parent.onError(error);
                        }
                    } else {
                        if (parent.validateAndResetRequestID(requestID, webTokenType)) {
                            parent.onError(error);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes URL resolution results to the container, keeping only the answer to the latest
     * request.
     */
    protected static class UrlResolverListener extends UrlResolver.Listener {
        protected final WeakReference<BaseWebViewContainer> container;
        protected long urlResolverRequestId = 0;

        protected UrlResolverListener(final BaseWebViewContainer container) {
            this.container = new WeakReference<>(container);
        }

        @Override
        public void onUrlResolved(final long requestID, @NonNull final String url) {
            // Any answer whose ID is not the one stored by loadUrl is dropped.
            if (requestID == urlResolverRequestId) {
                final BaseWebViewContainer parent = container.get();
                if (parent != null) {
                    parent.webLog(false, "onUrlResolved()", " resolved url: " + url);
                    parent.setUrl(url);
                }
            }
        }

        @Override
        public void onUrlResolvedError(@NonNull final Error error) {
            // The URL is cleared, which blanks the page and moves the state to NO_URL, before the
            // error is reported; because the state is no longer LOADED, setState always accepts
            // the following ERROR.
            if (error.getRequestId() == urlResolverRequestId) {
                final BaseWebViewContainer parent = container.get();
                if (parent != null) {
                    parent.webLog(false, "onUrlResolvedError()", " Error: " + error.getErrStr());
                    parent.setUrl(null);
                    parent.onError(error);
                    parent.setState(State.ERROR);
                }
            }
        }

        public void setUrlResolverRequestId(long urlResolverRequestId) {
            this.urlResolverRequestId = urlResolverRequestId;
        }
    }
}
