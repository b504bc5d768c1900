// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): mini-game kinds.
package com.elmedor.mpsrv;

public enum PYRMiniGameType {
    PYRMT_TheDeal,
    PYRMT_TheDeal2,
    PYRMT_SingleReel,
    PYRMT_PickAnObject,
    PYRMT_BonusWheel,
    PYRMT_MatchDayMillions;
}
