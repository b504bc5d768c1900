// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): regulator account-validation states.
package com.elmedor.mpsrv;

public enum PYRRegulatorAccValEventType {
    PYRRAV_None,
    PYRRAV_WaitAnnAtt,
    PYRRAV_SuspendedByAnnAtt;
}
