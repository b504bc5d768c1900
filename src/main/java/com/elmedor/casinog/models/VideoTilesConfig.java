package com.elmedor.casinog.models;

/**
 * The lobby's video tile settings (cfg "mp4-tiles").
 */
public class VideoTilesConfig {

    private int maxTiles;

    public int getMaxTiles() {
        return maxTiles;
    }
}
