package com.elmedor.casinog.models;

/**
 * How a casino category shows its games' tiles.
 */
public enum CasinoGameTileDesign {
    DEFAULT;

    /**
     * The design the configuration names; DEFAULT for a name it does not know.
     */
    public static CasinoGameTileDesign parse(String name) {
        for (CasinoGameTileDesign design : values()) {
            if (design.name().equalsIgnoreCase(name)) {
                return design;
            }
        }
        return DEFAULT;
    }
}
