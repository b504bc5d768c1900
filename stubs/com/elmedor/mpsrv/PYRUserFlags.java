// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): account flags.
package com.elmedor.mpsrv;

public enum PYRUserFlags {
    PYRFLG_RealMoneyOk,
    PYRFLG_VerifiedForMarketing,
    PYRFLG_LicenseMobileVerified,
    PYRFLG_CvlExcluded,
    PYRFLG_HasUkSpendBudgetLimit,
    PYRFLG_EmailVerified,
    PYRFLG_BannedByRegulator,
    PYRFLG_SelfExcluded,
    PYRFLG_LicenseRequested,
    PYRFLG_RealMoneyRequested;
}
