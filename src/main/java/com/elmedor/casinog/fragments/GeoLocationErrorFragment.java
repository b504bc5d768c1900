package com.elmedor.casinog.fragments;

import android.text.TextUtils;

import com.elmedor.LocalizedStrings;
import com.elmedor.mpsrv.PYRGeoLocationError;

/**
 * Tells the player why the location check failed. The token names the failure (proxy, forbidden,
 * outside, unknown, inexclusionboundary) and picks the text when the server gave none. The live
 * chat it may offer comes with the support screens.
 */
public class GeoLocationErrorFragment extends MfMessageBoxFragment {

    public static GeoLocationErrorFragment newInstance(String token, PYRGeoLocationError error, String errorMessage, int attempt,
                                                       boolean withLivePerson) {
        String message = TextUtils.isEmpty(errorMessage) ? LocalizedStrings.get("TXTMOB_GeoLocation_Error_" + token) : errorMessage;
        GeoLocationErrorFragment fragment = new GeoLocationErrorFragment();
        fragment.init(LocalizedStrings.get("TXTMOB_GeoLocation_Error"), message, "PYRScreenId_GeoLocationError_" + token);
        return fragment;
    }
}
