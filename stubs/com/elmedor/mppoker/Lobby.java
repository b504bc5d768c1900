// Stand-in for the maker's native poker client (mppoker): the poker lobbies' availability, from the game-server stand-in.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.PYRGeoLocationError;
import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A poker lobby is available while the server is connected and its data file ("poker") does not
 * close it.
 */
public class Lobby {

    /**
     * Receives the poker lobby's answers. It registers itself when created and stops at delete().
     */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onTournamentTickets(long filterType, VectorTournamentTicketInfo ticketInfo) {
        }
    }

    /**
     * Asks the server for the tournament tickets of the session's account ("tournamentTickets":
     * id and expiry); the listeners get them, nothing while logged out.
     */
    public static void requestTournamentTickets() {
        GameServerStandIn server = GameServerStandIn.get();
        server.post(() -> {
            JsonObject account = server.session();
            if (account != null) {
                VectorTournamentTicketInfo tickets = new VectorTournamentTicketInfo();
                if (account.has("tournamentTickets")) {
                    for (JsonElement ticket : account.getAsJsonArray("tournamentTickets")) {
                        tickets.add(new TournamentTicketInfo(GameServerStandIn.number(ticket.getAsJsonObject(), "id"),
                                GameServerStandIn.number(ticket.getAsJsonObject(), "expireAt")));
                    }
                }
                server.emit(Listener.class, listener -> listener.onTournamentTickets(0, tickets));
            }
        });
    }

    public static boolean isMainLobbyAvailable() {
        return isAvailable("mainLobby");
    }

    public static boolean isRingGamesLobbyAvailable() {
        return isAvailable("ringGamesLobby");
    }

    private static boolean isAvailable(String lobby) {
        GameServerStandIn server = GameServerStandIn.get();
        JsonObject poker = server.server().getAsJsonObject("poker");
        return server.isConnected() && (poker == null || !poker.has(lobby) || poker.get(lobby).getAsBoolean());
    }

    /**
     * The geolocation error of a refused buy-in, as the server library's native value; a buy-in
     * refused for another reason gives no geolocation error.
     */
    public static int translateGeoIpError(PKRBuyInRegErrorCode code) {
        switch (code) {
            case PKRBIREC_GeoForbiddenSoftware:
                return PYRGeoLocationError.PYRGLE_ForbiddenSoftware.swigValue();
            case PKRBIREC_GeoInExclusionBoundary:
                return PYRGeoLocationError.PYRGLE_InExclusionBoundary.swigValue();
            case PKRBIREC_GeoOutsideAllowedArea:
                return PYRGeoLocationError.PYRGLE_OutsideAllowedArea.swigValue();
            case PKRBIREC_GeoProxy:
                return PYRGeoLocationError.PYRGLE_Proxy.swigValue();
            case PKRBIREC_GeoUnknownLocation:
                return PYRGeoLocationError.PYRGLE_UnknownLocation.swigValue();
            default:
                return PYRGeoLocationError.PYRGLE_None.swigValue();
        }
    }
}
