// Stand-in for the maker's native poker client (mppoker): the poker lobby, answered from the game-server stand-in's "poker" data.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRGeoLocationError;
import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A poker lobby is available while the server is connected and its data file ("poker") does not
 * close it. Opening a game asks for a buy-in (a cash table or sit-and-go), shows a tournament, or
 * shows the table the account already sits at.
 */
public class Lobby {

    /**
     * Receives the poker lobby's answers. It registers itself when created and stops at delete();
     * a new listener gets the branded lobbies.
     */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
            GameServerStandIn.get().post(() -> onBrandedLobbiesUpdated(0, brandedLobbies()));
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onBrandedLobbiesUpdated(long tileListType, VectorLobbyListInfo info) {
        }

        public void onCurrentGamesUpdated() {
        }

        public void onCurrentTablesOpened(long limitedLoginMode, long openCount, long openOverAllCount) {
        }

        public void onFailureTableConnection(Error error) {
        }

        public void onMainLobbyAvailability() {
        }

        public void onOpenApplicationURL(String url) {
        }

        public void onOpenBrandedLobby(long type, BrandedLobbyData data) {
        }

        public void onOpenTable(long tableId, String tableDesc) {
        }

        public void onOpenTableBuyIn(long type, String tableDesc) {
        }

        public void onOpenTournament(long tournType, String tournamentDesc) {
        }

        public void onOpenTournamentError(Error error) {
        }

        public void onPoolBlockStateUpdated() {
        }

        public void onRingGamesLobbyAvailability() {
        }

        public void onTournamentTickets(long filterType, VectorTournamentTicketInfo ticketInfo) {
        }

