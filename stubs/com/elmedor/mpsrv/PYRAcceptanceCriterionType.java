// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): results of one acceptance criterion.
package com.elmedor.mpsrv;

public enum PYRAcceptanceCriterionType {
    PYRAC_AcceptanceCriterionTypeAccepted,
    PYRAC_AcceptanceCriterionTypeRejected;
}
