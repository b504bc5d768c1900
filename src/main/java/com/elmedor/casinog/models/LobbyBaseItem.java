package com.elmedor.casinog.models;

/**
 * An entry of a lobby layout section: what it opens and whether it is shown.
 */
public class LobbyBaseItem {
    private Detail detail;
    private boolean visibility = true;

    public Detail getDetail() {
        return detail;
    }

    public boolean getVisibility() {
        return visibility;
    }

    /**
     * The page (screen name) the entry opens.
     */
    public static class Detail {
        private String pageId;

        public String getPageId() {
            return pageId;
        }
    }
}
