package com.elmedor.casinog.models;

import com.google.gson.JsonObject;

/**
 * The ACMS game-loader document: loaders keyed by loader name, and the md5 the server gives the
 * document (null for the bundled default).
 */
public class GameLoaderDoc {

    private final LobbyDoc gameloader;
    private final String md5;

    public GameLoaderDoc(LobbyDoc gameloader, String md5) {
        this.gameloader = gameloader;
        this.md5 = md5;
    }

    public JsonObject getLoadersJson() {
        return gameloader.getContents();
    }

    public String getMd5() {
        return md5;
    }
}
