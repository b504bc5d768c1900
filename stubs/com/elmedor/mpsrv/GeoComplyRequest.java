// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a geolocation request handed to the app.
package com.elmedor.mpsrv;

public class GeoComplyRequest {
    private final long requestId;

    public GeoComplyRequest(long requestId) {
        this.requestId = requestId;
    }

    public long getRequestId() {
        return requestId;
    }
}
