package com.elmedor.casinog.models;

import java.util.List;

/**
 * A section of a lobby layout (e.g. of "navigation-bar") and its entries.
 */
public class LobbySection {
    private List<LobbyItem> items;

    public List<LobbyItem> getLobbyItems() {
        return items;
    }
}
