// Stand-in for the maker's native poker client (mppoker): the events of the tables the account plays at.
package com.elmedor.mppoker;

import com.elmedor.mpsrv.impl.GameServerStandIn;

/**
 * The tables' events. No hands are dealt here: the game-server stand-in sends a table's close
 * when the account leaves it, and a geolocation sit-out.
 */
public class GameManager {

    /** A message a table shows. */
    public static class Message {
        private final String text;

        public Message(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** Receives the tables' events. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onGamblingTestRequested() {
        }

        public void onGameActionRequired(long tableId, boolean needsAutoFold) {
        }

        public void onGameAddOnOpen(long tableId, boolean start) {
        }

        public void onGameAddStacksOpen(long tableId, boolean start) {
        }

        public void onGameCardsUpdated(long tableId, byte cardType, VectorGameManagerCard cards) {
        }

        public void onGameClosed(long tableId) {
        }

        public void onGameHideMessage(long tableId, long messageId) {
        }

        public void onGameItemUpdated(long tableId) {
        }

        public void onGameOptionalThemesUpdated(long tableId) {
        }

        public void onGameRebuyOpen(long tableId, boolean start) {
        }

        public void onGameShowMessage(long tableId, Message message) {
        }

        public void onGameShowdownRound(long tableId, boolean needsResultScreen) {
        }

        public void onGameTableBuyIn(long tableId, String tableDesc, boolean openBuyInWindow) {
        }

        public void onGameUpdateMessage(long tableId, Message message) {
        }

        public void onGeoLocationSitOut(int error, String message) {
        }

        public void onResponsibleGamingRequested() {
        }

        public void onSelfExclusionRequested() {
        }

        public void onSideGameUpdated(long tableId, boolean available, boolean enabled, String name, String backend,
                                      PKRSideGameType type, PKRSideGameStatusType status) {
        }

        public void onUserActionReported(long tableId, String key, String name, String seat, long state) {
        }
    }
}
