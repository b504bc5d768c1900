// Stand-in for the maker's native poker client (mppoker): the lobby lists a list provider can load.
package com.elmedor.mppoker;

public enum PKRTileListType {
    PKRL_Unknown,
    PKRL_CurrentlyPlaying_All,
    PKRL_RecentlyPlayed_All,
    PKRL_HomeGames_All,
    PKRL_SagNLHE,
    PKRL_CashNLHE,
    PKRL_CashPLO,
    PKRL_TournamentsAll,
    PKRL_TournamentSatellites,
    PKRL_AllGamesForTickets;

    public final int swigValue() {
        return ordinal();
    }

    public static PKRTileListType swigToEnum(int value) {
        return values()[value];
    }
}
