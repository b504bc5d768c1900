// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): licence features.
package com.elmedor.mpsrv;

public enum PYRLicenseConfigFeature {
    PYRLCF_CNP,
    PYRLCF_FiscalCode,
    PYRLCF_IDScanOnAccountValidation,
    PYRLCF_PopulationRegister,
    PYRLCF_RMFDepositLimit;
}
