package com.elmedor.mpbba.impl.components;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.PYRLicense;

/**
 * Fragment class designed to hold the starsWEB compatible cashier screen.
 */
public abstract class WebCashier2FragmentImpl extends BaseWebScreen {

// -------------------------------------------------------------------------------------------
// CONSTANTS

public static final String WEB_CASHIER_MODE = "WEB_CASHIER_MODE";

private static final String WEB_CASHIER_URL = "WEB_CASHIER_URL";

private static final String WEB_CASHIER_PARAMS = "WEB_CASHIER_PARAMS";

public static String lastResumedTag = null;

// -------------------------------------------------------------------------------------------
// MEMBERS

/**
 * A method to be used for the initialization of the web cashier.
 * @param cashierMode the mode in which the cashier is supposed to be shown
 * @param params the parameters to be passed to the cashier (or null)
 * @param url the URL at which to load the cashier (or null)
 */
protected void initImpl(@NonNull WebCashierMode cashierMode, @Nullable String params, @Nullable String url) {

// Existing arguments are reused so other keys survive. A null params or url leaves any earlier
// value in place rather than clearing it.
Bundle args = getArguments();
if (args == null) {
args = new Bundle();
}

args.putSerializable(WEB_CASHIER_MODE, cashierMode);

//add the params if provided
if (params != null) {
args.putString(WEB_CASHIER_PARAMS, params);
}

//add the URL if provided
if (url != null) {
args.putString(WEB_CASHIER_URL, url);
}

setArguments(args);
}

protected void initImpl(@NonNull WebCashierMode cashierMode, @Nullable String params) {
initImpl(cashierMode, params, null);
}

protected void initImpl(@NonNull WebCashierMode cashierMode) {
initImpl(cashierMode, null);
}

@Nullable
protected WebCashierMode getMode() {
    Bundle args = getArguments();
    // Null when initImpl was never called, which getScreenName maps to the unknown screen id.
    return BundleCompat.getSerializable(args, WEB_CASHIER_MODE, WebCashierMode.class);
}

@NonNull
@Override
public String getScreenName() {
WebCashierMode mode = getMode();
return mode != null ? mode.getScreenName() : "PYRScreenId_Unknown";
}

//should this be dependent on the UI or can we have one common name for all instances?
@Override
public String getStyleName() {
return "@platform-screen-big-dialog-no-navigation-bar";
}

/**
 * Static, so it holds the tag of the most recently resumed cashier of any instance. It is not
 * cleared on pause.
 */
@Override
public void onResume() {
super.onResume();
lastResumedTag = getTag();
}

@NonNull
@Override
public BaseWebViewContainer getWebViewContainer() {
WebCashierMode mode = getMode();

// The Swiss license takes precedence over the mode's token.
if (mode != null && Configuration.getSiteId() == PYRLicense.PYRL_CH) {
return new SwissStarsWebContainer(mode.getSwissURLType());
}

// A non-empty token selects the cashier container, using any params and url stored by initImpl.
if (mode != null && !mode.getToken().isEmpty()) {
String params = null;
String url = null;
BaseBundle args = getArguments();
//put the parameters if needed
if (args != null) {
params = args.getString(WEB_CASHIER_PARAMS);
url = args.getString(WEB_CASHIER_URL);
}
// return the cashier container with parameters
return CashierWebViewContainer.getCashierWebViewContainer(mode, params, url);
}
// With no mode or an empty token, the screen closes itself. A plain container is still returned to
// satisfy the non-null contract.
BaseWebViewContainer webViewContainer = new BaseWebViewContainer();
close();
return webViewContainer;
}

}
