// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the app's delegate that the library asks for app services.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;

/**
 * Creating a delegate hands it to the library, which then asks it to transform tags, brands and
 * URLs, reports errors to it and asks it for a partner code on a silent login; delete() takes it
 * back. Each method here is the library's default answer.
 */
public class SrvDelegate {
    public SrvDelegate() {
        GameServerStandIn.get().setDelegate(this);
    }

    public void delete() {
        GameServerStandIn.get().clearDelegate(this);
    }

    public void requestIDPToken(long requestId, String code) {
    }

    public void requestIDPToken(long requestId, String first, String second) {
    }

    public void requestIDPToken(long requestId) {
    }

    public void requestIDPPartnerCode() {
    }

    public void emulateGeoComply(GeoComplyRequest geoComplyRequest) {
    }

    public GeoLocateResponse requestGeoLocate(GeoComplyRequest request) {
        return new GeoLocateResponse();
    }

    public boolean getAppCfgBool(String key, boolean def) {
        return def;
    }

    public long getAppCfgLong(String key, long def) {
        return def;
    }

    public String getAppCfgString(String key, String def) {
        return def;
    }

    public String getAppName() {
        return "";
    }

    public String getConfigIni() {
        return "";
    }

    public String getCustomHrefTagUrl(String url) {
        return url;
    }

    public boolean isVegasTranslationBrandActive() {
        return false;
    }

    public String overrideUrl(String url, String methodTag) {
        return url;
    }

    public void reportErrorDetails(Error error) {
    }

    public PYRBrand transformResolverBrand(String tag, PYRBrand brand) {
        return brand;
    }

    public String transformTag(String tag) {
        return tag;
    }
}
