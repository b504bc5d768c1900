// Stand-in for the maker's server library (com.elmedor.mpsrv.impl): the geolocation check the app plugs in (the GeoComply SDK in the original).
package com.elmedor.mpsrv.impl;

import com.elmedor.mpsrv.GeoComplyRequest;
import com.elmedor.mpsrv.GeoLocateResponse;

public interface GeoLocationChecker {
    GeoLocateResponse geoLocate(GeoComplyRequest request);
}
