// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the app's answer to a geolocation request.
package com.elmedor.mpsrv;

public class GeoLocateResponse {
    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