        public void onWizardError(Error error) {
        }
    }

    /** A branded lobby the server asks the app to open. */
    public static class BrandedLobbyData {
        private final String key;

        public BrandedLobbyData(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /** The table finder's question; an empty or missing criterion takes any value. */
    public static class WizardRequestData {
        private PKRWizardType wizardType;
        private PKRPMFilter pmFilter = PKRPMFilter.PKRPMF_Default;
        private VectorGameType gameTypes = new VectorGameType();
        private VectorUInt16 numberOfPlayers = new VectorUInt16();
        private VectorTournSpeedTypes gameSpeeds = new VectorTournSpeedTypes();
        private VectorWizardTableNumTypes tableNumTypes = new VectorWizardTableNumTypes();

        public PKRWizardType getWizardType() {
            return wizardType;
        }

        public void setWizardType(PKRWizardType wizardType) {
            this.wizardType = wizardType;
        }

        public PKRPMFilter getPmFilter() {
            return pmFilter;
        }

        public void setPmFilter(PKRPMFilter pmFilter) {
            this.pmFilter = pmFilter;
        }

        public VectorGameType getGameTypes() {
            return gameTypes;
        }

        public void setGameTypes(VectorGameType gameTypes) {
            this.gameTypes = gameTypes;
        }

        public VectorUInt16 getNumberOfPlayers() {
            return numberOfPlayers;
        }

        public void setNumberOfPlayers(VectorUInt16 numberOfPlayers) {
            this.numberOfPlayers = numberOfPlayers;
        }

        public VectorTournSpeedTypes getGameSpeeds() {
            return gameSpeeds;
        }

        public void setGameSpeeds(VectorTournSpeedTypes gameSpeeds) {
            this.gameSpeeds = gameSpeeds;
        }

        public VectorWizardTableNumTypes getTableNumTypes() {
            return tableNumTypes;
        }

        public void setTableNumTypes(VectorWizardTableNumTypes tableNumTypes) {
            this.tableNumTypes = tableNumTypes;
        }

        boolean matches(GameItem item) {
            String kind = wizardType == PKRWizardType.PKRWT_Cash ? "cash" : wizardType == PKRWizardType.PKRWT_SitAndGo ? "sng" : "tournament";
            String speed = GameServerStandIn.text(item.table(), "speed");
            return kind.equals(item.getType())
                    && (gameTypes.isEmpty() || gameTypes.contains(item.getGameType()))
                    && (numberOfPlayers.isEmpty() || numberOfPlayers.contains((int) item.getSeats()))
                    && (gameSpeeds.isEmpty() || gameSpeeds.contains(NGTournSpeedTypes.valueOf(speed.isEmpty() ? "NGTournSpeed_Regular" : speed)));
        }
    }

    /** A Progressive Plus offer of the data file's "progressivePlus": its id and money. */
    public static class ProgressivePlusInfo {
        private final long pppId;
        private final boolean playMoney;

        ProgressivePlusInfo(long pppId, boolean playMoney) {
            this.pppId = pppId;
            this.playMoney = playMoney;
        }

        public long getPppId() {
            return pppId;
        }

        public boolean isPlayMoney() {
            return playMoney;
        }
    }

    static VectorLobbyListInfo brandedLobbies() {
        VectorLobbyListInfo lobbies = new VectorLobbyListInfo();
        if (PokerTables.poker().has("brandedLobbies")) {
            for (JsonElement lobby : PokerTables.poker().getAsJsonArray("brandedLobbies")) {
                lobbies.add(new LobbyListInfo(lobby.getAsJsonObject()));
            }
        }
        return lobbies;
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

    /** Shows again the tables the account sits at; mode is the lobby's open-tables mode. */
    public static void requestOpenCurrentTables(int mode) {
        GameServerStandIn server = GameServerStandIn.get();
        server.post(() -> {
            long count = PokerTables.seats.size();
            long limitedLoginMode = Authentication.getLimitedLoginMode().ordinal();
            server.emit(Listener.class, listener -> listener.onCurrentTablesOpened(limitedLoginMode, count, count));
        });
    }

    /**
     * Opens the table or tournament of a list's description; returns its table id, 0 when the
     * description names none. The answer comes to the listeners: a connection failure while
     * logged out or for an unknown table, the table when the account sits at it, a tournament's
     * page, else a buy-in.
     */
    public static long openGame(String tableDesc) {
        GameServerStandIn server = GameServerStandIn.get();
        JsonObject table = PokerTables.byDesc(tableDesc);
        long tableId = GameServerStandIn.number(table, "id");
        server.post(() -> {
            if (table == null || server.session() == null) {
                Error error = new Error(1, table == null ? "The table is not known." : "Log in to join a table.");
                server.emit(Listener.class, listener -> listener.onFailureTableConnection(error));
            } else if (PokerTables.seats.containsKey(tableId)) {
                server.emit(Listener.class, listener -> listener.onOpenTable(tableId, tableDesc));
            } else if (new GameItem(table).isTournament()) {
                server.emit(Listener.class, listener -> listener.onOpenTournament(0, tableDesc));
            } else {
                long type = "sng".equals(new GameItem(table).getType()) ? PKRTableBuyInType.PKRTBIT_SitAndGo.swigValue() : PKRTableBuyInType.PKRTBIT_Cash.swigValue();
                server.emit(Listener.class, listener -> listener.onOpenTableBuyIn(type, tableDesc));
            }
        });
        return tableId;
    }

    /** Opens a tournament's page by its id; returns the request's id. */
    public static long openTournament(BigInteger tournamentId) {
        GameServerStandIn server = GameServerStandIn.get();
        long requestId = server.nextRequestId();
        server.post(() -> {
            for (JsonObject table : PokerTables.all()) {
                if (tournamentId.longValue() == GameServerStandIn.number(table, "tournamentId")) {
                    server.emit(Listener.class, listener -> listener.onOpenTournament(0, PokerTables.desc(table)));
                    return;
                }
            }
            Error error = new Error(2, "The tournament " + tournamentId + " is not known.");
            server.emit(Listener.class, listener -> listener.onOpenTournamentError(error));
        });
        return requestId;
    }

    /** Seconds the account may not join this kind of pool yet (the data file's "poolBlockPenalty"). */
    public static long poolBlockPenaltyInSec(PKRTableBuyInType type) {
        JsonObject penalties = PokerTables.poker().getAsJsonObject("poolBlockPenalty");
        return GameServerStandIn.number(penalties, type.name());
    }

    public static List<ProgressivePlusInfo> getProgressivePlusInfo() {
        List<ProgressivePlusInfo> offers = new ArrayList<>();
        if (PokerTables.poker().has("progressivePlus")) {
            for (JsonElement offer : PokerTables.poker().getAsJsonArray("progressivePlus")) {
                offers.add(new ProgressivePlusInfo(GameServerStandIn.number(offer.getAsJsonObject(), "id"),
                        GameServerStandIn.bool(offer.getAsJsonObject(), "playMoney")));
            }
        }
        return offers;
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
