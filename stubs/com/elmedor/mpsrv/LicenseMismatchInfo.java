// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): a licence mismatch between the account and the app.
package com.elmedor.mpsrv;

public class LicenseMismatchInfo {
    private final String countryCode;

    public LicenseMismatchInfo(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
