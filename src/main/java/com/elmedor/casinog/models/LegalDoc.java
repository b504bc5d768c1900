package com.elmedor.casinog.models;

/**
 * The ACMS legal document: legal contents keyed by licence code, and the md5 the server gives the
 * document (null for the bundled default).
 */
public class LegalDoc {

    private final LobbyDoc legal;
    private final String md5;

    public LegalDoc(LobbyDoc legal, String md5) {
        this.legal = legal;
        this.md5 = md5;
    }

    public LobbyDoc getLegal() {
        return legal;
    }

    public String getMd5() {
        return md5;
    }
}
