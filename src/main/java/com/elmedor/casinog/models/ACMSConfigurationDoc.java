package com.elmedor.casinog.models;

/**
 * The lobby configuration document of the ACMS: lobby layout and settings, style, and the md5 the
 * server gives the document (null for the bundled default).
 */
public class ACMSConfigurationDoc {

    private final LobbyDoc lobby;
    private final StyleDoc style;
    private String md5;

    public ACMSConfigurationDoc(LobbyDoc lobby, StyleDoc style) {
        this.lobby = lobby;
        this.style = style;
    }

    public LobbyDoc getLobby() {
        return lobby;
    }

    public StyleDoc getStyle() {
        return style;
    }

    public String getMd5() {
        return md5;
    }
}
